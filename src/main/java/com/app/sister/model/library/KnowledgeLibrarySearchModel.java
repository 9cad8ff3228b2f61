/*
 * Loads the tag choices for knowledge-library search and passes them to
 * IKnowledgeLibrarySearchView. getSearchTag sends the request with this model as the listener, and
 * httpResponse parses the reply into a list of KnowledgeSearchTagBean.
 */
package com.app.sister.model.library;

import com.app.sister.bean.library.KnowledgeSearchTagBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.library.IKnowledgeLibrarySearchView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class KnowledgeLibrarySearchModel implements HttpResponseListener {
    IKnowledgeLibrarySearchView knowledgeLibrarySearchView;

    public KnowledgeLibrarySearchModel(IKnowledgeLibrarySearchView iKnowledgeLibrarySearchView) {
        this.knowledgeLibrarySearchView = iKnowledgeLibrarySearchView;
    }

    // 加载搜素标签
    public void getSearchTag() {
        NetWorkCommon.GirlFriendCommon.findKnowledgeLibrarySelectTags(this);
    }

    @Override
    public void httpResponse(String result, int code, String msg, boolean isLast, int httpRequestID) {
        switch (httpRequestID) {
            case HttpParam.ID.KNOWLEDGE_GETSELECTTAGS:
                //加载标签
                if (code == HttpParam.RESPON_SUCCESS) {
                    // Parsing is not wrapped in try, so malformed JSON throws out of httpResponse.
                    // Every non-success code, RESPON_BAD_ID included, ends in a toast of the
                    // server message.
                    List<KnowledgeSearchTagBean> tags = JsonUtil.json2Entity(result, new TypeToken<List<KnowledgeSearchTagBean>>() {
                    });
                    knowledgeLibrarySearchView.bindSearchTag(tags);
                } else {
                    ToastUtil.showShotToast(msg);
                }
                break;
        }
    }
}
