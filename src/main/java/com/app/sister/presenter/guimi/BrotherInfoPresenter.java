/*
 * Hands the given id to a BrotherInfoModel built with the same view in the constructor; both
 * fields are public and the presenter adds no logic.
 */
package com.app.sister.presenter.guimi;

import com.app.sister.model.guimi.BrotherInfoModel;
import com.app.sister.view.guimi.IBrotherInfoView;

public class BrotherInfoPresenter {
	public IBrotherInfoView brotherInfoView;
	public BrotherInfoModel brotherInfoModel;

	public BrotherInfoPresenter(IBrotherInfoView brotherInfoView) {
		this.brotherInfoView = brotherInfoView;
		brotherInfoModel = new BrotherInfoModel(brotherInfoView);
	}

	public void loadBrotherInfo(String id) {
		brotherInfoModel.loadBrotherInfo(id);
	}
}
