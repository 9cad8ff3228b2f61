/*
 * Shows system messages page by page in a pull-to-refresh list and lets a long press delete one.
 * Pulling down asks the server for a page, and pulling up only ends the refresh indicator. Each
 * page reply is merged into list by setSystemMessage before the adapter is told to redraw. The
 * handler ends the refresh indicator after every page reply. A deletion goes through a confirm
 * dialog and a server call before the entry leaves list.
 */
package com.app.sister.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.user.SystemMessageAdapter;
import com.app.sister.bean.user.SystemMessageModel;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserSystemMessage extends BaseActivity implements HttpResponseListener {

    private PullToRefreshListView list_system_message;
    SystemMessageAdapter adapter;
    /**
     * Backing list shared with the adapter; changes made here show on screen only after
     * notifyDataSetChanged.
     */
    List<SystemMessageModel> list = new ArrayList<SystemMessageModel>();
    HandlerComplete handlerComplete;
    private SystemMessageModel deleteMessage;//用于删除数据时用
    private TextView textView_empty;
    /**
     * Page to request next; it starts at 1 and moves forward only on a pull-down while isLast is
     * false.
     */
    private int pageIndex = 1;
    /**
     * Last-page flag copied from each successful page reply; once it is true, a pull-down requests
     * the same page again.
     */
    private boolean isLast = false;
    /**
     * True until the first successful page reply has scrolled the list to its end.
     */
    private boolean isFirst = true;

    @Override
    protected void initView() {
        addContent(R.layout.activity_user_system_message);
        initTitleInfo();
        handlerComplete = new HandlerComplete(this);
        list_system_message = (PullToRefreshListView) findViewById(R.id.list_system_message);
        textView_empty = (TextView) findViewById(R.id.textView_empty);
        list_system_message.setMode(PullToRefreshBase.Mode.BOTH);
        list_system_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with pageIndex 1 and isLast false, the first pull-down requests page 2.
                if (!isLast) {
                    pageIndex++;
                }
                getAllSystemMessage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up loads nothing; it only ends the refresh indicator through the handler.
                handlerComplete.sendEmptyMessage(1);
            }
        });
        ListView mListView = list_system_message.getRefreshableView();
        //长按删除
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is one higher than the matching index in list, so position 1 reads the
                // first message.
                final SystemMessageModel message = list.get(position - 1);
                if (message != null) {
                    new AlertDialog.Builder(UserSystemMessage.this)
                            .setTitle("提示")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setMessage("确认删除?")
                            .setPositiveButton("删除",
                                    new DialogInterface.OnClickListener() {
                                        // deleteMessage is set on confirming and read when the reply
                                        // arrives. The 465 branch removes that object from list.
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // 确认
                                            deleteMessage = message;
                                            NetWorkCommon.UserCenterCommon.deleteSystemMessage(message.getMessageID(), UserSystemMessage.this);
                                        }
                                    }).setNegativeButton("取消", null).show();
                }
                // Returning true marks the long press as consumed.
                return true;
            }
        });

    }

    public void getAllSystemMessage() {
        //请求系统消息列表
        NetWorkCommon.UserCenterCommon.findSystemMessage(pageIndex, UserSystemMessage.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTitleInfo() {
        setTitleText(R.string.action_bar_title_user_systemmessage);
        setLeftDefault();
        setRight2Miss();
    }

    /**
     * The adapter wraps the same list object, so later merges into list need only a notify; the
     * first page is then requested with isFirst set.
     */
    @Override
    protected void initData() {
        adapter = new SystemMessageAdapter(this, list);
        list_system_message.setAdapter(adapter);
        isFirst = true;
        getAllSystemMessage();
    }

    /**
     * Merges a page into list, putting each new message at index 0. A message is skipped if its id
     * equals one among the first ten entries of list at that moment, and these include messages
     * already inserted from this page. Example: list holds 15 entries and tempList has ids A then
     * B; A is checked against entries 0 to 9 and, if absent, goes to index 0, then B is checked
     * the same way and lands in front of A.
     */
    private void setSystemMessage(List<SystemMessageModel> tempList) {
        for (int i = 0; i < tempList.size(); i++) {
            boolean isExistsList = false;
            int countList = 0;
            if (list.size() < 10) {
                countList = list.size();
            } else {
                countList = 10;
            }
            for (int j = 0; j < countList; j++) {
                if (tempList.get(i).getMessageID().equals(list.get(j).getMessageID())) {
                    isExistsList = true;
                }
            }
            if (!isExistsList) {
                list.add(0, tempList.get(i));
            }
        }
    }


    @Override
    public void httpResponse(String data, int code, String message, boolean islast, int id) {
        switch (id) {
            case HttpParam.ID.USER_GET_SYSTEM_MESSAGE:
                if (code == HttpParam.RESPON_SUCCESS) {
                    isLast = islast;
                    List<SystemMessageModel> tempList = JsonUtil.json2Entity(data, new TypeToken<List<SystemMessageModel>>() {
                    });
                    setSystemMessage(tempList);
                    // If list is still empty after the merge, the empty-state text is shown and
                    // the adapter is not notified.
                    if (list.size() != 0) {
                        textView_empty.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        textView_empty.setVisibility(View.VISIBLE);
                    }
                    if (isFirst) {
                        isFirst = false;
                        ListView mListView = list_system_message.getRefreshableView();
                        // Scrolls to the last row, only once, on the first successful load.
                        mListView.setSelection(adapter.getCount() - 1);
                    }
                } else if (code == HttpParam.RESPON_BAD_ID) {
                    DialogUtil.showLoginActivity(this, message);
                } else {
                    ToastUtil.showShotToast(message);
                }
                // A failed page is asked for again on the next pull-down. The refresh indicator is
                // ended on success and on failure alike.
                if (code != HttpParam.RESPON_SUCCESS && !isLast && pageIndex > 1) {
                    // Example: a failed request for page 3 with isLast false moves pageIndex back
                    // to 2, so the next pull-down asks for page 3 again; pageIndex never drops
                    // below 1 here.
                    pageIndex--;
                }
                handlerComplete.sendEmptyMessage(1);
                break;
            case HttpParam.ID.USER_DELETE_SYSTEM_MESSAGE:
                // On success the entry picked in the dialog leaves list and the field is reset; on
                // failure the field keeps its value until the next confirmation overwrites it.
                if (code == HttpParam.RESPON_SUCCESS) {
                    ToastUtil.showLongToast(message);
                    //更新
                    list.remove(deleteMessage);
                    deleteMessage = null;
                    adapter.notifyDataSetChanged();
                } else if (code == HttpParam.RESPON_BAD_ID) {
                    DialogUtil.showLoginActivity(this, message);
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
        }
    }


    /**
     * Ends the pull-to-refresh indicator on message 1, which is posted from the pull-up callback
     * and after each page reply. It holds the activity through a weak reference so that a queued
     * message does not keep a finished activity alive.
     */
    static class HandlerComplete extends Handler {
        WeakReference<UserSystemMessage> activity;

        public HandlerComplete(UserSystemMessage activity) {
            this.activity = new WeakReference<UserSystemMessage>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //下拉刷新完成
                    activity.get().list_system_message.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    }
}
