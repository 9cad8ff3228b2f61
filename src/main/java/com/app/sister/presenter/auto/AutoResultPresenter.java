/*
 * Builds an AutoResultModel on the same view and forwards getAllShareChannl to it, so the model,
 * not this class, delivers results to the view.
 */
package com.app.sister.presenter.auto;

import com.app.sister.model.auto.AutoResultModel;
import com.app.sister.view.auto.IAutoResultView;

/**
 * 诊断结果P，调用转给model
 */
public class AutoResultPresenter {
    IAutoResultView autoResultView;
    AutoResultModel autoResultModel;

    public AutoResultPresenter(IAutoResultView autoResultView) {
        this.autoResultView = autoResultView;
        autoResultModel = new AutoResultModel(this.autoResultView);
    }

    public void getAllShareChannl() {
        autoResultModel.getAllShareChannl();
    }
}
