/*
 * Forwards loadList to a KnowledgeLibrarySelectTypeModel built on the same view; the model makes
 * the request and reports results to the view itself.
 */
package com.app.sister.presenter.library;

import com.app.sister.model.library.KnowledgeLibrarySelectTypeModel;
import com.app.sister.view.library.IKnowledgeLibrarySelectTypeView;

/**
 * 知识库选择主题P，调用转给model
 */
public class KnowledgeLibrarySelectTypePresenter {
    IKnowledgeLibrarySelectTypeView knowledgeLibrarySelectTypeView;
    KnowledgeLibrarySelectTypeModel knowledgeLibrarySelectTypeModel;

    public KnowledgeLibrarySelectTypePresenter(IKnowledgeLibrarySelectTypeView knowledgeLibrarySelectTypeView) {
        this.knowledgeLibrarySelectTypeView = knowledgeLibrarySelectTypeView;
        // Created once, in the constructor, and reused for every call.
        knowledgeLibrarySelectTypeModel = new KnowledgeLibrarySelectTypeModel(this.knowledgeLibrarySelectTypeView);
    }

    public void loadList() {
        knowledgeLibrarySelectTypeModel.loadList();
    }
}
