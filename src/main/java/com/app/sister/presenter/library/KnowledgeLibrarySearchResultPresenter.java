/*
 * Forwards a search tag and page index to the model's getSearchResult, where the model is created
 * in the constructor with the same view the presenter receives and the presenter adds no checks or
 * state of its own.
 */
package com.app.sister.presenter.library;

import com.app.sister.model.library.KnowledgeLibrarySearchResultModel;
import com.app.sister.view.library.IKnowledgeLibrarySearchResultView;

public class KnowledgeLibrarySearchResultPresenter {

	IKnowledgeLibrarySearchResultView knowledgeLibrarySearchResultView;
	KnowledgeLibrarySearchResultModel knowledgeLibrarySearchResultModel;

	public KnowledgeLibrarySearchResultPresenter(IKnowledgeLibrarySearchResultView knowledgeLibrarySearchResultView) {
		this.knowledgeLibrarySearchResultView = knowledgeLibrarySearchResultView;
		knowledgeLibrarySearchResultModel = new KnowledgeLibrarySearchResultModel(this.knowledgeLibrarySearchResultView);
	}

	public void loadList(String searchtag, int pageIndex) {
		knowledgeLibrarySearchResultModel.getSearchResult(searchtag, pageIndex);
	}
	

}
