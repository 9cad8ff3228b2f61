/*
 * Static contact screen: initView sets the title bar, keeping the default left button and hiding
 * the second right one, and inflates the contact layout; initData loads nothing, and onClick
 * handles no ids.
 */
package com.app.sister.activity.user;

import android.view.View;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;

public class UserContactUsActivity extends BaseActivity implements View.OnClickListener {
	
	public String LOGTAG = UserContactUsActivity.class.getSimpleName();

	@Override
	protected void initView() {
		
		initTitleView();
		
		this.addContent(R.layout.activity_user_contactus);
		
	}
	
	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
	}
	
	/**
	 * 初始化标题
	 */
	public void initTitleView() {
		this.setTitleText(R.string.action_bar_title_user_contactus);
		setLeftDefault();
		this.setRight2Miss();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
