/*
 * View callbacks that receive a share channel list, on top of IBaseView's load and login
 * callbacks.
 */
package com.app.sister.view.auto;

import com.app.sister.bean.share.ShareChannlBean;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * 诊断结果V
 *
 */

public interface IAutoResultView extends IBaseView{
   public void setShareChannl(List<ShareChannlBean> dtos);
}
