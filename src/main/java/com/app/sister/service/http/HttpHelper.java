/*
 * Runs form-encoded POST requests on a shared thread pool and returns each outcome to a listener
 * through a Handler. send may show a loading dialog owned by that request, then on a pool thread
 * adds userId and token when a user is logged in, writes the body, reads the reply and maps
 * transport failures to negative codes. A JSON envelope's code, msg, data and islast then fill a
 * Http object, posted with the caller's id as what, and executeResponse dismisses that dialog and
 * calls the listener.
 */
package com.app.sister.service.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.bean.Http;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.ThreadPoolUtil;
import com.app.sister.view.LoadDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 接口调用类
 *
 */
public class HttpHelper {

    /**
     * 等待对话框
     */
    protected static ProgressDialog lodding;
    protected static DialogUtil dialogUtil;
    /**
     * 超时时间：60秒
     */
    public static final int TIMEOUT_SECOND = 60 * 1000;

    // 操作结果
    public static final int SUCCESS = 1;// 获取数据成功
    /**
     * Negative values are local failures; a parsed body gives the server's own code instead, so a
     * listener can see any int.
     */
    public static final int CONNECTION_FAILED = -100;// 网络连接失败
    public static final int DATA_FAILED = -200;// 获取数据失败
    public static final int OTHOR_ERROR = -300;// 其他错误
    public static final int CONNECTION_TIMEOUT = -400;// 请求超时
    public static final int BAD_JSON = -500;//错误数据

    /**
     * 接口请求
     *
     * @param url             请求地址
     * @param paramList       参数列表
     * @param listener        监听器
     * @param id              请求标识
     * @param isShow          true 显示等待对话框
     * @param activityContent 使用dialog的Activity的Content
     */
    public static void send(final String url,
                            final List<NameValuePair> paramList,
                            final HttpResponseListener listener, final int id, boolean isShow,
                            Context... activityContent) {
        // Showing a dialog also resets autoNum to 0 and sets log0ffTime to now on the application
        // object, so requests with isShow false leave both untouched.
        LoadDialog shown = null;
        if (isShow) {
            SisterApplication.getInstance().autoNum = 0;
            SisterApplication.getInstance().log0ffTime = new Date();
            Context context = null;
            // An explicit context wins; else a Fragment listener gives its activity, null when
            // detached, an Activity listener is used itself, and other listeners get no dialog.
            if (activityContent.length == 0) {
                if (listener instanceof Fragment) {
                    context = ((Fragment) listener).getActivity();
                } else if (listener instanceof Activity) {
                    context = (Context) listener;
                }
            } else {
                context = activityContent[0];
            }
            if (context != null) {
                // Each request keeps the dialog it showed, and its answer dismisses that one.
                shown = new LoadDialog(context, R.style.dialog_style);
                shown.show();
            }
        }
        final LoadDialog loading = shown;
        // 创建handle对象
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                executeResponse(msg, listener, loading);
            }
        };
        // Work happens off the calling thread; the finally block posts the message whether the
        // request succeeded or failed.
        ThreadPoolUtil.HTTP_THREAD_POOL.submit(new Runnable() {
            @Override
            public void run() {
                Http http = null;
                HttpURLConnection connection = null;// 连接对象
                InputStream inStream = null;// 输入流
                OutputStream outputStream = null;// 输出流
                // Starts empty so failure results carry an empty body; parsing that empty body
                // later throws, which keeps the failure code.
                String resultStr = "";
                try {
                    URL postUrl = new URL(url);// 创建url
                    List<NameValuePair> valueList = new ArrayList<NameValuePair>();
                    // Without a list, a fresh one holds only the credentials; otherwise they are
                    // added to the caller's list, which must accept add or the request ends as
                    // OTHOR_ERROR.
                    if (paramList == null) {
                        if (SisterApplication.getInstance().currUser != null
                                && SisterApplication.getInstance().isLogin) {
                            valueList.add(new BasicNameValuePair("userId",
                                    SisterApplication.getInstance().currUser
                                            .getUser_id()));
                            valueList
                                    .add(new BasicNameValuePair(
                                            "token",
                                            SisterApplication.getInstance().currUser
                                                    .getUser_token()));
                            getParamString(valueList);
                        }
                    } else {
                        if (SisterApplication.getInstance().currUser != null
                                && SisterApplication.getInstance().isLogin) {
                            paramList.add(new BasicNameValuePair("userId",
                                    SisterApplication.getInstance().currUser
                                            .getUser_id()));
                            paramList.add(new BasicNameValuePair("token",
                                    SisterApplication.getInstance().currUser
                                            .getUser_token()));
                            getParamString(paramList);
                        }
                    }
                    // Pairs are joined as given with no URL encoding and converted with the
                    // platform default charset; Content-Length below uses this byte count, e.g.
                    // "a=1&b=2" gives 7.
                    byte[] data = (paramList == null ? getParamString(valueList)
                            .toString().getBytes() : getParamString(paramList).toString()
                            .getBytes());// 将参数列表转成字节
                    connection = (HttpURLConnection) postUrl.openConnection();// 打开连接
                    connection.setRequestMethod("POST");// 请求方式
                    connection.setUseCaches(false);// post请求不缓存
                    connection.setConnectTimeout(TIMEOUT_SECOND);// 请求连接超时时间
                    connection.setReadTimeout(TIMEOUT_SECOND);
                    connection.setDoInput(true);// 打开输入流
                    connection.setDoOutput(true);// 打开输出流
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");// 设置HTTP Content-Type请求头，其中指定请求参数类型
                    connection.setRequestProperty("Content-Length",
                            String.valueOf(data.length));// 设置参数的字节长度
                    outputStream = connection.getOutputStream();// 获取输出流
                    outputStream.write(data);// 写入输出流
                    // Only 200 reads a body; any other status, such as 404 or 500, becomes
                    // CONNECTION_FAILED with an empty body.
                    int response = connection.getResponseCode();
                    if (response == HttpURLConnection.HTTP_OK) {
                        inStream = connection.getInputStream();
                        // 逐行读取响应内容（不保留换行符）
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                        StringBuilder builder = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                        resultStr = builder.toString();
                    } else {
                        http = new Http(resultStr, CONNECTION_FAILED, "网络链接失败");
                    }
                } catch (ConnectException ce) {
                    http = new Http(resultStr, CONNECTION_FAILED, "网络链接失败");
                } catch (SocketTimeoutException ste) {
                    http = new Http(resultStr, CONNECTION_TIMEOUT, "请求超时");
                } catch (Exception e) {
                    http = new Http(resultStr, OTHOR_ERROR, "其他错误");
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // 断开连接
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (http == null) {
                        http = new Http(resultStr, SUCCESS, "成功");
                    }
                    // This runs after the transport result is set, so it decides the final result.
                    // The body must be a JSON object with an int code and a string msg; code 1
                    // also needs data and islast. A missing field or an unparsable body gives
                    // BAD_JSON, unless the transport already failed and left no body.
                    try {
                        JSONObject json= new JSONObject(resultStr);
                        if (json!=null) {
                            if (json.getInt("code") == SUCCESS) {
                                // Android's getString also coerces a non-string data value, so an
                                // object or array arrives as its JSON text.
                                resultStr=json.getString("data");
                                boolean islast=false;
                                // Only islast equal to 1 gives true. If islast is missing,
                                // resultStr already holds data when the catch runs, so BAD_JSON
                                // carries data, not the whole body.
                                if (json.getInt("islast")==1){
                                    islast=true;
                                }
                                http=new Http(resultStr,SUCCESS,json.getString("msg"),islast);
                            } else {
                                // Any other server code passes through with its msg, and resultStr
                                // is still the whole body, e.g. {"code":0,"msg":"x"} gives code 0
                                // with that text as data.
                                http=new Http(resultStr,json.getInt("code"),json.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        // Example: an HTTP 200 with body ok cannot be parsed, the code is still
                        // SUCCESS, so the listener gets BAD_JSON with ok as data.
                        if (http.code == SUCCESS) {
                            http=new Http(resultStr,BAD_JSON,"网络连接失败");
                        }
                    }
                    // what carries the caller's id so one listener can tell its requests apart;
                    // the message goes to the Handler built in send.
                    Message message = handler.obtainMessage();
                    message.obj = http;
                    message.what = id;
                    message.sendToTarget();
                }

            }
        });
    }

    /**
     * 解析集合成字符串
     *
     * @param params：参数集合
     */
    private static StringBuffer getParamString(List<NameValuePair> params) {
        // Builds key=value pairs joined by '&', with no '&' after the final pair, e.g. [a=1, b=2]
        // gives a=1&b=2 and an empty list gives an empty body.
        StringBuffer result = new StringBuffer();
        for (NameValuePair kv : params) {
            String key = kv.getName();
            String value = kv.getValue();
            result.append(key).append('=').append(value);
            if (params.lastIndexOf(kv) != params.size() - 1) {
                result.append('&');
            }
        }
        return result;
    }

    /**
     * 处理返回结果
     */
    public static void executeResponse(Message msg, HttpResponseListener listener, LoadDialog loading) {
        // The dialog is dismissed before the listener runs, and any exception from the cast or the
        // listener is caught and ignored, so it does not reach the Handler's thread.
        try {
            if (loading != null)
                loading.dismiss();
            Http http = (Http) msg.obj;
            listener.httpResponse(http.data, http.code, http.msg,http.islast, msg.what);
        } catch (Exception e) {
        }
    }

}
