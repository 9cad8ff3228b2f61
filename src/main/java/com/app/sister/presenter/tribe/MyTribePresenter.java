/*
 * Gives a screen one entry point to six MyTribeModel calls; the model is built in the constructor
 * around the same view, and each method passes its tribe or relation id through unchanged, or
 * takes none.
 */
package com.app.sister.presenter.tribe;

import com.app.sister.model.tribe.MyTribeModel;
import com.app.sister.view.tribe.IMyTribeView;

public class MyTribePresenter {
	IMyTribeView myTribeView;
	MyTribeModel myTribeModel;

	public MyTribePresenter(IMyTribeView myTribeView) {
		this.myTribeView = myTribeView;
		myTribeModel = new MyTribeModel(this.myTribeView);
	}
	public void updateTribesTime(String tribeID){
	    myTribeModel.updateTribesTime(tribeID);
	}

    public void exisTribe(String tribeID) {
        myTribeModel.exisTribe(tribeID);
    }
	public void addTribe(String tribeID) {
		myTribeModel.addTribe(tribeID);
	}

	public void loadBanners() {
		myTribeModel.loadBanners();
	}

	public void loadMyTribeModel() {
		myTribeModel.loadMyTribeModel();
	}

	public void setBannerLog(String relationID){
	    myTribeModel.setBannerLog(relationID);
	}
}
