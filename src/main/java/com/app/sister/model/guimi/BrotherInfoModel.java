/*
 * Fetches one friend's detail by ID and binds the parsed BrotherBean to IBrotherInfoView. The
 * reply arrives through httpResponse because the model registers itself as the listener.
 */
package com.app.sister.model.guimi;

import com.app.sister.bean.guimi.BrotherBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.guimi.IBrotherInfoView;

public class BrotherInfoModel implements HttpResponseListener {
    IBrotherInfoView brotherInfoView;

    public BrotherInfoModel(IBrotherInfoView iBrotherInfoView) {
        this.brotherInfoView = iBrotherInfoView;
    }

    // 根据ID加载闺友信息
    public void loadBrotherInfo(String id) {
        NetWorkCommon.GirlFriendCommon.findBrotherDetailByID(id, this);
    }

    @Override
    public void httpResponse(String result, int code, String msg, boolean isLast, int httpRequestID) {
        switch (httpRequestID) {
            case HttpParam.ID.GET_BROTHER_INFO:
                //根据ID加载闺友信息
                if (code == HttpParam.RESPON_SUCCESS) {
                    // The object is parsed inline with no try, so malformed JSON throws out of
                    // httpResponse. RESPON_BAD_ID is routed to loginError and any other failure to
                    // a toast.
                    brotherInfoView.bindInfo(JsonUtil.json2Entity(result, BrotherBean.class));
                } else if (code == HttpParam.RESPON_BAD_ID) {
                    brotherInfoView.loginError(msg);
                } else {
                    ToastUtil.showShotToast(msg);
                }
                break;
        }
    }
}
