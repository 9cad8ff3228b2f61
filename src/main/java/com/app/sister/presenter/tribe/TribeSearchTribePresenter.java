/*
 * Forwards type loading, paged tribe loading and addTribe to a TribeSearchTribeModel built on the
 * same view. Arguments pass through unchanged, and the model reports results.
 */
package com.app.sister.presenter.tribe;

import com.app.sister.model.tribe.TribeSearchTribeModel;
import com.app.sister.view.tribe.ITribeSearchTribeView;

/**
 * 搜索部落P，调用转给model
 */
public class TribeSearchTribePresenter {
	ITribeSearchTribeView tribeSearchTribeView;
	TribeSearchTribeModel tribeSearchTribeModel;

	public TribeSearchTribePresenter(ITribeSearchTribeView tribeSearchTribeView) {
		this.tribeSearchTribeView = tribeSearchTribeView;
		// Built once here and reused by all three calls.
		tribeSearchTribeModel = new TribeSearchTribeModel(this.tribeSearchTribeView);
	}

	public void loadType() {
		tribeSearchTribeModel.loadType();
	}

	public void loadTribe(String tribeTypeID, int pageIndex) {
		tribeSearchTribeModel.loadTribe(tribeTypeID, pageIndex);
	}

	public void addTribe(String tribeID) {
		tribeSearchTribeModel.addTribe(tribeID);
	}
}
