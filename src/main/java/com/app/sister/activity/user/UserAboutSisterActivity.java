/*
 * Shows the about screen: a title bar with a back action, then a fixed introduction text that is
 * run through ToDBC before it is set on the text view.
 */
package com.app.sister.activity.user;

import android.view.View;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.common.SisterCommon;

public class UserAboutSisterActivity extends BaseActivity implements
		View.OnClickListener {

	public String LOGTAG = UserAboutSisterActivity.class.getSimpleName();

	private final String ABOUTMESSAGE = "        晓妹妹，专注解决14-25岁年轻女性妇科健康问题，主要针对白带异常、私处瘙痒等常见阴道炎症状，提供“自检-攻略-咨询-交流-科普”一站式解决方案。\n        晓妹妹，让小妹妹的烦恼成为昨天。";
	
	@Override
	protected void initView() {
		// The title bar is set up first; findViewById below works only after addContent has added
		// the layout.
		initTitleView();
		addContent(R.layout.activity_user_aboutsister);

		TextView textview_aboutMessage = (TextView) findViewById(R.id.textview_aboutMessage);
		textview_aboutMessage.setText(SisterCommon.StringCommon.ToDBC(ABOUTMESSAGE));

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initTitleView() {
		setTitleText(R.string.action_bar_title_user_about);
		setLeftDefault();
		setRight2Miss();
	}

	@Override
	public void onClick(View v) {
		// No view IDs are handled, so every click falls through and does nothing.
		switch (v.getId()) {

		}
	}

}
