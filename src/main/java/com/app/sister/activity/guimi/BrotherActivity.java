package com.app.sister.activity.guimi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.guimi.BrotherAdapter;
import com.app.sister.bean.guimi.BrotherBean;
import com.app.sister.presenter.guimi.BrotherPresenter;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.guimi.IBrotherView;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 师兄页面
 *
 */
public class BrotherActivity extends BaseActivity implements IBrotherView
{
	private PullToRefreshListView list_brother;//list
	private List<BrotherBean> userList = new ArrayList<BrotherBean>();//用户列表
	private BrotherAdapter adapter;//列表适配器
	private int pageIndex = 1;//页数
	private boolean islast = false;//是否是最后一页
	private boolean isRefresh = true;//是否是刷新
	HandlerComplete handlerComplete;//complete标识
	BrotherPresenter brotherPresenter;

	@Override
	protected void initView()
	{
		initTitleView();
		addContent(R.layout.activity_brother);
		handlerComplete = new HandlerComplete(this);
		brotherPresenter = new BrotherPresenter(this);
		list_brother = (PullToRefreshListView)findViewById(R.id.list_brother);
		list_brother.setMode(PullToRefreshBase.Mode.BOTH);
		list_brother.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				isRefresh = true;
				pageIndex = 1;
				brotherPresenter.loadList(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				isRefresh = false;
				if(islast == false)
				{
					pageIndex++;
					brotherPresenter.loadList(pageIndex);
				}
				else
				{
					ToastUtil.showShotToast("已加载全部数据");
					handlerComplete.sendEmptyMessage(0);
				}
			}

		});
		list_brother.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				BrotherBean userBrother = userList.get(position-1);
				Intent intent = new Intent();
				intent.setClass(BrotherActivity.this, BrotherInfoActivity.class);
				intent.putExtra("id", userBrother.getBrotherID());
				intent.putExtra("uid", userBrother.getUserID());//用于判断是不是个人
				startActivity(intent);
			}
		});
	}
    
    @Override
	protected void onResume()
	{
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initData()
	{
		adapter = new BrotherAdapter(userList, this);
		list_brother.setAdapter(adapter);
		brotherPresenter.loadList(pageIndex);
	}
    
    public void initTitleView()
	{
		setTitleText(R.string.action_bar_title_master);
		setLeftDefault();
	}
    
    @Override
	protected void onRestart()
	{
		super.onRestart();
	}

	/**
     * HandlerComplete标识handler
     * 
     */
    static class HandlerComplete extends Handler
    {
    	 WeakReference<BrotherActivity> activity;
    	 public HandlerComplete(BrotherActivity activity)
    	 {
    		 this.activity = new WeakReference<BrotherActivity>(activity);
         }
         @Override
         public void handleMessage(Message msg)
         {
        	 switch (msg.what) 
        	 {
        	 case 0:
        		 activity.get().list_brother.onRefreshComplete();
        		 break;
        	 default:
        		 break;
        	 }
         }
    }

	
	@Override
	public boolean getIsRefresh()
	{
		return isRefresh;
	}

	@Override
	public void bindList(List<BrotherBean> list, boolean isLast)
	{
		userList = list;
		adapter.notifyDataSetChanged();
		islast = isLast;
	}

	@Override
	public List<BrotherBean> getList()
	{
		return userList;
	}

	@Override
	public void loadError(String message, int id)
	{
		if(isRefresh == false)
		{
			if (pageIndex > 1)
			{
				pageIndex--;
			}
		}
		ToastUtil.showShotToast(message);
	}

	@Override
	public void loadComplete(int id)
	{
		handlerComplete.sendEmptyMessage(0);
	}

	@Override
	public void loginError(String message)
	{
	}

}
