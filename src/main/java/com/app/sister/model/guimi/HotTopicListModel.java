/*
 * Pages through topics filtered by a label. loadListByID requests one page, and httpResponse
 * merges the result into the list that IHotTopicListView owns. The refresh flag is read from the
 * view when the reply arrives, not when the request is sent.
 */
package com.app.sister.model.guimi;

import com.app.sister.bean.guimi.HotTopicBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.view.guimi.IHotTopicListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HotTopicListModel implements HttpResponseListener {
    IHotTopicListView hotTopicListView;

    public HotTopicListModel(IHotTopicListView view) {
        this.hotTopicListView = view;
    }

    // 按类型加载所有列表
    public void loadListByID(String typeID, int pageIndex) {
        NetWorkCommon.TribeCommon.getTopicByLable(typeID, pageIndex, this);
    }

    @Override
    public void httpResponse(String result, int code, String msg, boolean isLast, int httpRequestID) {
        switch (httpRequestID) {
            case HttpParam.ID.TRIBE_GETTOPICBYLABLE:
                //加载病友圈（通过标签）
                if (code == HttpParam.RESPON_SUCCESS) {
                    List<HotTopicBean> hotTopicBeanList = hotTopicListView
                            .getHotTopicList();
                    try {
                        // On refresh the existing items are cleared first, so the reply replaces
                        // the list; otherwise the new page is appended after the current items.
                        if (hotTopicListView.getIsRefresh()) {
                            hotTopicBeanList.clear();
                        }
                        hotTopicBeanList.addAll(JsonUtil.json2Entity(result, new TypeToken<List<HotTopicBean>>() {
                        }));
                        hotTopicListView.bindList(hotTopicBeanList, isLast);
                    } catch (Exception e) {

                    }
                } else {
                    hotTopicListView.loadError(msg, httpRequestID);
                }
                // loadComplete runs on success, on failure and when parsing throws. If parsing
                // throws after a refresh clear, the list is left empty and bindList is skipped.
                hotTopicListView.loadComplete(httpRequestID);
                break;
        }
    }
}
