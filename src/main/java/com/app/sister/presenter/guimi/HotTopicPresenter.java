/*
 * Delegates the topic-page load and the tag load to a HotTopicModel built with the same view, so
 * the presenter itself holds no other state.
 */
package com.app.sister.presenter.guimi;

import com.app.sister.model.guimi.HotTopicModel;
import com.app.sister.view.guimi.IHotTopicView;

public class HotTopicPresenter {

	IHotTopicView hotTopicView;
	HotTopicModel hotTopicModel;

	public HotTopicPresenter(IHotTopicView hotTopicView) {
		this.hotTopicView = hotTopicView;
		hotTopicModel = new HotTopicModel(this.hotTopicView);
	}

	public void loadHotTopic(int pageIndex) {
		hotTopicModel.loadHotTopicList(pageIndex);
	}

	public void loadHotTag() {
		hotTopicModel.loadHotTag();
	}
}
