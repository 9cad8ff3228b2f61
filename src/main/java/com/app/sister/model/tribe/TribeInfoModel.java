/*
 * Backs a tribe's home page: it loads the tribe's details, pages through its topics and joins it,
 * with each reply routed by request id in httpResponse. Topic pages are merged into the list the
 * view owns. A refresh clears that list first, then checkIsExistsList appends only topics not
 * already found in the current page's range. The merged list is bound together with the last-page
 * flag.
 */
package com.app.sister.model.tribe;

import com.app.sister.bean.guimi.TribeOutDtoBean;
import com.app.sister.bean.tribe.TribeTopicBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.tribe.ITribeInfoView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * TribeInfoModel <功能描述>贵圈主页数据处理
 */
public class TribeInfoModel implements HttpResponseListener {

	ITribeInfoView tribeInfoView;

	public TribeInfoModel(ITribeInfoView iTribeInfoView) {
		this.tribeInfoView = iTribeInfoView;
	}

	/** 添加贵圈 **/
	public void addTribe(String tribeID) {
		NetWorkCommon.TribeCommon.joinTribe(tribeID, this);
	}

	/** 加载贵圈话题 **/
	public void findTribeTopic(String tribeID, int pageIndex, String firstDate) {
		NetWorkCommon.TribeCommon.pagerTribeTopic(tribeID, pageIndex, firstDate, this);
	}

	/** 加载贵圈对象 **/
	public void findTribeInfo(String tribeID) {
		NetWorkCommon.TribeCommon.findTribeInfoByTribeID(tribeID, this);
	}

	/** 检查是否已存在列表中 **/
	private void checkIsExistsList(List<TribeTopicBean> tempModel, List<TribeTopicBean> topicList) {
		// Pages hold 10 topics, so comparison starts at the current page's first index. For
		// example, pageIndex 3 gives 20, so entries 0 to 19 are never compared and their matches
		// would still be appended.
		int tempListCount = (tribeInfoView.getPageIndex() - 1) * 10;
		for (int i = 0; i < tempModel.size(); i++) {
			boolean isExistsList = false;
			// The bound is re-read on each pass, so topics added earlier in this call are also
			// compared when they sit at or after tempListCount.
			for (int j = tempListCount; j < topicList.size(); j++) {
				if (tempModel.get(i).getTopicID().equals(topicList.get(j).getTopicID())) {
					isExistsList = true;
				}
			}
			if (!isExistsList) {
				topicList.add(tempModel.get(i));
			}
		}
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.TRIBES_GETTRIBEBYID:
			// 加载贵圈对象
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					TribeOutDtoBean tribeInfoModel = JsonUtil.json2Entity(data, TribeOutDtoBean.class);
					tribeInfoView.bindTribeInfo(tribeInfoModel);
				} catch (Exception e) {
				}
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.TRIBES_GETTOPICBYTRIBEID:
			// 加载贵圈话题
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					List<TribeTopicBean> topicList = tribeInfoView.getTribeTopicList();
					List<TribeTopicBean> tempTopicList = JsonUtil.json2Entity(data, new TypeToken<List<TribeTopicBean>>() {
					});
					// A refresh replaces the contents instead of appending; the view's list object
					// is changed in place, not swapped.
					if (tribeInfoView.getIsRefresh()) {
						topicList.clear();
					}
					checkIsExistsList(tempTopicList, topicList);
					tribeInfoView.bindTribeTopicList(topicList, islast);
				} catch (Exception e) {
				}
			} else {
				tribeInfoView.loadError(message, id);
			}
			// The view is told this request finished whether it succeeded or failed.
			tribeInfoView.loadComplete(id);
			break;
		case HttpParam.ID.JOINTRIBE:
			// 添加贵圈
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					// The reply is parsed as the joined tribe and passed to the view. Unlike
					// MyTribeModel, no group count is changed here.
					TribeOutDtoBean insertModel = JsonUtil.json2Entity(data, TribeOutDtoBean.class);
					tribeInfoView.addTribeSuccess(insertModel);
				} catch (Exception e) {
				}
			} else {
				if (code == HttpParam.RESPON_BAD_ID) {
					tribeInfoView.loginError(message);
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
