/*
 * Pages the knowledge entries under one special topic. loadList sends the topic ID and a page
 * counter. httpResponse merges each reply into the list that IKnowledgeTopicView owns, clearing it
 * first when the view reports a refresh.
 */
package com.app.sister.model.library;

import com.app.sister.bean.library.KnowledgeListDto;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.view.library.IKnowledgeTopicView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class KnowledgeTopicModel implements HttpResponseListener {
    IKnowledgeTopicView knowledgeTopicView;

    public KnowledgeTopicModel(IKnowledgeTopicView iKnowledgeTopicView) {
        this.knowledgeTopicView = iKnowledgeTopicView;
    }

    // 分页加载所有列表
    public void loadList(String ID, int timer) {
        NetWorkCommon.GirlFriendCommon.findKnowledgeListBySpecial(ID, timer, this);
    }

    @Override
    public void httpResponse(String result, int code, String msg, boolean isLast, int httpRequestID) {
        switch (httpRequestID) {
            case HttpParam.ID.KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL:
                //加载主题列表
                if (code == HttpParam.RESPON_SUCCESS) {
                    List<KnowledgeListDto> knowledgeList = knowledgeTopicView.getKnowledgeList();
                    if (knowledgeTopicView.getIsRefresh()) {
                        knowledgeList.clear();
                    }
                    // Entries are appended without a duplicate check. Parsing is outside any try,
                    // so a malformed reply throws before bindList and loadComplete run.
                    knowledgeList.addAll(JsonUtil.json2Entity(result, new TypeToken<List<KnowledgeListDto>>() {
                    }));
                    knowledgeTopicView.bindList(knowledgeList, isLast);
                } else {
                    knowledgeTopicView.loadError(msg, HttpParam.ID.KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL);
                }
                // Runs after both the success and the error branch, so the view learns the request
                // has ended.
                knowledgeTopicView.loadComplete(HttpParam.ID.KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL);
                break;
        }
    }
}
