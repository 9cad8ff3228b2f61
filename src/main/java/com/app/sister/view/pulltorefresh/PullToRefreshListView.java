/*
 * Plugs a ListView into PullToRefreshBase. The pull-down tip lives in a non-selectable header row,
 * and the pull-up tip is a separate TextView below the list; showRefreshing just toggles their
 * visibility. The edge checks compare the first or last child against the list's padding.
 */
package com.app.sister.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.util.ConvertUtil;

/**
 * 带下拉刷新、上拉加载的 ListView。
 * ListView 固定带一个头部行（下拉刷新提示），所以条目点击的 position 比数据下标大 1
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView headerText;
	private TextView footerText;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// attrs are passed through, so list attributes written for this view in XML apply to the
		// inner ListView.
		ListView listView = new ListView(context, attrs);
		// A view id is needed for the ListView to save and restore its own state.
		listView.setId(android.R.id.list);
		listView.setVisibility(View.VISIBLE);

		// 下拉刷新提示放在 ListView 的头部行，外面包一层使提示隐藏时该行高度为 0
		FrameLayout headerFrame = new FrameLayout(context);
		headerText = createTipView(context, R.string.view_pull_refreshing);
		headerFrame.addView(headerText);
		// false makes the header unselectable, so tapping the tip fires no item click; it still
		// occupies position 0.
		listView.addHeaderView(headerFrame, null, false);
		listView.setHeaderDividersEnabled(false);

		// 上拉加载提示放在 ListView 下面（基类把 ListView 加在最前）
		footerText = createTipView(context, R.string.view_pull_loading_more);
		// The footer is added before the base class inserts the ListView at index 0, which pushes
		// the footer below the list.
		addView(footerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return listView;
	}

	private TextView createTipView(Context context, int textRes) {
		TextView tip = new TextView(context);
		int padding = ConvertUtil.dip2px(context, 10);
		tip.setPadding(padding, padding, padding, padding);
		tip.setGravity(Gravity.CENTER);
		tip.setTextColor(0xFF999999);
		tip.setText(textRes);
		// Tips start GONE and take no space, so the header row collapses until showRefreshing
		// shows it.
		tip.setVisibility(View.GONE);
		return tip;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		// An empty list counts as being at the top, so a pull works on it.
		if (listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		int childCount = listView.getChildCount();
		if (childCount == 0) {
			// An empty list also counts as being at the bottom, so either pull works on it.
			return true;
		}
		// getCount includes the header row, so with 10 items the count is 11 and the last position
		// is 10.
		return listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(childCount - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	@Override
	protected void showRefreshing(boolean fromStart, boolean show) {
		(fromStart ? headerText : footerText).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}
}
