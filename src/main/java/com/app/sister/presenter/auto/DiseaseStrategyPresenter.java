/*
 * Forwards the type and list loads to a DiseaseStrategyModel created in the constructor with the
 * same view, adding no logic or state of its own; the typeID passes through unchanged.
 */
package com.app.sister.presenter.auto;

import com.app.sister.model.auto.DiseaseStrategyModel;
import com.app.sister.view.auto.IDiseaseStrategyView;

public class DiseaseStrategyPresenter {
    IDiseaseStrategyView diseaseStrategyView;
    DiseaseStrategyModel diseaseStrategyModel;
    public DiseaseStrategyPresenter(IDiseaseStrategyView diseaseStrategyView){
        this.diseaseStrategyView = diseaseStrategyView;
        diseaseStrategyModel = new DiseaseStrategyModel(this.diseaseStrategyView);
    }

    public void loadType(){
        diseaseStrategyModel.loadType();
    }
    public void loadList(String typeID){
        diseaseStrategyModel.loadList(typeID);
    }
}
