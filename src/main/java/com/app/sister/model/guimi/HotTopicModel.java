/*
 * Drives the hot-topics screen with two independent requests: hot labels and a paged hot-topic
 * list. Both are answered through httpResponse and routed by request ID into IHotTopicView. Topic
 * pages are merged into the list the view owns, which is cleared first when the view reports a
 * refresh. Failures of either request go to loadError with the request ID, so the view can tell
 * them apart.
 */
package com.app.sister.model.guimi;

import com.app.sister.bean.guimi.HotTopicBean;
import com.app.sister.bean.tribe.AppUserTopicLabelBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.view.guimi.IHotTopicView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HotTopicModel implements HttpResponseListener {
    IHotTopicView hotTopicView;

    public HotTopicModel(IHotTopicView hotTopicView) {
        this.hotTopicView = hotTopicView;
    }

    // 加载病友圈热门标签
    public void loadHotTag() {
        NetWorkCommon.TribeCommon.getUserTopicLabel(this);
    }

    // 加载热门列表
    public void loadHotTopicList(int pageIndex) {
        NetWorkCommon.TribeCommon.findHotList(pageIndex, this);
    }

    @Override
    public void httpResponse(String result, int code, String msg, boolean isLast, int httpRequestID) {
        switch (httpRequestID) {
            case HttpParam.ID.TRIBE_GETUSERTOPICLABEL:
                //加载热门分类
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        // A parse failure for the labels is swallowed, so the view simply receives
                        // no bindHotTag call.
                        List<AppUserTopicLabelBean> hotTagBeanList = JsonUtil.json2Entity(result, new TypeToken<List<AppUserTopicLabelBean>>() {
                        });
                        hotTopicView.bindHotTag(hotTagBeanList);
                    } catch (Exception e) {
                    }
                } else {
                    hotTopicView.loadError(msg, httpRequestID);
                }
                // The label request never reaches loadComplete, unlike the topic request below.
                break;
            case HttpParam.ID.TRIBE_GETHOTTOPIC:
                //加载热门
                if (code == HttpParam.RESPON_SUCCESS) {
                    List<HotTopicBean> hotTopicBeanList = hotTopicView
                            .getHotTopicList();
                    try {
                        // Refresh clears before adding, so the reply replaces the list; otherwise
                        // it appends.
                        if (hotTopicView.getIsRefresh()) {
                            hotTopicBeanList.clear();
                        }
                        hotTopicBeanList.addAll(JsonUtil.json2Entity(result, new TypeToken<List<HotTopicBean>>() {
                        }));
                        hotTopicView.bindHotTopic(hotTopicBeanList, isLast);
                    } catch (Exception e) {

                    }
                } else {
                    hotTopicView.loadError(msg, httpRequestID);
                }
                // Called after success, failure or a swallowed parse error alike, so the view is
                // notified on every path through this case.
                hotTopicView.loadComplete(httpRequestID);
                break;
        }
    }
}
