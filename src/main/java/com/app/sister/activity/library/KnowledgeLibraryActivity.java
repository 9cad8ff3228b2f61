/*
 * Shows the knowledge library as a paged list that loads further pages when pulled up from the
 * end. Loading is left to KnowledgeLibraryPresenter, which reads this screen's state through the
 * IKnowledgeLibraryView getters (page index, refresh flag, list, search model). It answers through
 * setFirstPostDate, bindLibrary, notLoadData, loadComplete and loadError. Callers set pageIndex
 * and isRefresh before each getAllLibrary call. Tapping an entry opens KnowledgeDetailActivity
 * with its id, and a bar above the list shows the date of the entry at the top of the view. The
 * end of a pull gesture is posted through a Handler that holds this activity only weakly.
 */
package com.app.sister.activity.library;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.library.KnowledgeAdapter;
import com.app.sister.bean.library.KnowledgeListDto;
import com.app.sister.bean.library.KnowledgeSearchOutDtoBean;
import com.app.sister.presenter.library.KnowledgeLibraryPresenter;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.library.IKnowledgeLibraryView;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName KnowledgeLibraryActivity
 * @Description 知识库列表
 */
public class KnowledgeLibraryActivity extends BaseActivity implements AdapterView.OnItemClickListener, IKnowledgeLibraryView {
    /**
     * 名称log
     */
    public String LOGTAG = KnowledgeLibraryActivity.class.getSimpleName();
    private KnowledgeLibraryActivity mContext;
    private TextView textView_empty, textview_createddate;
    private RelativeLayout linearLayout_search;
    private ImageView imageView_delete_button;
    private LinearLayout imageview_back;
    private LinearLayout linear_listviewtop;

    private KnowledgeAdapter myAdapter;//知识库列表的适配器
    private List<KnowledgeListDto> knowledgeList = new ArrayList<KnowledgeListDto>();//知识库列表数据

    private PullToRefreshListView listView_library;//知识库列表
    /**
     * While this is null, getAllLibrary sends an empty last date.
     */
    private KnowledgeSearchOutDtoBean SearchModel = null;
    /**
     * Starts at 1. A pull-up raises it by one, and loadError lowers it again after a failed
     * pull-up.
     */
    private int pageIndex = 1;
    /**
     * Set by bindLibrary. Once true, a pull-up sends no request and only ends the gesture.
     */
    private boolean islast = false;
    private boolean isRefresh = true;
    /**
     * Given by the presenter through setFirstPostDate and sent back with every later request.
     */
    private String firstPostDate = "";
    LinearLayout linear_layout;
    KnowledgeLibraryPresenter knowledgeLibraryPresenter;
    HandlerComplete handlerComplete;

    @Override
    protected void initView() {
        mContext = this;
        initTitleView();
        addContent(R.layout.activity_knowledge_library);
        // Created before the listeners below, which post to it.
        handlerComplete=new HandlerComplete(this);
        knowledgeLibraryPresenter=new KnowledgeLibraryPresenter(this);

        textview_createddate = (TextView) findViewById(R.id.textview_createddate);
        linear_listviewtop = (LinearLayout) findViewById(R.id.linear_listviewtop);
        listView_library = (PullToRefreshListView) findViewById(R.id.listView_library);
        // Only the pull-up gesture at the end of the list is enabled. The pull-down branch below
        // resets to page 1 if it is ever called.
        listView_library.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView_library.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getAllLibrary();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                if (!islast) {
                    pageIndex += 1;
                    getAllLibrary();
                } else {
                    // No request is made past the last page, so the refresh indicator is ended
                    // here instead.
                    handlerComplete.sendEmptyMessage(0);
                }
            }

        });
        listView_library.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //firstVisibleItem为第一个出现在框内的item的下标
                KnowledgeListDto tempKnowledgeModel;
                if (knowledgeList.size() > 0) {
                    linear_listviewtop.setVisibility(View.VISIBLE);
                    // The list view counts its own header as position 0, so entry k sits at index
                    // k - 1. For example, firstVisibleItem 3 reads knowledgeList.get(2), and 0
                    // falls back to the first entry.
                    if (firstVisibleItem == 0) {
                        tempKnowledgeModel = knowledgeList.get(firstVisibleItem);
                    } else {
                        tempKnowledgeModel = knowledgeList.get(firstVisibleItem - 1);
                    }
                    textview_createddate.setText(tempKnowledgeModel.getDate());
                }
            }
        });

        listView_library.setOnItemClickListener(mContext);
        textView_empty = (TextView) findViewById(R.id.textView_empty);
        // Stays hidden until the presenter calls notLoadData, and bindLibrary hides it again.
        textView_empty.setVisibility(View.GONE);
        linearLayout_search = (RelativeLayout) findViewById(R.id.linearLayout_search);
        linearLayout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(mContext, KnowledgeLibrarySearchActivity.class);
            }
        });
        imageview_back = (LinearLayout) findViewById(R.id.imageview_back);
        imageview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linear_layout = (LinearLayout) findViewById(R.id.linear_layout);
        linear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(KnowledgeLibraryActivity.this, KnowledgeLibrarySelectTypeActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        myAdapter = new KnowledgeAdapter(knowledgeList, mContext);
        listView_library.setAdapter(myAdapter);

        // Starts at page 1 in refresh mode for the first load.
        isRefresh = true;
        pageIndex = 1;
        getAllLibrary();
    }

    public void initTitleView() {
        hideActionBar();
        setTitleText(R.string.action_bar_title_knowledgelibrary);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests again with whatever pageIndex and isRefresh hold at that moment. For example,
        // after returning from a detail page at pageIndex 3 with isRefresh false, page 3 is
        // requested again.
        getAllLibrary();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void getAllLibrary() {
        hideSoftKeyboard();
        String lastDate = SearchModel == null ? "" : SearchModel.getLastDate();
        knowledgeLibraryPresenter.loadLibraryList(pageIndex,firstPostDate,lastDate);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header. Positions 1 to size map to index position - 1, e.g.
        // position 1 opens the first entry, and anything outside that range is ignored.
        if (position >= 1 && knowledgeList.size() >= 1 && position <= knowledgeList.size()) {
            KnowledgeListDto knowledgeInfo = knowledgeList.get(position - 1);
            String KnowledgeID = knowledgeInfo.getKnowledgeID();
            Bundle bundle = new Bundle();
            bundle.putString("KnowledgeID", KnowledgeID);
            ActivityUtil.jumpToPage(mContext, KnowledgeDetailActivity.class, bundle);
        }
    }

    @Override
    public void setFirstPostDate(String firstPostDate) {
        this.firstPostDate = firstPostDate;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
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
    public KnowledgeSearchOutDtoBean getKnowledgeSearchOutDtoModel() {
        return SearchModel;
    }

    @Override
    public void notLoadData() {
        textView_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindLibrary(List<KnowledgeListDto> knowledgeList,boolean isLast) {
        this.knowledgeList=knowledgeList;
        // Recorded so that the next pull-up knows whether to request another page.
        this.islast=isLast;
        myAdapter.notifyDataSetChanged();
        textView_empty.setVisibility(View.GONE);
    }

    @Override
    public void loginError(String message) {

    }

    @Override
    public void loadComplete(int id) {
        handlerComplete.sendEmptyMessage(0);
    }

    @Override
    public void loadError(String message,int id) {
        ToastUtil.showShotToast(message);
        // Only a failed pull-up rolls back, so a retry asks for the same page. For example, a
        // failed page 3 sets pageIndex to 2, and the next pull-up requests 3 again. It never goes
        // below 1.
        if (isRefresh == false) {
            if (pageIndex > 1) {
                pageIndex = pageIndex - 1;
            }
        }
        ToastUtil.showLongToast(message);
    }

    /**
     * Static, with a weak reference, so a pending message does not keep the activity alive. Only
     * what = 0 is handled; it ends the pull-to-refresh indicator.
     */
    static class HandlerComplete extends Handler{
        WeakReference<KnowledgeLibraryActivity> activity;

        public HandlerComplete(KnowledgeLibraryActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    activity.get().listView_library.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the delete button while the trimmed text is non-empty and hides it otherwise; the
     * other two callbacks do nothing.
     */
    class TextChangeListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String key = s.toString().trim();
            if (key != null && key.length() > 0) {
                imageView_delete_button.setVisibility(View.VISIBLE);
            } else {
                imageView_delete_button.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
