/*
 * Pages comments on tribe topics into the list the view owns and can mark one as read. Both
 * requests answer through httpResponse, but only the comment-list id is handled there; any other
 * id is ignored. A refresh clears the list before the new page is appended.
 */
package com.app.sister.model.tribe;

import com.app.sister.bean.tribe.TribeMessageBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.view.tribe.ITribeMessageView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * TribeMessageModel <功能描述>贵圈消息数据
 */
public class TribeMessageModel implements HttpResponseListener {
	
	ITribeMessageView tribeMessageView;
	
	public TribeMessageModel(ITribeMessageView iTribeMessageView) {
		this.tribeMessageView = iTribeMessageView;
	}
	
	/** 设置消息已读 **/
	public void setCommentRead(String relationID){
		NetWorkCommon.TribeCommon.setCommentRead(relationID, this);
	}
	
	/** 加载消息列表 **/
	public void loadMessageList(int pageIndex){
		NetWorkCommon.TribeCommon.findTopicComment(pageIndex, this);
	}
	
	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.TRIBES_GETTOPICCOMMENT:
			// 加载消息列表
			if (code == HttpParam.RESPON_SUCCESS) {
				List<TribeMessageBean> messageList = tribeMessageView.getMessageList();
				List<TribeMessageBean> tribeMessageList = JsonUtil.json2Entity(data, new TypeToken<List<TribeMessageBean>>() {
				});
				// A null parse result becomes an empty list. A refresh with no data therefore
				// still clears the shown list and still binds.
				if (tribeMessageList == null) {
					tribeMessageList = new ArrayList<TribeMessageBean>();
				}
				if (tribeMessageView.getIsRefresh()) {
					messageList.clear();
				}
				messageList.addAll(tribeMessageList);
				// The view gets the merged list of every page loaded so far, the same list the
				// adapter shows.
				tribeMessageView.bindMessageList(messageList, islast);
			} else if (code == HttpParam.RESPON_BAD_ID) {
				// An invalid login goes to loginError and other failures go to loadError with the
				// id; loadComplete follows in every case.
				tribeMessageView.loginError(message);
			} else {
				tribeMessageView.loadError(message, id);
			}
			tribeMessageView.loadComplete(id);
			break;

		default:
			break;
		}
	}

}
