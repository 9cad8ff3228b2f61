/*
 * Works as a touch state machine. onInterceptTouchEvent watches drags over the content until
 * checkPullStart calls one a pull, then takes the gesture; onTouchEvent measures the distance and,
 * on release, calls startRefresh. downY and pullFrom are shared by both handlers. While refreshing
 * is true all pull handling stops, so the caller must call onRefreshComplete before another pull
 * can start. Subclasses supply the content view and report when it sits at its top or bottom.
 */
package com.app.sister.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.app.sister.util.ConvertUtil;

/**
 * 下拉刷新/上拉加载的容器：内容 View 在顶部时向下拖动触发 onPullDownToRefresh，
 * 在底部时向上拖动触发 onPullUpToRefresh（受 Mode 限制），调用方处理完后调用 onRefreshComplete
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * pullFrom records which edge the current gesture pulls from; it is reset on every DOWN, UP
	 * and CANCEL.
	 */
	private static final int PULL_NONE = 0, PULL_START = 1, PULL_END = 2;
	/** 松手时至少拖动的距离(dp) **/
	private static final int PULL_DISTANCE_DP = 40;

	private final T refreshableView;
	private final int touchSlop;
	private final int pullDistance;
	/**
	 * By default only pulling from the top is allowed; pulling up must be enabled with setMode.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> refreshListener;
	private boolean refreshing = false;
	private float downY;
	private int pullFrom = PULL_NONE;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = ConvertUtil.dip2px(context, PULL_DISTANCE_DP);
		// This runs inside the base constructor, before subclass field initialisers. A subclass
		// field given an initialiser would overwrite what this call assigned to it.
		refreshableView = createRefreshableView(context, attrs);
		// Index 0 puts the content first, and weight 1 with zero height lets it fill whatever
		// space other children, such as a footer, leave.
		addView(refreshableView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** 创建内容 View **/
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否在最顶部 **/
	protected abstract boolean isReadyForPullStart();

	/** 内容是否在最底部 **/
	protected abstract boolean isReadyForPullEnd();

	/** 显示或隐藏刷新提示 **/
	protected abstract void showRefreshing(boolean fromStart, boolean show);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener = listener;
	}

	/** 刷新结束，隐藏提示，可以再次拖动刷新 **/
	public void onRefreshComplete() {
		refreshing = false;
		// Both tips are hidden, so it does not matter which edge started the refresh.
		showRefreshing(true, false);
		showRefreshing(false, false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While disabled or refreshing, every touch passes through to the content unchanged.
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullFrom = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once pullFrom is set, returning true takes over the gesture: the content receives
			// CANCEL and later events go to onTouchEvent.
			checkPullStart(ev.getY() - downY);
			return pullFrom != PULL_NONE;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		// dy is computed before the switch; for DOWN it uses the old downY and is ignored.
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullFrom = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			// The pull edge is decided once per gesture. This also covers touches that reached
			// here directly because no child took the DOWN.
			if (pullFrom == PULL_NONE) {
				checkPullStart(dy);
			}
			return true;
		case MotionEvent.ACTION_UP:
			// At density 2, pullDistance is 80 px, so releasing after a 100 px drag down refreshes
			// while a 60 px drag does nothing.
			if (pullFrom == PULL_START && dy >= pullDistance) {
				startRefresh(true);
			} else if (pullFrom == PULL_END && -dy >= pullDistance) {
				startRefresh(false);
			}
			pullFrom = PULL_NONE;
			return true;
		case MotionEvent.ACTION_CANCEL:
			pullFrom = PULL_NONE;
			return true;
		default:
			return true;
		}
	}

	private void checkPullStart(float dy) {
		// Drags within touchSlop are ignored. The top is checked first, so a downward drag can
		// never start a pull-up.
		if (dy > touchSlop && mode.canPullStart() && isReadyForPullStart()) {
			pullFrom = PULL_START;
		} else if (dy < -touchSlop && mode.canPullEnd() && isReadyForPullEnd()) {
			pullFrom = PULL_END;
		}
	}

	private void startRefresh(boolean fromStart) {
		// refreshing is set before the listener runs, so an onRefreshComplete call made inside the
		// listener still leaves the view not refreshing.
		refreshing = true;
		showRefreshing(fromStart, true);
		if (refreshListener != null) {
			if (fromStart) {
				refreshListener.onPullDownToRefresh(this);
			} else {
				refreshListener.onPullUpToRefresh(this);
			}
		}
	}
}
