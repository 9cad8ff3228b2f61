/*
 * Builds centred edit and pick-from-list popups that write the user's choice straight into
 * TextViews the caller passes in. It also holds the popup factory that PicturesMenu uses too. Each
 * popup is created, wired and shown in one call and is never returned, so only its own buttons or
 * an outside tap close it.
 */
package com.app.sister.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.sister.R;

import java.util.List;

/**
 * 编辑、选择弹框
 */
public class PopupWindowUtil {

	/**
	 * 编辑框：内容预填target的文字，确定后写回target
	 */
	public static void editPopupwindow(Activity a, String title, View parent, final TextView target) {
		View view = LayoutInflater.from(a).inflate(R.layout.util_popup_edit, null);
		final PopupWindow popup = newPopup(view);
		((TextView) view.findViewById(R.id.util_popup_edit_title)).setText(title);
		final EditText edit = (EditText) view.findViewById(R.id.util_popup_edit_text);
		// The current text is copied in, so the user edits the value already shown; cancel leaves
		// target untouched.
		edit.setText(target.getText());
		view.findViewById(R.id.util_popup_edit_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		view.findViewById(R.id.util_popup_edit_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whatever is in the box is written back, including an empty string; nothing is
				// validated here.
				target.setText(edit.getText().toString());
				popup.dismiss();
			}
		});
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 列表选择：nameView显示选中的文字，idView为其序号（从1开始）
	 */
	public static void ChoosePopupwindow(Activity a, String title, View parent, final TextView nameView,
			final TextView idView, final List<String> items) {
		View view = LayoutInflater.from(a).inflate(R.layout.util_popup_choose, null);
		final PopupWindow popup = newPopup(view);
		((TextView) view.findViewById(R.id.util_popup_choose_title)).setText(title);
		ListView list = (ListView) view.findViewById(R.id.util_popup_choose_list);
		// Rows map one to one onto items, so the click position indexes items directly.
		list.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
				nameView.setText(items.get(position));
				// position counts from 0, so the first row is written as "1" and the third as "3".
				idView.setText(String.valueOf(position + 1));
				popup.dismiss();
			}
		});
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/** 有背景时点击外部可关闭 */
	static PopupWindow newPopup(View view) {
		// The last argument makes the popup focusable, which the edit popup needs so its EditText
		// can take the keyboard.
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent drawable satisfies the background requirement without changing the
		// inflated layout's own look.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return popup;
	}
}
