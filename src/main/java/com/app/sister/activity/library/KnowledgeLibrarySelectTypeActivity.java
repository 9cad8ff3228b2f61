/*
 * Lists topic categories. initView sets the title bar, creates the presenter and asks it to load
 * at once. The presenter hands the topics back through bindList, which attaches a new adapter
 * built on them. The other view callbacks do nothing, and getIsRefresh always returns false.
 */
package com.app.sister.activity.library;

import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.library.KnowledgeTypeAdapter;
import com.app.sister.bean.library.JsonTopic;
import com.app.sister.presenter.library.KnowledgeLibrarySelectTypePresenter;
import com.app.sister.view.library.IKnowledgeLibrarySelectTypeView;

import java.util.List;

/**
 * 健康学院－选择分类页面
 *
 */
public class KnowledgeLibrarySelectTypeActivity extends BaseActivity implements IKnowledgeLibrarySelectTypeView {

    KnowledgeLibrarySelectTypePresenter knowledgeLibrarySelectTypePresenter;

    //显示分类列表
    ListView listview_type;
    KnowledgeTypeAdapter knowledgeTypeAdapter;

    @Override
    protected void initView() {
        addContent(R.layout.activity_knowledge_library_selecttype);
        initTitleView();
        knowledgeLibrarySelectTypePresenter = new KnowledgeLibrarySelectTypePresenter(this);
        // The list view must be found before the load call below, because bindList sets its
        // adapter.
        listview_type = (ListView) findViewById(R.id.listview_type);
        // Loading starts here, not in initData, which is empty.
        knowledgeLibrarySelectTypePresenter.loadList();
    }

    /**
     * 顶部菜单设置
     */
    public void initTitleView() {
        setLeftDefault();
        setRight2Miss();
        setTitleText(R.string.action_bar_title_libraryselecttype);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void loginError(String message) {

    }

    @Override
    public void loadComplete(int id) {

    }

    @Override
    public void loadError(String message, int id) {

    }

    @Override
    public boolean getIsRefresh() {
        return false;
    }


    @Override
    public void bindList(List<JsonTopic> listTopic) {
        // A fresh adapter is set on each bind, so a second result replaces the first instead of
        // appending to it.
        knowledgeTypeAdapter = new KnowledgeTypeAdapter(listTopic, this);
        listview_type.setAdapter(knowledgeTypeAdapter);
    }
}
