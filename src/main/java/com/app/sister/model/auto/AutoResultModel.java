/*
 * Fetches the share channels for the result screen and hands them to IAutoResultView.
 * getAllShareChannl sends the request with this model as the listener, and httpResponse parses the
 * reply.
 */
package com.app.sister.model.auto;

import com.app.sister.bean.share.ShareChannlBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.auto.IAutoResultView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AutoResultModel implements HttpResponseListener {
    private IAutoResultView autoResultView;

    public AutoResultModel(IAutoResultView autoResultViewVal) {
        autoResultView = autoResultViewVal;
    }

    public void getAllShareChannl() {
        NetWorkCommon.UsersCommon.getAllShareChannl("1", this);
    }

    @Override
    public void httpResponse(String result, int code, String msg, boolean isLast, int httpRequestID) {
        switch (httpRequestID) {
            case HttpParam.ID.USERS_GETALLSHARECHANNL:
                if (code == HttpParam.RESPON_SUCCESS) {
                    // Every non-success code, RESPON_BAD_ID included, ends in a toast of the
                    // server message rather than a view callback. A parse exception here is not
                    // caught and leaves httpResponse.
                    List<ShareChannlBean> shareChannlBeen = JsonUtil.json2Entity(result, new TypeToken<List<ShareChannlBean>>() {
                    });
                    autoResultView.setShareChannl(shareChannlBeen);
                } else {
                    ToastUtil.showShotToast(msg);
                }
                break;

        }
    }
}
