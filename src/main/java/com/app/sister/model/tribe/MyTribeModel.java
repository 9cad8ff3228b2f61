/*
 * Loads and edits the tribes the current user follows, for one view. Each public method sends a
 * tribe request with this object as the listener, and httpResponse routes each reply by request
 * id. Successful join and leave replies change the groupCount of the current user held by the
 * application instance, so the local follow count moves without a reload. For those two requests
 * RESPON_BAD_ID goes to the view's errorLogin, and other failures become toasts.
 */
package com.app.sister.model.tribe;

import com.app.sister.SisterApplication;
import com.app.sister.bean.guimi.GuimiTopImageBean;
import com.app.sister.bean.tribe.MyTribeIndexBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.tribe.IMyTribeView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * MyTribeModel <功能描述>我的部落model
 */
public class MyTribeModel implements HttpResponseListener {

	IMyTribeView myTribeView;

	public MyTribeModel(IMyTribeView iMyTribeView) {
		this.myTribeView = iMyTribeView;
	}

	/** 取消关注 **/
	public void exisTribe(String tribeID) {
		NetWorkCommon.TribeCommon.exisTribe(tribeID, this);
	}

	/** 更新关注贵圈的时间 **/
	public void updateTribesTime(String tribeID) {
		NetWorkCommon.TribeCommon.updateTribesTime(tribeID, "1", this);
	}

	/** 添加贵圈 **/
	public void addTribe(String tribeID) {
		NetWorkCommon.TribeCommon.joinTribe(tribeID, this);
	}

	/** 记录横幅广告点击 **/
	public void setBannerLog(String relationID) {
		NetWorkCommon.TribeCommon.setBannerLog(relationID, 13, this);
	}

	/** 加载横幅广告 **/
	public void loadBanners() {
		NetWorkCommon.TribeCommon.GetBanners(1, this);
	}

	/** 加载我的贵圈 **/
	public void loadMyTribeModel() {
		NetWorkCommon.TribeCommon.getMyTribeIndex(this);
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.TRIBE_MYTRIBE_INDEX:
			// 初始化贵圈
			if (code == HttpParam.RESPON_SUCCESS) {
				MyTribeIndexBean myTribeIndexBean = JsonUtil.json2Entity(data, MyTribeIndexBean.class);
				myTribeView.bindMyTribeIndex(myTribeIndexBean);
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.GET_GUIMI_TOP_IMAGE:
			// 初始化banner
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					// The anonymous TypeToken subclass keeps the List<GuimiTopImageBean> element
					// type at runtime, so Gson builds beans rather than generic maps.
					List<GuimiTopImageBean> topImageList = JsonUtil.json2Entity(data, new TypeToken<List<GuimiTopImageBean>>() {
					});
					// An empty banner list leaves the view's banners untouched.
					if (topImageList.size() > 0) {
						myTribeView.bindBanners(topImageList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.TRIBES_EXITTRIBE:
			// 取消关注
			if (code == HttpParam.RESPON_SUCCESS) {
				// Boolean.parseBoolean gives true only for "true" in any letter case; any other
				// body, null included, takes the already-unfollowed branch and leaves the count
				// alone.
				if (Boolean.parseBoolean(data)) {
					try {
						// Read, change, write on the shared user: for example a count of 5 becomes
						// 4, and loadComplete gets TRIBES_EXITTRIBE so the view knows which action
						// ended. An exception here skips both the view call and the toast.
						int tempGroupCount = SisterApplication.getInstance().currUser.getGroupCount();
						tempGroupCount--;
						SisterApplication.getInstance().currUser.setGroupCount(tempGroupCount);
						myTribeView.loadComplete(id);
						ToastUtil.showShotToast("取消关注成功");
					} catch (Exception e) {
					}
				} else {
					ToastUtil.showShotToast("你已取消关注");
				}
			} else {
				// An invalid-login code is sent to the view's own handler instead of a toast.
				if (code == HttpParam.RESPON_BAD_ID) {
					myTribeView.errorLogin(message);
				} else {
					ToastUtil.showShotToast(message);
				}
			}
			break;
		case HttpParam.ID.JOINTRIBE:
			// 添加贵圈
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					// A join adds one whatever the body holds, for example 4 becomes 5. Unlike
					// leaving, no boolean check is made first.
					int tempGroupCount = SisterApplication.getInstance().currUser.getGroupCount();
					tempGroupCount++;
					SisterApplication.getInstance().currUser.setGroupCount(tempGroupCount);
					myTribeView.loadComplete(id);
				} catch (Exception e) {
				}
			} else {
				if (code == HttpParam.RESPON_BAD_ID) {
					myTribeView.errorLogin(message);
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
