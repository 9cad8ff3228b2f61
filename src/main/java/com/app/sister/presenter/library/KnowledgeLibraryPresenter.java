/*
 * Passes the page index and the two date strings, in the same order, to a KnowledgeLibraryModel
 * built around the same view; the presenter's method name differs from the model method it calls.
 */
package com.app.sister.presenter.library;

import com.app.sister.model.library.KnowledgeLibraryModel;
import com.app.sister.view.library.IKnowledgeLibraryView;

public class KnowledgeLibraryPresenter {
	IKnowledgeLibraryView knowledgeLibraryView;
	KnowledgeLibraryModel knowledgeLibraryModel;

	public KnowledgeLibraryPresenter(IKnowledgeLibraryView knowledgeLibraryView) {
		this.knowledgeLibraryView = knowledgeLibraryView;
		knowledgeLibraryModel = new KnowledgeLibraryModel(this.knowledgeLibraryView);
	}

	public void loadLibraryList(int pageIndex, String p_left_date, String p_right_date){
		knowledgeLibraryModel.getLibraryList(pageIndex, p_left_date, p_right_date);
	}
	

}
