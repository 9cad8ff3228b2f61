/*
 * Fetches the tribe types on each loadList call and hands the decoded list to the view. Bad-id
 * replies go to the view's loginError; other failures are shown as a toast here.
 */
package com.app.sister.presenter.tribe;

import com.app.sister.bean.guimi.TribeTypeBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.tribe.ISelectTribeTypeView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 选择部落类型P，没有model，自己请求并处理返回
 */
public class SelectTribeTypePresenter implements HttpResponseListener {
	ISelectTribeTypeView selectTribeTypeView;

	public SelectTribeTypePresenter(ISelectTribeTypeView selectTribeTypeView) {
		this.selectTribeTypeView = selectTribeTypeView;
	}

	/** 加载部落类型 **/
	public void loadList() {
		NetWorkCommon.TribeCommon.findTribeType(this);
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.TRIBE_TRIBECATEGORY:
			if (code == HttpParam.RESPON_SUCCESS) {
				List<TribeTypeBean> typeList = JsonUtil.json2Entity(data, new TypeToken<List<TribeTypeBean>>() {
				});
				// Each success hands the view a newly decoded list rather than changing a shared
				// one.
				selectTribeTypeView.bindList(typeList);
			} else if (code == HttpParam.RESPON_BAD_ID) {
				selectTribeTypeView.loginError(message);
			} else {
				ToastUtil.showShotToast(message);
			}
			break;

		// Replies carrying any other request id are ignored.
		default:
			break;
		}
	}
}
