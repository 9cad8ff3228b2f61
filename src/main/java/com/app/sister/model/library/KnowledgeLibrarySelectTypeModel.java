/*
 * Loads the special-topic types for the knowledge library and binds the parsed JsonTopic list to
 * IKnowledgeLibrarySelectTypeView. The reply arrives through httpResponse because loadList
 * registers this model as the listener.
 */
package com.app.sister.model.library;

import com.app.sister.bean.library.JsonTopic;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.view.library.IKnowledgeLibrarySelectTypeView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class KnowledgeLibrarySelectTypeModel implements HttpResponseListener {
    IKnowledgeLibrarySelectTypeView knowledgeLibrarySelectTypeView;

    public KnowledgeLibrarySelectTypeModel(IKnowledgeLibrarySelectTypeView knowledgeLibrarySelectTypeView) {
        this.knowledgeLibrarySelectTypeView = knowledgeLibrarySelectTypeView;
    }

    // 加载列表
    public void loadList() {
        NetWorkCommon.GirlFriendCommon.findSpecialTopicList(this);
    }

    @Override
    public void httpResponse(String result, int code, String msg, boolean isLast, int httpRequestID) {
        switch (httpRequestID) {
            case HttpParam.ID.GIRLFRIEND_GETSPECIALTOPICLIST:
                //加载类型列表
                if (code == HttpParam.RESPON_SUCCESS) {
                    List<JsonTopic> topics = JsonUtil.json2Entity(result, new TypeToken<List<JsonTopic>>() {
                    });
                    // The list is handed over whole with no paging, and this request has no
                    // loadComplete call.
                    knowledgeLibrarySelectTypeView.bindList(topics);
                } else {
                    // Every non-success code, RESPON_BAD_ID included, goes to loadError with the
                    // request ID rather than to a toast.
                    knowledgeLibrarySelectTypeView.loadError(msg, httpRequestID);
                }
                break;
        }
    }
}
