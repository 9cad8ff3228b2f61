/*
 * Shows the paged list of knowledge items for one topic, whose id and name come from the "TopicID"
 * and "TopicName" extras. A pull-down reloads page 1 with isRefresh true. A pull-up requests the
 * next page with isRefresh false, unless the last bindList reported the final page. The presenter
 * answers through bindList, loadComplete and loadError, and the activity exposes getIsRefresh and
 * getKnowledgeList to it. The activity itself handles item clicks and opens the detail screen. A
 * weakly held Handler ends the refresh spinner.
 */
package com.app.sister.activity.library;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.library.KnowledgeTopicAdapter;
import com.app.sister.bean.library.KnowledgeListDto;
import com.app.sister.presenter.library.KnowledgeTopicPresenter;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.library.IKnowledgeTopicView;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 健康学院-专题页面
 *
 */
public class KnowledgeTopicActivity extends BaseActivity implements AdapterView.OnItemClickListener, IKnowledgeTopicView {

    KnowledgeTopicPresenter knowledgeTopicPresenter;
    private KnowledgeTopicActivity mContext; //activity上下文对象
    public String LOGTAG = KnowledgeTopicActivity.class.getSimpleName();

    //显示结果列表
    private PullToRefreshListView listView_library;
    private KnowledgeTopicAdapter myAdapter;
    private List<KnowledgeListDto> knowledgeList = new ArrayList<KnowledgeListDto>();
    /**
     * A 1-based page number for the most recent request; loadError rolls it back after a failed
     * load-more.
     */
    private int pageIndex = 1; //记录页码
    private boolean islast = false; //记录是否已经加载到最后一页,false：没有加载到最后一页；true：已经加载到最后一页
    /**
     * True for page-1 reloads and false for load-more; loadError reads it to decide whether to
     * roll back pageIndex.
     */
    private boolean isRefresh = true; //记录是否刷新
    private TextView textView_empty;

    /**
     * Read in initData and reused by every loadList call, including both pull directions.
     */
    private String TopicID;
    private String TopicName;

    HandlerComplete handlerComplete;

    @Override
    protected void initView() {
        mContext = this;
        // Sets a default title; initData replaces it with the topic name.
        initTitleView();
        addContent(R.layout.activity_knowledge_topic);

        // Created before any load, because loadComplete and the last-page branch of pull-up post
        // to it.
        handlerComplete = new HandlerComplete(this);
        knowledgeTopicPresenter = new KnowledgeTopicPresenter(this);

        listView_library = (PullToRefreshListView) findViewById(R.id.listView_library);
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        listView_library.setMode(PullToRefreshBase.Mode.BOTH);
        listView_library.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                knowledgeTopicPresenter.loadList(TopicID, pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                // Past the last page no request is sent. A toast is shown and message 0 is posted
                // so the spinner still stops.
                if (!islast) {
                    // For example, from page 2 this requests page 3; a failure sends pageIndex
                    // back to 2.
                    pageIndex++;
                    knowledgeTopicPresenter.loadList(TopicID, pageIndex);
                } else {
                    ToastUtil.showShotToast("已加载全部数据");
                    handlerComplete.sendEmptyMessage(0);
                }
            }
        });

        // The activity itself is the listener; see onItemClick.
        listView_library.setOnItemClickListener(mContext);
        textView_empty = (TextView) findViewById(R.id.textView_empty);
    }

    @Override
    protected void initData() {
        excuteLogHttp(15);

        // Must be read before the first loadList below, since every load is keyed by this id.
        TopicID = mContext.getIntent().getStringExtra("TopicID");
        TopicName = mContext.getIntent().getStringExtra("TopicName");
        setTitleText(TopicName);


        // Needs listView_library from initView. The adapter is built on the current knowledgeList.
        myAdapter = new KnowledgeTopicAdapter(knowledgeList, mContext);
        listView_library.setAdapter(myAdapter);

        // The first load is page 1, with isRefresh already true.
        knowledgeTopicPresenter.loadList(TopicID, pageIndex);

    }

    /**
     * 顶部菜单设置
     */
    public void initTitleView() {
        setTitleText("健康学院");
        setLeftDefault();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is treated as a row before the data, so position n maps to knowledgeList
        // index n-1. Positions outside 1..size are ignored.
        if (position >= 1 && knowledgeList.size() >= 1 && position <= knowledgeList.size()) {
            KnowledgeListDto knowledgeInfo = knowledgeList.get(position - 1);
            String KnowledgeID = knowledgeInfo.getKnowledgeID();

            Bundle bundle = new Bundle();
            bundle.putString("KnowledgeID", KnowledgeID);
            //知识详情
            ActivityUtil.jumpToPage(mContext, KnowledgeDetailActivity.class, bundle);
        }
    }

    @Override
    public void bindList(List<KnowledgeListDto> list, boolean isLast) {
        // The presenter's list becomes knowledgeList, which is also what getKnowledgeList returns
        // afterwards.
        this.knowledgeList = list;
        myAdapter.notifyDataSetChanged();
        if (knowledgeList.size() > 0) {
            textView_empty.setVisibility(View.GONE);
        } else {
            textView_empty.setVisibility(View.VISIBLE);
        }
        // Stored for the next pull-up check.
        this.islast = isLast;
    }

    @Override
    public List<KnowledgeListDto> getKnowledgeList() {
        return knowledgeList;
    }

    @Override
    public boolean getIsRefresh() {
        return isRefresh;
    }

    @Override
    public void loadError(String message, int id) {
        // Only a failed load-more is rolled back. For example, pageIndex 4 becomes 3, and the
        // guard keeps it from going below 1.
        if (!isRefresh) {
            //刷新失败当前页码改回最后一页
            if (this.pageIndex > 1) {
                this.pageIndex--;
            }
        }
        ToastUtil.showShotToast(message);
    }

    @Override
    public void loadComplete(int id) {
        handlerComplete.sendEmptyMessage(0);
    }

    @Override
    public void loginError(String message) {

    }

    /**
     * Static, with a WeakReference, so the handler itself does not keep the activity reachable.
     */
    static class HandlerComplete extends Handler {
        WeakReference<KnowledgeTopicActivity> activity;

        public HandlerComplete(KnowledgeTopicActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0, posted by loadComplete or the last-page branch, ends the list's
                // refresh state.
                case 0:
                    activity.get().listView_library.onRefreshComplete();
                    break;
            }
        }
    }
}
