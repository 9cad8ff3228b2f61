/*
 * Pages knowledge entries that match a search key. getSearchResult sends the key with a page
 * counter, and httpResponse merges each reply into the list that IKnowledgeLibrarySearchResultView
 * owns. The view's refresh flag decides whether that list is cleared before the new page is added.
 */
package com.app.sister.model.library;

import com.app.sister.bean.library.KnowledgeListDto;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.view.library.IKnowledgeLibrarySearchResultView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class KnowledgeLibrarySearchResultModel implements HttpResponseListener {
    IKnowledgeLibrarySearchResultView knowledgeLibrarySearchResultView;

    public KnowledgeLibrarySearchResultModel(IKnowledgeLibrarySearchResultView iKnowledgeLibrarySearchResultView) {
        this.knowledgeLibrarySearchResultView = iKnowledgeLibrarySearchResultView;
    }

    // 加载搜素结果
    public void getSearchResult(String key, int timer) {
        NetWorkCommon.GirlFriendCommon.getKnowledgeByTag(key, timer, this);
    }

    @Override
    public void httpResponse(String result, int code, String msg, boolean isLast, int httpRequestID) {
        switch (httpRequestID) {
            case HttpParam.ID.KNOWLEDGE_GETKNOWLEDGEBYTAG:
                //加载标签搜素结果
                if (code == HttpParam.RESPON_SUCCESS) {
                    List<KnowledgeListDto> knowledgeList = knowledgeLibrarySearchResultView.getKnowledgeList();
                    if (knowledgeLibrarySearchResultView.getIsRefresh()) {
                        knowledgeList.clear();
                    }
                    // No duplicate check is made, unlike the main library list, so an entry
                    // returned on two pages appears twice. Parsing is outside any try, so a bad
                    // reply throws before bindKnowledgeList and loadComplete run.
                    knowledgeList.addAll(JsonUtil.json2Entity(result, new TypeToken<List<KnowledgeListDto>>() {
                    }));
                    knowledgeLibrarySearchResultView.bindKnowledgeList(knowledgeList, isLast);
                } else {
                    knowledgeLibrarySearchResultView.loadError(msg, HttpParam.ID.KNOWLEDGE_GETKNOWLEDGEBYTAG);
                }
                // Reached after both success and error codes, so the view is told the request
                // ended.
                knowledgeLibrarySearchResultView.loadComplete(HttpParam.ID.KNOWLEDGE_GETKNOWLEDGEBYTAG);
                break;
        }
    }
}
