/*
 * Loads disease-strategy categories and the strategies of one category into IDiseaseStrategyView.
 * loadType fetches the categories, and loadList takes a category ID to fetch that category's
 * entries. Both replies come back through httpResponse and are parsed by request ID. Error
 * handling is the same for both: RESPON_BAD_ID triggers loginError and any other failure shows a
 * toast.
 */
package com.app.sister.model.auto;

import com.app.sister.bean.auto.DiseaseStrategyBean;
import com.app.sister.bean.auto.DiseaseStrategyCategoryBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.auto.IDiseaseStrategyView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DiseaseStrategyModel implements HttpResponseListener {
    IDiseaseStrategyView diseaseStrategyView;

    public DiseaseStrategyModel(IDiseaseStrategyView iDiseaseStrategyView) {
        this.diseaseStrategyView = iDiseaseStrategyView;
    }

    // 加载分类
    public void loadType() {
        NetWorkCommon.DiagnosisCommon.findDiseaseStrategyCategory(this);
    }

    // 加载列表
    public void loadList(String typeID) {
        NetWorkCommon.DiagnosisCommon.findDiseaseStrategyByTypeID(typeID, this);
    }

    @Override
    public void httpResponse(String result, int code, String msg, boolean isLast, int httpRequestID) {
        switch (httpRequestID) {
            case HttpParam.ID.AUTO_DISEASESTRATEGYCATEGORY:
                //加载分类
                if (code == HttpParam.RESPON_SUCCESS) {
                    List<DiseaseStrategyCategoryBean> list = JsonUtil.json2Entity(result, new TypeToken<List<DiseaseStrategyCategoryBean>>() {
                    });
                    // Marks the first category as selected so the view has a default. The size
                    // check avoids get(0) on an empty reply, in which case nothing is selected.
                    if (list.size() != 0) {
                        list.get(0).setIsSelected(1);
                    }
                    diseaseStrategyView.bindype(list);
                } else if (code == HttpParam.RESPON_BAD_ID) {
                    diseaseStrategyView.loginError(msg);
                } else {
                    ToastUtil.showShotToast(msg);
                }
                break;
            case HttpParam.ID.AUTO_DISEASESTRATEGYINFO:
                //加载列表
                if (code == HttpParam.RESPON_SUCCESS) {
                    List<DiseaseStrategyBean> list = JsonUtil.json2Entity(result, new TypeToken<List<DiseaseStrategyBean>>() {
                    });
                    // The parsed list is passed straight to the view, with no paging or merging in
                    // this model.
                    diseaseStrategyView.bindList(list);
                } else if (code == HttpParam.RESPON_BAD_ID) {
                    diseaseStrategyView.loginError(msg);
                } else {
                    ToastUtil.showShotToast(msg);
                }
                break;
        }
    }
}
