/*
 * Routes a relation id and a page index to a TribeMessageModel that the constructor builds around
 * the same view, with no checks, caching or other state in the presenter.
 */
package com.app.sister.presenter.tribe;

import com.app.sister.model.tribe.TribeMessageModel;
import com.app.sister.view.tribe.ITribeMessageView;

public class TribeMessagePresenter {
    ITribeMessageView tribeMessageView;
    TribeMessageModel tribeMessageModel;

    public TribeMessagePresenter(ITribeMessageView tribeMessageView){
        this.tribeMessageView = tribeMessageView;
        tribeMessageModel = new TribeMessageModel(this.tribeMessageView);
    }

    public void setCommentRead(String relationID){
        tribeMessageModel.setCommentRead(relationID);
    }
    public void loadMessageList(int pageIndex){
        tribeMessageModel.loadMessageList(pageIndex);
    }
}
