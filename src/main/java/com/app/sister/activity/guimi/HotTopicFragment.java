/*
 * Shows paged hot topics in a pull-to-refresh list, with a header row of hot tags above them. Both
 * are loaded through HotTopicPresenter, and the results come back through the IHotTopicView
 * callbacks. Pull-down goes back to page 1 and reloads topics and tags; pull-up asks for the next
 * page unless the last one has been reached. pageIndex, isRefresh and islast hold the paging
 * state: the pull handlers set them before a request, and bindHotTopic and loadError update them
 * after it. loadComplete, or the last-page branch, stops the refresh indicator through
 * HandlerComplete.
 */
package com.app.sister.activity.guimi;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.adapter.guimi.HotTopicAdapter;
import com.app.sister.bean.guimi.HotTopicBean;
import com.app.sister.bean.tribe.AppUserTopicLabelBean;
import com.app.sister.common.SisterCommon;
import com.app.sister.presenter.guimi.HotTopicPresenter;
import com.app.sister.service.http.HttpParam;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.guimi.IHotTopicView;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HotTopicFragment extends Fragment implements IHotTopicView {
	private PullToRefreshListView list_hottopic;
	private List<HotTopicBean> hotTopicList = new ArrayList<HotTopicBean>();
	private int pageIndex = 1;
	/**
	 * Stays false until bindHotTopic reports the final page; while it is true, pull-up only shows
	 * a toast and sends no request.
	 */
	private boolean islast = false;
	/**
	 * True when the latest request came from a pull-down or the first load, false for a pull-up;
	 * loadError and getIsRefresh read it.
	 */
	private boolean isRefresh = true;

	HotTopicAdapter adapter;

	GuimiActivity guimiActivity;

	HotTopicPresenter hotTopicPresenter;
	HandlerComplete handlerComplete;

	DisplayImageOptions options = null;

	LinearLayout linear_hottag;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment must be hosted by GuimiActivity, otherwise this cast throws
		// ClassCastException.
		guimiActivity = (GuimiActivity) this.getActivity();
		this.initImageLoad();
		View contextView = inflater.inflate(R.layout.activity_topic_hot,
				container, false);
		list_hottopic = (PullToRefreshListView) contextView
				.findViewById(R.id.list_hottopic);
		list_hottopic.setMode(PullToRefreshBase.Mode.BOTH);
		list_hottopic
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isRefresh = true;
						pageIndex = 1;
						hotTopicPresenter.loadHotTopic(pageIndex);
						hotTopicPresenter.loadHotTag();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isRefresh = false;
						// For example, after page 2 loaded with islast still false, pageIndex
						// becomes 3 and page 3 is requested.
						if (!islast) {
							pageIndex++;
							hotTopicPresenter.loadHotTopic(pageIndex);

						} else {
							ToastUtil.showShotToast("已加载全部数据");
							// The pull gesture already started the refresh indicator, so it has to
							// be stopped here even though no request is sent.
							handlerComplete.sendEmptyMessage(0);
						}

					}
				});

		ListView mListView = list_hottopic.getRefreshableView();

		LayoutInflater inflaterHeader = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headView = inflaterHeader.inflate(R.layout.header_hot_topic,
				mListView, false);
		linear_hottag = (LinearLayout) headView.findViewById(R.id.linear_hottag);
		// The header holds linear_hottag, which bindHotTag fills later; being a list header, it
		// scrolls with the topics.
		mListView.addHeaderView(headView);

		// Created before the first load so that loadComplete always has a handler to post to.
		handlerComplete = new HandlerComplete(this);

		adapter = new HotTopicAdapter(hotTopicList, guimiActivity);
		list_hottopic.setAdapter(adapter);
		
		// The refresh listener above only uses hotTopicPresenter once the user pulls, and by then
		// it is assigned here; the first load asks for page 1 and the tags.
		hotTopicPresenter = new HotTopicPresenter(this);
		hotTopicPresenter.loadHotTopic(pageIndex);
		hotTopicPresenter.loadHotTag();
		return contextView;
	}

	private void initImageLoad() {
		// bindHotTag uses these options for every tag image, so they must exist before any tags
		// are bound; a failed or empty image URL shows the carousel placeholder.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(SisterApplication.getInstance().isCache)
				.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
				.showImageOnFail(R.drawable.gumi_carouselloading)
				.showImageForEmptyUri(R.drawable.gumi_carouselloading).build();
	}

	@Override
	public void loginError(String msg) {

	}

	@Override
	public void bindHotTag(List<AppUserTopicLabelBean> list) {
		// Tags are reloaded on every pull-down, so the old views are cleared first to keep them
		// from piling up.
		linear_hottag.removeAllViews();
		// One LayoutParams instance is shared by all tag views, each with an 18dp right margin
		// converted to pixels.
		LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpParams.setMargins(0, 0, SisterCommon.ActivityCommon.dip2px(this.getActivity(), 18), 0);
		for (final AppUserTopicLabelBean itemTagModel : list) {
			LayoutInflater infInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view_HotTag = infInflater.inflate(R.layout.adapter_topichottag, null);
			
			TextView textview_tagname = (TextView) view_HotTag.findViewById(R.id.textview_tagname);
			ImageView imageview_tagimage = (ImageView) view_HotTag.findViewById(R.id.imageview_tagimage);
			
			textview_tagname.setText(itemTagModel.getLabelName());
			UniversalImageHelper.getInstance().displayImage(itemTagModel.getImgUrl(), 
					imageview_tagimage, options, new SimpleImageLoadingListener());
			// The bean is kept as the view's tag so the click handler can read it back from the
			// clicked view.
			view_HotTag.setTag(itemTagModel);
			view_HotTag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUserTopicLabelBean tempTagModel=(AppUserTopicLabelBean) v.getTag();
					Vector<String> keys=new Vector<String>();
					Vector<String> values=new Vector<String>();
					// Keys and values are paired by position; these names match the extras
					// HotTopicListActivity reads with getStringExtra.
					keys.add("tagID");
					keys.add("tagName");
					values.add(tempTagModel.getID());
					values.add(tempTagModel.getLabelName());
					ActivityUtil.startActivity(guimiActivity, HotTopicListActivity.class,
							keys, values);
				}
			});
			view_HotTag.setLayoutParams(lpParams);
			linear_hottag.addView(view_HotTag);
		}

	}

	@Override
	public boolean getIsRefresh() {
		return isRefresh;
	}

	@Override
	public List<HotTopicBean> getHotTopicList() {
		return hotTopicList;
	}

	@Override
	public void bindHotTopic(List<HotTopicBean> hotTopicList, boolean islast) {
		// Replaces both the list field and the last-page flag, then redraws the adapter.
		this.hotTopicList = hotTopicList;
		this.islast = islast;
		adapter.notifyDataSetChanged();
	}

	static class HandlerComplete extends Handler {
		WeakReference<HotTopicFragment> fragment;

		public HandlerComplete(HotTopicFragment fragment) {
			// Holding the fragment through a weak reference means pending messages do not keep it
			// alive.
			this.fragment = new WeakReference<HotTopicFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 is the only one handled; it ends the pull-to-refresh animation on the main
			// thread, where onCreateView created this handler.
			case 0:
				fragment.get().list_hottopic.onRefreshComplete();
				break;
			}
		}
	}

	@Override
	public void loadError(String msg, int id) {
		// only a failed hot topic page load rolls back the page index
		switch (id) {
		case HttpParam.ID.TRIBE_GETHOTTOPIC:
			// For example, a failed pull-up for page 3 sets pageIndex back to 2, so the next
			// pull-up asks for page 3 again; a failed pull-down leaves it at 1.
			if (!isRefresh) {
				if (pageIndex > 1)
					pageIndex--;
			}
			break;
		}
		// The toast is shown for every failure, including failed tag loads.
		ToastUtil.showShotToast(msg);
	}

	@Override
	public void loadComplete(int id) {
		// Posting a message instead of calling onRefreshComplete directly ends the refresh after
		// the current callback has returned.
		handlerComplete.sendEmptyMessage(0);
	}

}
