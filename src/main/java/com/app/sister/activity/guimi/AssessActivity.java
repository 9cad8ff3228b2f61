package com.app.sister.activity.guimi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.StarView;

/**
 * 评价师父
 * 
 */
public class AssessActivity extends BaseActivity implements HttpResponseListener
{
	private String id;
	private StarView r_assess;
	private EditText e_info;
	private Button b_commit;
	
	@Override
	protected void initView()
	{
		initTitleView();
		addContent(R.layout.activity_assess);
		r_assess = (StarView)findViewById(R.id.r_assess);
		e_info = (EditText)findViewById(R.id.e_info);
		b_commit = (Button)findViewById(R.id.b_commit);
	}

	@Override
	protected void initData()
	{
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			id = bundle.getString("id");
		}
		b_commit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				String info = e_info.getText().toString();
				if(info.length() == 0 || StringUtil.isAllSpace(info))
				{
					ToastUtil.showShotToast("内容不能为空");
					return;
				}
				int level = r_assess.getValue();
				doAssessHttp(level, info);
			}
		});
	}
    
    public void initTitleView()
	{
		setTitleText(R.string.action_bar_title_assess);
		setLeftDefault();
	}
    
    public void doAssessHttp(int level, String info)
    {
    	if(SisterApplication.getInstance().currUser == null || !SisterApplication.getInstance().isLogin)
    	{
    		goLogin();
    		return;
    	}
    	NetWorkCommon.GirlFriendCommon.doEvaluation(id, level, info, this);
    }

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id)
	{
		switch (id)
		{
		case HttpParam.ID.DO_ASSESS:
			if(code == HttpParam.RESPON_SUCCESS)
			{
				ToastUtil.showShotToast("评价成功");
				setResult(385);
				finish();
			}
			else if(code == HttpParam.RESPON_BAD_ID)
			{
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(this, message);
			}
			else
			{
				ToastUtil.showShotToast(message);
			}
			break;
		default:
			break;
		}
	}

}
