/*
 * Shows the service agreement as a fixed block of text under a title bar that has the default back
 * button and no right button.
 */
package com.app.sister.activity.login;

import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.common.SisterCommon;

/**
 * 晓妹妹服务协议
 */
public class PrivateRolesActivity extends BaseActivity {

	/**
	 * 每段前面用空格缩进，显示前经过ToDBC处理
	 */
	private final String ROLESMESSAGE = "        欢迎使用晓妹妹。在使用本应用提供的各项服务之前，请仔细阅读本协议。您使用本应用即表示同意本协议的全部内容。\n"
			+ "        一、服务内容\n        晓妹妹为用户提供妇科健康自检、疾病攻略、师兄咨询、部落交流及健康学院等服务。自检结果及咨询意见仅供参考，不能代替医生的诊断和治疗，如有不适请及时就医。\n"
			+ "        二、用户账号\n        用户通过手机号或第三方账号登录，应妥善保管自己的账号，对账号下的一切行为负责。\n"
			+ "        三、用户行为\n        用户发布的话题、评论、私信等内容不得违反国家法律法规，不得含有色情、暴力、广告、侮辱他人等信息。对违反规定的内容，晓妹妹有权删除，并视情节暂停或终止该账号的使用。\n"
			+ "        四、隐私保护\n        晓妹妹尊重并保护用户隐私，未经用户同意不会向第三方公开用户的个人信息，法律法规另有规定的除外。\n"
			+ "        五、积分\n        积分通过在应用内的活动获得，可用于创建小组、咨询等，不能兑换现金。\n"
			+ "        六、其他\n        晓妹妹有权根据需要修改本协议，修改后的协议在应用内公布后生效。";

	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_private_roles);

		TextView textview_rolesMessage = (TextView) findViewById(R.id.textview_rolesMessage);
		// ToDBC is applied at display time, so the constant keeps its original leading spaces.
		textview_rolesMessage.setText(SisterCommon.StringCommon.ToDBC(ROLESMESSAGE));
	}

	/**
	 * Nothing to load; all the text is built into this class.
	 */
	@Override
	protected void initData() {

	}

	public void initTitleView() {
		setTitleText(R.string.action_bar_title_user_roles);
		setLeftDefault();
		setRight2Miss();
	}

}
