/*
 * Forwards the search-tag load to a KnowledgeLibrarySearchModel built on the same view; the model
 * makes the request and reports to the view itself.
 */
package com.app.sister.presenter.library;

import com.app.sister.model.library.KnowledgeLibrarySearchModel;
import com.app.sister.view.library.IKnowledgeLibrarySearchView;

/**
 * 知识库搜索P，调用转给model
 */
public class KnowledgeLibrarySearchPresenter {
    IKnowledgeLibrarySearchView knowledgeLibrarySearchView;
    KnowledgeLibrarySearchModel knowledgeLibrarySearchModel;

    public KnowledgeLibrarySearchPresenter(IKnowledgeLibrarySearchView knowledgeLibrarySearchView) {
        this.knowledgeLibrarySearchView = knowledgeLibrarySearchView;
        // Created once, in the constructor, and reused for every call.
        knowledgeLibrarySearchModel = new KnowledgeLibrarySearchModel(this.knowledgeLibrarySearchView);
    }

    // 加载搜索标签
    public void loadSearchTag() {
        knowledgeLibrarySearchModel.getSearchTag();
    }
}
