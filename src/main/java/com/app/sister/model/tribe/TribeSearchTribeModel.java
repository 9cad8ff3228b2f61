/*
 * Drives a browse-by-category screen: it loads the categories, pages a chosen category's tribes
 * into the list the view owns, and joins a tribe. httpResponse routes each reply by request id.
 * Category and tribe-page failures toast or report through loadError. Join failures split on
 * RESPON_BAD_ID between loginError and a toast.
 */
package com.app.sister.model.tribe;

import com.app.sister.bean.guimi.TribeOutDtoBean;
import com.app.sister.bean.guimi.TribeTypeBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.tribe.ITribeSearchTribeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * TribeSearchTribeModel <功能描述>分页显示贵圈数据
 */
public class TribeSearchTribeModel implements HttpResponseListener {
	
	ITribeSearchTribeView tribeSearchTribeView;
	
	public TribeSearchTribeModel(ITribeSearchTribeView iTribeSearchTribeView) {
		this.tribeSearchTribeView = iTribeSearchTribeView;
	}
	
	/** 加载分类 **/
	public void loadType(){
		NetWorkCommon.TribeCommon.findTribeType(this);
	}
	
	/** 加载贵圈 **/
	public void loadTribe(String tribeTypeID,int pageIndex){
		NetWorkCommon.TribeCommon.pagerTribesByCategory(tribeTypeID, pageIndex,this);
	}
	
	/** 添加贵圈 **/
	public void addTribe(String tribeID){
		NetWorkCommon.TribeCommon.joinTribe(tribeID, this);
	}
	
	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.TRIBE_TRIBECATEGORY:
			// 加载分类 
			if (code == HttpParam.RESPON_SUCCESS) {
				List<TribeTypeBean> tribeTypeList = JsonUtil.json2Entity(data, new TypeToken<List<TribeTypeBean>>() {
				});
				// A null result becomes an empty list, so bindType always receives a list.
				if (tribeTypeList == null) {
					tribeTypeList = new ArrayList<TribeTypeBean>();
				}
				// The first category is flagged with setIsSelect(1) before binding; an empty list
				// is bound unflagged.
				if (tribeTypeList.size()!=0) {
					tribeTypeList.get(0).setIsSelect(1);
				}
				tribeSearchTribeView.bindType(tribeTypeList);
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.TRIBES_GETTRIBESBYCATEGORY:
			// 加载贵圈 
			if (code == HttpParam.RESPON_SUCCESS) {
				List<TribeOutDtoBean> tribeList = tribeSearchTribeView.getTribeList();
				List<TribeOutDtoBean> tribeTempList = JsonUtil.json2Entity(data, new TypeToken<List<TribeOutDtoBean>>() {
				});
				if (tribeTempList == null) {
					tribeTempList = new ArrayList<TribeOutDtoBean>();
				}
				// A refresh empties the list; otherwise the page is appended, for example 20 shown
				// plus 10 new gives 30 bound. No duplicate check is made here, unlike
				// TribeInfoModel.
				if (tribeSearchTribeView.getIsRefresh()) {
					tribeList.clear();
				}
				tribeList.addAll(tribeTempList);
				// The merged list is bound, not just the new page.
				tribeSearchTribeView.bindTribe(tribeList, islast);
			} else {
				tribeSearchTribeView.loadError(message, id);
			}
			// Completion is reported for tribe pages on both success and failure.
			tribeSearchTribeView.loadComplete(id);
			break;
		case HttpParam.ID.JOINTRIBE:
			// 添加贵圈
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					// A successful join only reports completion with JOINTRIBE; the response body
					// is not read.
					tribeSearchTribeView.loadComplete(id);
				} catch (Exception e) {
				}
			} else {
				if (code == HttpParam.RESPON_BAD_ID) {
					tribeSearchTribeView.loginError(message);
				} else {
					ToastUtil.showShotToast(message);
				}
			}
			break;

		default:
			break;
		}
	}

}
