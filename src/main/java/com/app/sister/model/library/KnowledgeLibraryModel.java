/*
 * Pages the knowledge library, merging each reply into the list held by IKnowledgeLibraryView.
 * getLibraryList sends a page counter with the first and last post dates. httpResponse parses a
 * KnowledgeSearchOutDtoBean and clears the list on refresh. It then adds only entries whose
 * KnowledgeID is not already in the current page window, and writes the head item's date back
 * through setFirstPostDate.
 */
package com.app.sister.model.library;

import com.app.sister.bean.library.KnowledgeListDto;
import com.app.sister.bean.library.KnowledgeSearchOutDtoBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.view.library.IKnowledgeLibraryView;

import java.util.List;

public class KnowledgeLibraryModel implements HttpResponseListener {
    IKnowledgeLibraryView knowledgeLibraryView;

    public KnowledgeLibraryModel(IKnowledgeLibraryView knowledgeLibraryView) {
        this.knowledgeLibraryView = knowledgeLibraryView;
    }

    // 分页加载所有列表
    public void getLibraryList(int pageTimer, String FirstPostDate, String LastPostDate) {
        NetWorkCommon.GirlFriendCommon.pagerKnowledgeLibraryIndex(pageTimer, FirstPostDate, LastPostDate, this);
    }

    // 只添加当前页中尚未存在的条目
    private void checkIsExistsList(KnowledgeSearchOutDtoBean tempModel, List<KnowledgeListDto> knowledgeList) {
        // Assumes ten items per page. With getPageIndex() 3 the scan starts at index 20, so
        // entries of earlier pages are never compared; page 1 starts at 0 and scans everything.
        int tempListCount = (knowledgeLibraryView.getPageIndex() - 1) * 10;
        for (int i = 0; i < tempModel.getDataList().size(); i++) {
            boolean isExistsList = false;
            // The upper bound is re-read each pass, so items added earlier in this same reply are
            // checked too. An ID repeated within one reply is added once. The scan does not stop
            // at the first match.
            for (int j = tempListCount; j < knowledgeList.size(); j++) {
                if (tempModel.getDataList().get(i).getKnowledgeID().equals(knowledgeList.get(j).getKnowledgeID())) {
                    isExistsList = true;
                }
            }
            if (!isExistsList) {
                knowledgeList.add(tempModel.getDataList().get(i));
            }
        }
    }

    @Override
    public void httpResponse(String result, int code, String msg, boolean isLast, int httpRequestID) {
        switch (httpRequestID) {
            case HttpParam.ID.GIRLFRIEND_GETOPICS:
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        KnowledgeSearchOutDtoBean searchModel = JsonUtil.json2Entity(result, KnowledgeSearchOutDtoBean.class);
                        List<KnowledgeListDto> knowledgeList = knowledgeLibraryView.getKnowledgeList();
                        // An empty page goes to notLoadData and leaves the list untouched, even
                        // when a refresh was requested.
                        if (searchModel.getDataList().size() > 0) {
                            if (knowledgeLibraryView.getIsRefresh()) {
                                knowledgeList.clear();
                            }
                            checkIsExistsList(searchModel, knowledgeList);
                            if (searchModel.getDataList().size() != 0) {
                                // The date comes from the first element of the merged list, not
                                // from the new page, so on an append it stays the date of the
                                // existing head.
                                knowledgeLibraryView.setFirstPostDate(knowledgeList.get(0).getCreatedDate());
                            }
                            knowledgeLibraryView.bindLibrary(knowledgeList, isLast);
                        } else {
                            knowledgeLibraryView.notLoadData();
                        }
                    } catch (Exception e) {

                    }
                } else {
                    knowledgeLibraryView.loadError(msg, HttpParam.ID.GIRLFRIEND_GETOPICS);
                }
                knowledgeLibraryView.loadComplete(HttpParam.ID.GIRLFRIEND_GETOPICS);
                break;
        }
    }
}
