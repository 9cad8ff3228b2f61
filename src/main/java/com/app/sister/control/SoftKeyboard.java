/*
 * Tracks whether the soft keyboard is showing and calls back on each change. openSoftKeyboard and
 * closeSoftKeyboard report the new state at once. A layout listener registered in the constructor
 * infers the state from the visible frame. Both routes feed changeState, which drops repeats, so
 * each transition is reported once.
 */
package com.app.sister.control;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的打开/关闭，以及显示、隐藏的回调。
 * openSoftKeyboard/closeSoftKeyboard 直接通知回调；用户自己关掉键盘（返回键等）由根布局的高度变化检测到
 */
public class SoftKeyboard {

	public interface SoftKeyboardChanged {
		void onSoftKeyboardHide();

		void onSoftKeyboardShow();
	}

	private final ViewGroup layout;
	private final InputMethodManager im;
	private SoftKeyboardChanged callback;
	/** 当前认为的键盘状态 **/
	private boolean isShow = false;
	/** 上次根据布局测得的键盘状态 **/
	private boolean lastMeasured = false;

	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			layout.getWindowVisibleDisplayFrame(r);
			int rootHeight = layout.getRootView().getHeight();
			// More than a quarter of the root height below the visible frame counts as shown: a
			// 1920 px root with frame bottom 1100 leaves 820, which is more than 480.
			boolean measured = rootHeight - r.bottom > rootHeight / 4;
			// Only a change in the measurement is passed on, so repeated layout passes stay
			// silent.
			if (measured != lastMeasured) {
				lastMeasured = measured;
				changeState(measured);
			}
		}
	};

	public SoftKeyboard(ViewGroup layout, InputMethodManager im) {
		this.layout = layout;
		this.im = im;
		layout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	public void openSoftKeyboard() {
		View focus = layout.findFocus();
		im.showSoftInput(focus != null ? focus : layout, 0);
		changeState(true);
	}

	public void closeSoftKeyboard() {
		im.hideSoftInputFromWindow(layout.getWindowToken(), 0);
		changeState(false);
	}

	public void setSoftKeyboardCallback(SoftKeyboardChanged callback) {
		this.callback = callback;
	}

	public void unRegisterSoftKeyboardCallback() {
		// After this, layout changes are no longer reported, but open and close still call the
		// input manager.
		layout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		callback = null;
	}

	private void changeState(boolean show) {
		if (show == isShow) {
			return;
		}
		isShow = show;
		if (callback != null) {
			if (show) {
				callback.onSoftKeyboardShow();
			} else {
				callback.onSoftKeyboardHide();
			}
		}
	}
}
