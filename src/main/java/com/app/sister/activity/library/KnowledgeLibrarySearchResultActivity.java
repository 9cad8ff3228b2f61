/*
 * Shows paged search results for a keyword that comes first from the "Tag" extra and then from the
 * search box on this page. pageIndex, islast and isRefresh are shared by the pull listeners, the
 * keyboard search and the presenter callbacks. A new search or a pull-down restarts at page 1 with
 * isRefresh true. A pull-up asks for the next page with isRefresh false, unless the last bind
 * reported the final page. The presenter reports back through bindKnowledgeList, loadComplete and
 * loadError, and getIsRefresh and getKnowledgeList expose the paging state to it. Ending the
 * list's refresh spinner goes through a Handler that holds the activity weakly.
 */
package com.app.sister.activity.library;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.library.KnowledgeTopicAdapter;
import com.app.sister.bean.library.KnowledgeListDto;
import com.app.sister.presenter.library.KnowledgeLibrarySearchResultPresenter;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.library.IKnowledgeLibrarySearchResultView;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 健康学院 - 搜索结果页面
 *
 */
public class KnowledgeLibrarySearchResultActivity extends BaseActivity implements IKnowledgeLibrarySearchResultView {

    KnowledgeLibrarySearchResultPresenter knowledgeLibrarySearchResultPresenter;
    private KnowledgeLibrarySearchResultActivity mContext; //activity上下文对象

    private PullToRefreshListView listView_library;
    /**
     * Starts empty and is given to the adapter in initData.
     */
    private List<KnowledgeListDto> knowledgeList = new ArrayList<KnowledgeListDto>();
    private KnowledgeTopicAdapter searchAdapter = null;
    /**
     * A 1-based page number for the most recent request; loadError rolls it back after a failed
     * load-more.
     */
    private int pageIndex = 1; //记录页码
    /**
     * Set from the presenter's isLast flag in bindKnowledgeList and checked before each pull-up.
     */
    private boolean islast = false; //记录是否已经加载到最后一页,false：没有加载到最后一页；true：已经加载到最后一页
    /**
     * True for loads that restart at page 1 and false for load-more. getIsRefresh hands it out,
     * and loadError uses it to decide whether to roll back pageIndex.
     */
    private boolean isRefresh = true; //记录是否刷新

    private ImageView imageView_delete_button;
    private EditText editText_library_search;
    private LinearLayout linear_layout;

    private TextView textView_empty;
    HandlerComplete handlerComplete;

    @Override
    protected void initView() {
        addContent(R.layout.activity_knowledge_searchresult);
        initTitleView();
        // Created before any load can start, because loadComplete and the last-page branch of
        // pull-up both post to it.
        handlerComplete = new HandlerComplete(this);

        mContext = this;
        knowledgeLibrarySearchResultPresenter = new KnowledgeLibrarySearchResultPresenter(this);

        imageView_delete_button = (ImageView) findViewById(R.id.imageView_delete_button);
        imageView_delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView_delete_button.setVisibility(View.GONE);
                editText_library_search.setText("");
            }
        });

        //返回
        linear_layout = (LinearLayout) findViewById(R.id.linear_layout);
        linear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //列表数据输入搜索框设置
        editText_library_search = (EditText) findViewById(R.id.editText_library_search);

        //搜索
        editText_library_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String KeyWord = v.getText().toString();
                    if (KeyWord.trim().length() != 0) {
                        //设置第一条滚动至可见部分
                        ListView mListView = listView_library.getRefreshableView();
                        // Jumps to the first row before the new keyword loads, so the view is not
                        // left scrolled deep into the old results.
                        mListView.setSelection(0);

                        isRefresh = true;
                        // A new keyword always restarts paging; for example, after paging to 3,
                        // pageIndex returns to 1.
                        pageIndex = 1;
                        knowledgeLibrarySearchResultPresenter.loadList(editText_library_search.getText().toString().trim(), pageIndex);
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        editText_library_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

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
            public void afterTextChanged(Editable s) {
            }
        });

        // Prefills the keyword from the search screen. It runs after the watcher is added, so the
        // clear button appears for a non-blank keyword.
        editText_library_search.setText(getIntent().getStringExtra("Tag"));

        listView_library = (PullToRefreshListView) findViewById(R.id.listView_library);
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        listView_library.setMode(PullToRefreshBase.Mode.BOTH);
        listView_library.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                knowledgeLibrarySearchResultPresenter.loadList(editText_library_search.getText().toString().trim(), pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                // Once the last page is reached no request is sent. Instead a toast is shown and
                // message 0 is posted so the pull-up spinner still stops.
                if (!islast) {
                    // For example, from page 2 this requests page 3; if that fails, loadError
                    // brings pageIndex back to 2.
                    pageIndex++;
                    knowledgeLibrarySearchResultPresenter.loadList(editText_library_search.getText().toString().trim(), pageIndex);
                } else {
                    ToastUtil.showShotToast("已加载全部数据");
                    handlerComplete.sendEmptyMessage(0);
                }
            }
        });

        listView_library.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as a row before the data, so position n maps to
                // knowledgeList index n-1, and position 1 opens the first item. Positions outside
                // 1..size are ignored.
                if (position >= 1 && knowledgeList.size() >= 1 && position <= knowledgeList.size()) {
                    KnowledgeListDto knowledgeInfo = knowledgeList.get(position - 1);
                    String KnowledgeID = knowledgeInfo.getKnowledgeID();

                    Bundle bundle = new Bundle();
                    // The detail screen receives only the id, under "KnowledgeID".
                    bundle.putString("KnowledgeID", KnowledgeID);
                    //知识详情
                    ActivityUtil.jumpToPage(mContext, KnowledgeDetailActivity.class, bundle);
                }
            }
        });
        textView_empty = (TextView) findViewById(R.id.textView_empty);
    }

    /**
     * 顶部菜单设置
     */
    public void initTitleView() {
        setMenuMiss();
    }

    @Override
    protected void initData() {
        // Needs listView_library from initView. The adapter is built on the current knowledgeList.
        searchAdapter = new KnowledgeTopicAdapter(knowledgeList, mContext);
        listView_library.setAdapter(searchAdapter);

        // The first load uses the prefilled keyword at page 1, with isRefresh already true.
        knowledgeLibrarySearchResultPresenter.loadList(editText_library_search.getText().toString().trim(), pageIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftKeyboard();
    }

    @Override
    public boolean getIsRefresh() {
        return isRefresh;
    }

    @Override
    public void bindKnowledgeList(List<KnowledgeListDto> list, boolean isLast) {
        // The list passed by the presenter becomes knowledgeList, which is also what
        // getKnowledgeList returns afterwards.
        this.knowledgeList = list;
        searchAdapter.notifyDataSetChanged();
        // The empty-result label is shown only when the list has no rows.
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
    public void loadComplete(int id) {
        handlerComplete.sendEmptyMessage(0);
    }

    /**
     * Static, with a WeakReference, so the handler itself does not keep the activity reachable.
     */
    static class HandlerComplete extends Handler {
        WeakReference<KnowledgeLibrarySearchResultActivity> activity;

        public HandlerComplete(KnowledgeLibrarySearchResultActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 is the only one handled. It ends the list's refresh state for both
                // pull directions.
                case 0:
                    activity.get().listView_library.onRefreshComplete();
                    break;
            }
        }
    }

    @Override
    public void loadError(String message, int id) {
        // Only a failed load-more is rolled back. For example, pageIndex 3 becomes 2, so the next
        // pull-up asks for 3 again. The guard keeps it from going below 1.
        if (!isRefresh) {
            //刷新失败当前页码改回最后一页
            if (this.pageIndex > 1) {
                this.pageIndex--;
            }
        }
        // The presenter's message is shown for every failure, refresh or load-more.
        ToastUtil.showShotToast(message);
    }

    @Override
    public void loginError(String message) {

    }

}
