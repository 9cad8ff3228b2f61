package com.app.sister.activity.guimi;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.guimi.AssessAdapter;
import com.app.sister.bean.guimi.BrotherBean;
import com.app.sister.presenter.guimi.BrotherInfoPresenter;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.CircleImageView;
import com.app.sister.view.StarView;
import com.app.sister.view.guimi.IBrotherInfoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 师兄信息
 * 
 */
public class BrotherInfoActivity extends BaseActivity implements IBrotherInfoView
{
    private LinearLayout b_assess;
	private Button b_send;//发送消息按钮
	private String id = "";
	private String uid = "";
	private ImageView img_sex;
	private CircleImageView img_icon;
	private TextView t_name, t_good;
	private StarView r_assess;
	private ListView list_assess;
	private RelativeLayout relative_main;
	private BrotherBean brother;
	private AssessAdapter adapter;
	BrotherInfoPresenter brotherInfoPresenter;

	@Override
	protected void initView()
	{
		initTitleView();
		addContent(R.layout.activity_brotherinfo);
		b_send = (Button)findViewById(R.id.b_send);
		t_name = (TextView)findViewById(R.id.t_name);
		t_good = (TextView)findViewById(R.id.t_good);
		img_sex = (ImageView)findViewById(R.id.img_sex);
		r_assess = (StarView)findViewById(R.id.r_assess);
		r_assess.setChange(false);
		img_icon = (CircleImageView)findViewById(R.id.img_icon);
		list_assess = (ListView)findViewById(R.id.list_assess);
		relative_main = (RelativeLayout)findViewById(R.id.relative_main);
		b_assess = (LinearLayout)findViewById(R.id.b_assess);
		brotherInfoPresenter = new BrotherInfoPresenter(this);
	}

	@Override
	protected void initData()
	{
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			id = bundle.getString("id");
			uid = bundle.getString("uid");
		}
		if(SisterApplication.getInstance().currUser != null && uid.equals(SisterApplication.getInstance().currUser.getUser_id()))
		{
			b_send.setVisibility(View.INVISIBLE);
		}
		getInfoHttp();
		
		b_send.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(SisterApplication.getInstance().currUser == null || SisterApplication.getInstance().isLogin == false)
	            {
	            	goLoginBack();
	            	return;
	            }
				if(brother != null)
				{
					Intent intent = new Intent();
					intent.setClass(BrotherInfoActivity.this, ChatActivity.class);
					intent.putExtra("id", brother.getUserID());
					intent.putExtra("name", brother.getNickName());
					intent.putExtra("photo", brother.getPhoto());
					startActivity(intent);
				}
				else
				{
					ToastUtil.showShotToast("不能进行私信");
				}
			}
		});
		
		b_assess.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
					Intent intent = new Intent();
					intent.setClass(BrotherInfoActivity.this, AssessActivity.class);
					intent.putExtra("id", brother.getBrotherID());
					startActivityForResult(intent, 123);
			}
		});
	}
	
	/**
	 * 请求接口
	 */
	public void getInfoHttp()
	{
		brotherInfoPresenter.loadBrotherInfo(id);
	}
    
    public void initTitleView()
	{
		setTitleText(R.string.action_bar_title_brotherinfo);
		setLeftDefault();
	}
    
    /**
	 * 设置显示值
	 */
	public void setValue()
	{
		if(brother != null)
		{
			t_name.setText(brother.getNickName());
			t_good.setText(brother.getSpecialty());
			if(brother.getSex() == 0)
			{
				img_sex.setImageResource(R.drawable.news_women);
			}
			else
			{
				img_sex.setImageResource(R.drawable.news_men);
			}
			if(brother.getIsPJ() == 1)
			{
				b_assess.setVisibility(View.VISIBLE);
			}
			else
			{
				b_assess.setVisibility(View.INVISIBLE);
			}
			r_assess.setValue(brother.getEvaluation());
			DisplayImageOptions option = new DisplayImageOptions.Builder().
					cacheOnDisk(SisterApplication.getInstance().isCache).
					cacheInMemory(SisterApplication.getInstance().isCacheRAM).
					showImageOnLoading(new ColorDrawable(0x22000000)).
					showImageOnFail(new ColorDrawable(0x22000000)).
					showImageForEmptyUri(new ColorDrawable(0x22000000)).
					showImageOnFail(R.drawable.icon_user_default_head).
					showImageForEmptyUri(R.drawable.icon_user_default_head).
					displayer(new FadeInBitmapDisplayer(100)).build();
			UniversalImageHelper.getInstance().displayImage(brother.getPhoto(), img_icon, option, new SimpleImageLoadingListener());
			if(brother.getEvaluationItems() != null)
			{
				adapter = new AssessAdapter(brother.getEvaluationItems(), this);
				list_assess.setAdapter(adapter);
			}
			relative_main.setVisibility(View.VISIBLE);
		}
	}
    
    @Override
	protected void onRestart()
	{
		super.onRestart();
		getInfoHttp();
	}
	
	@Override
	public boolean getIsRefresh()
	{
		return false;
	}

	@Override
	public void bindInfo(BrotherBean model)
	{
		brother = model;
		setValue();
	}

	@Override
	public void loadError(String message, int id)
	{
		
	}

	@Override
	public void loadComplete(int id)
	{
		
	}

	@Override
	public void loginError(String message)
	{
		LogUtil.i(LOGTAG, message);
		DialogUtil.showLoginDialog(this, message);
	}

}
