/*
 * Forwards three calls to a TribeInfoModel constructed with the same view; findTribeTopic passes
 * its tribe id, page index and firstPostDate in the same order, and the presenter keeps no state
 * of its own.
 */
package com.app.sister.presenter.tribe;

import com.app.sister.model.tribe.TribeInfoModel;
import com.app.sister.view.tribe.ITribeInfoView;

public class TribeInfoPresenter {
	ITribeInfoView tribeInfoView;
	TribeInfoModel tribeInfoModel;

	public TribeInfoPresenter(ITribeInfoView tribeInfoView) {
		this.tribeInfoView = tribeInfoView;
		tribeInfoModel = new TribeInfoModel(this.tribeInfoView);
	}

	public void addTribe(String tribeID) {
		tribeInfoModel.addTribe(tribeID);
	}

	public void findTribeTopic(String l_tribe_id, int p_page_index,
			String firstPostDate) {
		tribeInfoModel.findTribeTopic(l_tribe_id, p_page_index, firstPostDate);
	}

	public void findTribeInfo(String tribeID) {
		tribeInfoModel.findTribeInfo(tribeID);
	}
}
