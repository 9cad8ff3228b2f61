/*
 * View callbacks for a disease strategy list screen: bindList receives strategy items and bindype
 * receives their categories, beside IBaseView's callbacks.
 */
package com.app.sister.view.auto;

import com.app.sister.bean.auto.DiseaseStrategyBean;
import com.app.sister.bean.auto.DiseaseStrategyCategoryBean;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * 姨妈百诊--疾病引导列表
 * 
 *
 */

public interface IDiseaseStrategyView extends IBaseView{
   public void bindList(List<DiseaseStrategyBean> dtos);
   public void bindype(List<DiseaseStrategyCategoryBean> dtos);
}
