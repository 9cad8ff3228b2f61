/*
 * Shows the acknowledgements screen; initView sets the layout and bar buttons, and initData sets
 * the title afterwards.
 */
package com.app.sister.activity.user;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;

public class UserAcknowledgements extends BaseActivity {

	@Override
	protected void initView() {
		addContent(R.layout.activity_user_acknowledgements);

		setLeftDefault();
		setRight2Miss();
	}

	@Override
	protected void initData() {
		setTitleText(R.string.action_bar_title_user_acknowledgements);
	}
}
