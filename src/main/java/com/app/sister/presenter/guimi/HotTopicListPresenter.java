/*
 * Forwards the tag and page index unchanged to a HotTopicListModel that the constructor creates
 * around the same view, keeping no other state.
 */
package com.app.sister.presenter.guimi;

import com.app.sister.model.guimi.HotTopicListModel;
import com.app.sister.view.guimi.IHotTopicListView;

public class HotTopicListPresenter {
	IHotTopicListView hotTopicListView;
	HotTopicListModel hotTopicListModel;

	public HotTopicListPresenter(IHotTopicListView hotTopicListView) {
		this.hotTopicListView = hotTopicListView;
		hotTopicListModel = new HotTopicListModel(this.hotTopicListView);
	}

	public void loadListByID(String tag, int pageIndex) {
		hotTopicListModel.loadListByID(tag, pageIndex);
	}
}
