package com.app.sister.view.tribe;

import com.app.sister.bean.tribe.TribeMessageBean;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * 部落消息V
 *
 */

public interface ITribeMessageView extends IBaseView{
	/**
	 * 取得消息集合
	 * @return
	 */
	public List<TribeMessageBean> getMessageList();

	/**
	 * 绑定已加载的全部消息（各页合并后的集合）
	 * @param messageList
	 * @param isLast 是否最后一页
	 */
	public void bindMessageList(List<TribeMessageBean> messageList, boolean isLast);
}
