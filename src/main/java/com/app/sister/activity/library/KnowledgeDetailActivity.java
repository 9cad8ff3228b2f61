/*
 * Shows one knowledge-library entry: a header with title, date, care count and a WebView of the
 * entry's page scrolls above its comment list, with a comment box and send button below. initData
 * reads the entry id from the launching intent, requests the detail, and prefills the comment box
 * with any text stored under a key built from that id. Every network result comes back through
 * httpResponse, switched on the request id. A successful comment or care sends a fresh detail
 * request, which rebinds the header and refills the comment list. Two boolean flags hold back
 * repeat comment and care requests until their responses arrive.
 */
package com.app.sister.activity.library;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.library.MyCommentAdapter;
import com.app.sister.bean.library.JsonKnowledgeDetail;
import com.app.sister.bean.library.JsonUserComment;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ShareUtil;
import com.app.sister.util.StringUtils;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.Util;
import com.app.sister.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName KnowledgeDetailActivity
 * @Description 知识库详情
 */
public class KnowledgeDetailActivity extends BaseActivity
        implements android.view.View.OnClickListener, HttpResponseListener {
    private KnowledgeDetailActivity mContext;
    public String LOGTAG = KnowledgeDetailActivity.class.getSimpleName();
    private TextView textView_knowledge_title, textView_knowledge_time, textView_care_count, textview_libray_detailMessage;
    private LinearLayout linear_like;
    private ImageView img_care;
    /**
     * Starts as an empty instance, so the care and share handlers read an object rather than null
     * before the first detail response. A parsed response replaces it.
     */
    private JsonKnowledgeDetail knowledgeDetail = new JsonKnowledgeDetail();

    /**
     * 发送评论
     */
    private EditText editText_content;
    private Button button_send;
    /**
     * Comes from the intent extra and is used for detail re-requests and the draft key. The care
     * and comment requests instead use the id held by the loaded detail.
     */
    private String KnowledgeID;

    private ListView listView_comments;//评论列表
    private WebView webView_library_detail;
    /**
     * Backing list given to the adapter. Responses clear and refill it in place, so the adapter
     * keeps the same list reference.
     */
    private List<JsonUserComment> lisComment = new ArrayList<JsonUserComment>();
    private BaseAdapter myAdapter;
    /**
     * Inflated once and reused; it is shown under the list only while there are no comments.
     */
    private View footerView;

    /**
     * Set when a comment request is sent and cleared in the DO_COMMENT branch whatever the
     * outcome, so a tap during a pending send is ignored.
     */
    private boolean isCommentContentClick = false;// 是否点击评论内容（发送）

    /**
     * Set when a care request is sent and cleared in the DO_CARE branch.
     */
    private boolean isCommonDoCare = false;//防止多次点击收藏

    @Override
    protected void initView() {
        mContext = this;
        initTitleView();
        addContent(R.layout.activity_knowledge_library_detail_part2);

        listView_comments = (ListView) findViewById(R.id.listView_comments);
        editText_content = (EditText) findViewById(R.id.editText_content);
        button_send = (Button) findViewById(R.id.button_send);

        // Inflated with no parent because it becomes a list header, so it scrolls together with
        // the comments.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_knowledge_library_detail_part1, null);

        webView_library_detail = (WebView) headerView.findViewById(R.id.webView_library_detail);
        textView_knowledge_title = (TextView) headerView.findViewById(R.id.textView_knowledge_title);
        textView_knowledge_time = (TextView) headerView.findViewById(R.id.textView_knowledge_time);
        textView_care_count = (TextView) headerView.findViewById(R.id.textView_care_count);
        linear_like = (LinearLayout) headerView.findViewById(R.id.linear_like);
        linear_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.isFastDoubleClick()) {
                    // A user who is not logged in only gets a toast here, while the send button
                    // sends them to the login page instead.
                    if (SisterApplication.getInstance().isLogin == false) {
                        ToastUtil.showShotToast("当前用户未登录，无法进行关心操作");
                    } else if (knowledgeDetail != null && knowledgeDetail.getIsCare() == 0) {
                        if (!Util.isFastDoubleClick() && !isCommonDoCare) {//防止多次点击
                            isCommonDoCare = true;
                            NetWorkCommon.GirlFriendCommon.doCareHttp(knowledgeDetail.getKnowledgeID(), 1, KnowledgeDetailActivity.this);
                        }
                    } else {
                        ToastUtil.showShotToast("您已关心过啦");
                    }
                }
            }
        });
        img_care = (ImageView) headerView.findViewById(R.id.img_care);
        textview_libray_detailMessage = (TextView) headerView.findViewById(R.id.textview_libray_detailMessage);

        // Added before setAdapter is called further down, an order that older ListView versions
        // require for header views.
        listView_comments.addHeaderView(headerView);

        button_send.setOnClickListener(mContext);

        WebSettings webSettings = webView_library_detail.getSettings();
        String userAgen = webSettings.getUserAgentString();
        // Appends a marker to the WebView's default user agent, which goes out with every page
        // request this WebView makes.
        webSettings.setUserAgentString(userAgen + "/xiaomeimei");
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadWithOverviewMode(true);

        // Keeps link navigation inside this WebView; see CustomWebViewClient.
        webView_library_detail.setWebViewClient(new CustomWebViewClient());
        myAdapter = new MyCommentAdapter(lisComment, mContext);
        listView_comments.setAdapter(myAdapter);

        footerView = LayoutInflater.from(this).inflate(R.layout.bottom_comment, null);
    }

    @Override
    protected void initData() {
        KnowledgeID = mContext.getIntent().getStringExtra("KnowledgeID");
        NetWorkCommon.TribeCommon.findKnowledgeDetailByID(KnowledgeID, this);
        // The same key is used to read the stored draft on the next line, so each entry keeps its
        // own draft text.
        editText_content.addTextChangedListener(AppConfig.getTextWatcher(mContext, "temp_comment_library" + KnowledgeID));
        String str_temp_comment = AppConfig.getAppConfig(mContext).get("temp_comment_library" + KnowledgeID);
        if (!StringUtils.isEmpty(str_temp_comment)) {
            editText_content.setText(str_temp_comment);
            // Puts the cursor after the restored text rather than at the start.
            editText_content.setSelection(str_temp_comment.length());
        }
    }

    public void initTitleView() {
        setLeftDefault();
        setTitleText("");
        setRightButton2("", R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.isFastDoubleClick()) {
                    // Reads the title, icon and URL from knowledgeDetail. Before the detail
                    // arrives, these come from the empty initial instance.
                    ShareUtil.showShare(mContext, knowledgeDetail.getTitle(), knowledgeDetail.getTitleIcon(), knowledgeDetail.getTitle(), knowledgeDetail.getShowUrl(), 1);
                    excuteLogHttp(16);
                }
            }
        });
    }

    /**
     * shouldOverrideUrlLoading loads each requested URL into the same view and returns true, so
     * links do not leave the app. The other overrides only call super.
     */
    public class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) { // 网页开始加载时调用
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) { // 网页加载完毕时回调
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send:
                if (!Util.isFastDoubleClick()) {
                    String str_comment_content = editText_content.getText().toString();
                    // An empty draft stops here with a toast, before the keyboard is touched or
                    // login is checked.
                    if (StringUtils.isEmpty(str_comment_content)) {
                        ToastUtil.showShotToast("请输入评论内容");
                        return;
                    }
                    // The keyboard is hidden before the login check, so it is also gone when the
                    // user is sent to log in.
                    hideSoftKeyboard();
                    if (!SisterApplication.getInstance().isLogin) {
                        goLoginBack();
                        return;
                    }
                    if (!isCommentContentClick) {
                        isCommentContentClick = true;
                        NetWorkCommon.GirlFriendCommon.doComment(knowledgeDetail.getKnowledgeID(), 1, str_comment_content, this);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void httpResponse(String data, int code, String message, boolean islast, int id) {
        // The id names the request that produced this response. Codes other than success are
        // toasted or, for RESPON_BAD_ID, raise a login dialog.
        switch (id) {
            case HttpParam.ID.GET_KNOWLEDGE_DETAIL_BY_ID:  // 知识库详情
                if (code == HttpParam.RESPON_SUCCESS) {
                    // A parsed detail replaces the field, and later taps on care and share read
                    // this instance; an unparsable one leaves the page and the field as they were.
                    JsonKnowledgeDetail detail = JsonUtil.json2Entity(data, JsonKnowledgeDetail.class);
                    if (detail != null) {
                        knowledgeDetail = detail;
                        ViewUtil.bindView(textView_knowledge_title, knowledgeDetail.getTitle());
                        ViewUtil.bindView(textView_knowledge_time, knowledgeDetail.getCreatedDate());
                        // Concatenation turns the count into text, so an int count is never taken
                        // as a string resource id.
                        textView_care_count.setText(knowledgeDetail.getCareCount() + "");

                        if (knowledgeDetail.getIsCare() == 1) {
                            img_care.setImageResource(R.drawable.care_down);
                        } else {
                            img_care.setImageResource(R.drawable.care);
                        }
                        // With an empty URL the WebView is not reloaded and keeps whatever it
                        // showed before.
                        if(!StringUtils.isEmpty(knowledgeDetail.getShowUrl())){
                            webView_library_detail.loadUrl(knowledgeDetail.getShowUrl());
                        }
                        setTitleText(knowledgeDetail.getTopicName());
                        // Shows the count in full-width parentheses, e.g. 12 becomes "（12）".
                        textview_libray_detailMessage.setText("（" + knowledgeDetail.getCommentCount() + "）");
                        lisComment.clear();
                        lisComment.addAll(knowledgeDetail.getLisComment());

                        myAdapter.notifyDataSetChanged();
                        // 先移除再添加，避免重复加载时底部视图被添加多次
                        listView_comments.removeFooterView(footerView);
                        // The footer reappears only when the refreshed list is empty, e.g. 0
                        // comments adds it and 3 comments leaves it removed.
                        if (lisComment.size() <= 0) {
                            listView_comments.addFooterView(footerView);
                        }
                    }
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case HttpParam.ID.DO_COMMENT:// 评论添加
                // Cleared before the result is checked, so a failed send can be retried at once.
                isCommentContentClick = false;
                if (code == HttpParam.RESPON_SUCCESS) {
                    ToastUtil.showShotToast("评论成功");
                    editText_content.setText("");
                    hideSoftKeyboard();
                    // Fetches the detail again so the new comment, the comment count and the list
                    // show up.
                    NetWorkCommon.TribeCommon.findKnowledgeDetailByID(KnowledgeID, this);
                } else if ((code == HttpParam.RESPON_BAD_ID)) {
                    LogUtil.i(LOGTAG, message);
                    DialogUtil.showLoginDialog(mContext, message);
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case HttpParam.ID.DO_CARE: // 关心（收藏）
                // Cleared on every outcome, so the care button works again after a failure.
                isCommonDoCare = false;// 收藏结束
                if (code == HttpParam.RESPON_SUCCESS) {
                    ToastUtil.showShotToast("收藏成功");
                    // The re-fetch brings back isCare = 1, which switches the icon to care_down
                    // and updates the count.
                    NetWorkCommon.TribeCommon.findKnowledgeDetailByID(KnowledgeID, this);
                } else if ((code == HttpParam.RESPON_BAD_ID)) {
                    LogUtil.i(LOGTAG, message);
                    DialogUtil.showLoginDialog(mContext, message);
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            // The remaining two branches only report the outcome; they change no fields or views.
            case HttpParam.ID.GIRLFRIENDCANCELCARE: // 取消收藏
                if (code == HttpParam.RESPON_SUCCESS) {
                    ToastUtil.showShotToast("已取消收藏");
                } else if ((code == HttpParam.RESPON_BAD_ID)) {
                    LogUtil.i(LOGTAG, message);
                    DialogUtil.showLoginDialog(mContext, message);
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case HttpParam.ID.USERREPORT_USERRPOROUTDTO: // 添加举报
                if (code == HttpParam.RESPON_SUCCESS) {
                    ToastUtil.showShotToast("感谢您的举报，我们会尽快处理。");
                } else if ((code == HttpParam.RESPON_BAD_ID)) {
                    LogUtil.i(LOGTAG, message);
                    DialogUtil.showLoginDialog(mContext, message);
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            default:
                break;
        }
    }
}
