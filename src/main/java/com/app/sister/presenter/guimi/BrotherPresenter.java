/*
 * Loads the list page by page and merges each page into the list the view owns. loadList sends the
 * request with this presenter as listener. httpResponse decodes the page, merges it, and always
 * ends with loadComplete, whatever the outcome.
 */
package com.app.sister.presenter.guimi;

import com.app.sister.bean.guimi.BrotherBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.view.guimi.IBrotherView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 师兄列表P，没有model，自己请求并处理返回
 */
public class BrotherPresenter implements HttpResponseListener {
	IBrotherView brotherView;

	public BrotherPresenter(IBrotherView brotherView) {
		this.brotherView = brotherView;
	}

	/** 分页加载师兄列表 **/
	public void loadList(int pageIndex) {
		NetWorkCommon.GirlFriendCommon.findBrotherList(pageIndex, this);
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.GET_BROTHER_LIST:
			if (code == HttpParam.RESPON_SUCCESS) {
				// 在view的集合上直接修改，适配器持有的是同一个集合
				List<BrotherBean> brotherList = brotherView.getList();
				List<BrotherBean> tempList = JsonUtil.json2Entity(data, new TypeToken<List<BrotherBean>>() {
				});
				// A refresh clears the old rows first; otherwise the page is appended, so page 2
				// after page 1 leaves both pages in order.
				if (brotherView.getIsRefresh()) {
					brotherList.clear();
				}
				brotherList.addAll(tempList);
				brotherView.bindList(brotherList, islast);
			} else if (code == HttpParam.RESPON_BAD_ID) {
				brotherView.loginError(message);
			} else {
				brotherView.loadError(message, id);
			}
			// Called for every outcome of this request, success or error.
			brotherView.loadComplete(id);
			break;

		default:
			break;
		}
	}
}
