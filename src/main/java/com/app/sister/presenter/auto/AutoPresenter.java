/*
 * Passes each screen action straight to an AutoModel, which the constructor builds around the same
 * view; the presenter keeps no state beyond these two references and adds no logic.
 */
package com.app.sister.presenter.auto;

import com.app.sister.model.auto.AutoModel;
import com.app.sister.view.auto.IAutoView;

public class AutoPresenter {
    IAutoView autoView;
    AutoModel autoModel;
    public AutoPresenter(IAutoView autoView){
        this.autoView = autoView;
        autoModel = new AutoModel(this.autoView);
    }

    public void setBannerClickCount(String relationID){
        autoModel.setBannerClickCount(relationID);
    }
    public void setAutoClcikCount(){
        autoModel.setAutoClcikCount();
    }
    public void loadMenuList(){
        autoModel.loadMenuList();
    }
    public void loadTopImages(){
        autoModel.loadTopImages();
    }
}
