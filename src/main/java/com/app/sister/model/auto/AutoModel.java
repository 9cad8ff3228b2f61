/*
 * Model for the self-diagnosis page. It sends banner, menu-list and click-count requests through
 * NetWorkCommon, passing itself as the listener, and receives the replies in its own httpResponse.
 * Replies are dispatched by request ID. Parsed top banners and menu items go into the IAutoView
 * supplied at construction, which is the only state the model keeps.
 */
package com.app.sister.model.auto;

import com.app.sister.bean.guimi.GuimiTopImageBean;
import com.app.sister.bean.system.MenuModel;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.auto.IAutoView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AutoModel implements HttpResponseListener {
    /**
     * View that receives parsed results; it is set once in the constructor and is used without a
     * null check.
     */
    IAutoView autoView;

    public AutoModel(IAutoView iAutoView) {
        this.autoView = iAutoView;
    }

    // 记录点击广告
    public void setBannerClickCount(String relationID) {
        NetWorkCommon.TribeCommon.setBannerLog(relationID, 1, this);
    }

    // 记录点击总数
    public void setAutoClcikCount() {
        NetWorkCommon.UsersCommon.addCounter("", "", 0, 1, 4, this);
    }

    // 加载菜单列表
    public void loadMenuList() {
        NetWorkCommon.UsersCommon.getAttrConfigList("zizhensy", this);
    }

    // 获取自诊页顶部广告
    public void loadTopImages() {
        NetWorkCommon.TribeCommon.GetBanners(3, this);
    }

    @Override
    public void httpResponse(String result, int code, String msg, boolean isLast, int httpRequestID) {
        // Only the banner and menu request IDs have a case here; any other ID reaching this
        // listener does nothing.
        switch (httpRequestID) {
            case HttpParam.ID.GET_GUIMI_TOP_IMAGE:
                //获取自诊广告
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        // A parse failure is caught and only printed, so the view gets no
                        // setTopImage call for this reply.
                        List<GuimiTopImageBean> list = JsonUtil.json2Entity(result, new TypeToken<List<GuimiTopImageBean>>() {
                        });
                        autoView.setTopImage(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == HttpParam.RESPON_BAD_ID) {
                    // RESPON_BAD_ID goes to the view's login handler instead of a toast.
                    autoView.loginError(msg);
                } else {
                    ToastUtil.showShotToast(msg);
                }
                break;
            case HttpParam.ID.USER_GETATTRCONFIGLIST:
                //加载菜单列表
                if (code == HttpParam.RESPON_SUCCESS) {
                    // Unlike the banner branch, this parse is not wrapped in try, and a
                    // non-success code is dropped with no toast or view callback.
                    List<MenuModel> menuModels = JsonUtil.json2Entity(result, new TypeToken<List<MenuModel>>() {
                    });
                    autoView.setMenuList(menuModels);
                }
                break;
        }
    }
}
