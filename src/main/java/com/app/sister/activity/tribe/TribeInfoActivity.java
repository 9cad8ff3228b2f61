/*
 * Shows one tribe's page: a header with the tribe's photo, name, category and hot topics, followed
 * by a pull-to-refresh list of its topics, paged by page number and anchored to a date.
 * TribeInfoPresenter does the loading and calls back through the ITribeInfoView methods. Those
 * callbacks store the tribe model and the topic list, and they also decide whether the join button
 * shows. onResume reloads both the tribe info and the current topic page. Joining, whether from
 * the header button or the post dialog, changes local state first and then calls addTribe;
 * joinTribeType tells addTribeSuccess whether to open the new-topic screen afterwards.
 */
package com.app.sister.activity.tribe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.guimi.NewTopicActivity;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.adapter.tribe.TribeTopicInfoAdapter;
import com.app.sister.adapter.tribe.TribeTopicInfoViewHolder;
import com.app.sister.bean.guimi.HotTopicBean;
import com.app.sister.bean.guimi.TribeOutDtoBean;
import com.app.sister.bean.tribe.TribeTopicBean;
import com.app.sister.common.SisterCommon;
import com.app.sister.presenter.tribe.TribeInfoPresenter;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.RoundAngleImageView;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshBase.Mode;
import com.app.sister.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.app.sister.view.tribe.ITribeInfoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TribeInfoActivity extends BaseActivity implements ITribeInfoView{

	/**
	 * Set to the most recent activity in initView, so other code can reach the live page.
	 */
	public static TribeInfoActivity instance = null;
	
	private Context mContext;
	private PullToRefreshListView listView_tribe;
	private LinearLayout linear_topictop;
	private TextView textview_typename;
	private TextView textview_tribetitle;
	private RoundAngleImageView imageview_tribephoto;
	private LinearLayout linear_toptribe;
	private TextView textView_empty;
	private LinearLayout linear_listviewtop;
	private TextView textview_listviewtoptext;
	private ImageView textview_tribeinfo;
	/**
	 * Read from the "TribeID" intent extra. It is used for every presenter call and passed on to
	 * the detail and new-topic screens.
	 */
	private String TribeID;
	
	private Button button_addjoin;
	
	TribeInfoPresenter tribeInfoPresenter;
	
	/**
	 * Page to request next. Pull-down resets it to 1, pull-up increments it, and loadError rolls
	 * back a failed increment.
	 */
	public int pageIndex = 1;
	private boolean islast = false;
	public boolean isRefresh = true;	
	public boolean isNewTopicRefresh = false;
	/**
	 * Date anchor sent with every topic request. It starts at the current time, and once page 1
	 * loads it becomes that page's first createdDate, so later pages stay aligned to the same
	 * starting point.
	 */
	private String firstDate = SisterCommon.DateCommon.getNowTime();
	
	private TribeTopicInfoAdapter topicInfoAdapter;
	private List<TribeTopicBean> topicList = new ArrayList<TribeTopicBean>();
	private TribeOutDtoBean tribeInfoModel;

	HandlerComplete handlerComplete;
	
	/**
	 * Whether the signed-in user belongs to this tribe. It comes from getIsJoin on each bind and
	 * is set to true as soon as a join is sent.
	 */
	private boolean userIsJoin = false;
	/**
	 * Records which control started the join: 1 is the header button and 2 is the post dialog.
	 * addTribeSuccess reads it.
	 */
	private int joinTribeType;
	
	/**
	 * Shows the join button only when joining is possible, and otherwise shows the info image. A
	 * guest sees the button only while the tribe is below capacity. A signed-in member never sees
	 * it. A signed-in non-member follows the same capacity rule as a guest. For example, 50 of 50
	 * users hides the button and 49 of 50 shows it.
	 */
	private void setAddTribeStatus(int currentTribeJoinCount,int maxTribeJoinCount,int userIsJoinNum){	
		if(!SisterApplication.getInstance().isLogin){
			if(currentTribeJoinCount >= maxTribeJoinCount){
				button_addjoin.setVisibility(View.GONE);
				textview_tribeinfo.setVisibility(View.VISIBLE);
			}else{
				button_addjoin.setVisibility(View.VISIBLE);
				textview_tribeinfo.setVisibility(View.GONE);
			}
		}else{
			if(userIsJoinNum > 0){//用户在群组中，非游客
				button_addjoin.setVisibility(View.GONE);
				textview_tribeinfo.setVisibility(View.VISIBLE);
			}else{
				if(currentTribeJoinCount >= maxTribeJoinCount){
					button_addjoin.setVisibility(View.GONE);
					textview_tribeinfo.setVisibility(View.VISIBLE);
				}else{
					button_addjoin.setVisibility(View.VISIBLE);
					textview_tribeinfo.setVisibility(View.GONE);
				}
			}
		}
		
	}
	
	
	private void bindTribeInfo(){
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisk(SisterApplication.getInstance().isCache)
		.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
		.showImageOnFail(R.drawable.icon_user_default_head)
		.showImageForEmptyUri(R.drawable.icon_user_default_head)
		.build();
		UniversalImageHelper.getInstance().displayImage(tribeInfoModel.getImageUrl(), imageview_tribephoto, options, new SimpleImageLoadingListener());
		textview_tribetitle.setText(tribeInfoModel.getName());
		textview_typename.setText(tribeInfoModel.getCategoryName());
		setTitleText(tribeInfoModel.getName());
		// Clears the previous hot-topic rows, because this runs on every onResume reload and would
		// otherwise stack duplicate rows.
		linear_topictop.removeAllViews();
		for(final HotTopicBean itemModel : tribeInfoModel.getHotTops()){
			LayoutInflater inflater = (LayoutInflater) this .getSystemService(Context. LAYOUT_INFLATER_SERVICE );
			View view = inflater.inflate( R.layout.adapter_tribe_tribehottop , null );
			TextView textview_topictitle = (TextView) view.findViewById(R.id.textview_topictitle);
			textview_topictitle.setText(itemModel.getTitle());
			// The tag carries the bean so the shared listener can get the topic ID from the
			// clicked view.
			view.setTag(itemModel);
			view.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					HotTopicBean hotTopicModel = (HotTopicBean) v.getTag();
					ActivityUtil.startActivity(TribeInfoActivity.this, TopicInfoActivity.class, "id", hotTopicModel.getTopicID());
				}
			});
			linear_topictop.addView(view);
		}
	}
	
	private void initTitleView(){
		setLeftDefault();
		setTitleText("");
		// The post button has four outcomes. A guest goes to login. A member opens the new-topic
		// screen. A non-member gets a join dialog while there is room, or a "group full" toast
		// when there isn't. Until the tribe info has loaded, it does nothing.
		setRightButton2("发帖", 0, new OnClickListener() {
			public void onClick(View v) {
				if(!SisterApplication.getInstance().isLogin){
					goLoginBack();
				}else{
					if(!userIsJoin){
						if(tribeInfoModel == null)
							return;
						else{
							// A free slot exists only while maxUsers is strictly greater than
							// usersCount.
							if(tribeInfoModel.getMaxUsers() > tribeInfoModel.getUsersCount()){
								new AlertDialog.Builder(TribeInfoActivity.this)
			                    .setTitle("提示")//标题
			                    .setIcon(android.R.drawable.ic_dialog_info)//图标
			                    .setMessage("加入该小组后才可以发帖")//内容
			                    .setPositiveButton("加入", new DialogInterface.OnClickListener() {//确定按钮
			                        public void onClick(DialogInterface dialog, int which) {
			                            // Type 2 makes addTribeSuccess open the new-topic screen
			                            // after the join succeeds.
			                            joinTribeType = 2;
			                        		userIsJoin = true;
			                			// The user's group count and the button state are updated
			                			// locally before addTribe is sent.
			                			int joinTribeCount = SisterApplication.getInstance().currUser.getGroupCount();
			                			joinTribeCount++;
			                			SisterApplication.getInstance().currUser.setGroupCount(joinTribeCount);
			                    		button_addjoin.setVisibility(View.GONE);
			                    		textview_tribeinfo.setVisibility(View.VISIBLE);
			                    		tribeInfoPresenter.addTribe(TribeID);			                    		
			                        }
			                    }).setNegativeButton("取消", null).show();			                
							}else{
								ToastUtil.showLongToast("小组已满，暂无法加入和发帖");
							}
						}
					}else{
						ActivityUtil.startActivity(mContext, NewTopicActivity.class, "TribeID", TribeID);
					}
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run on every resume, so the page refreshes when the user returns from a
		// topic or the new-topic screen.
		tribeInfoPresenter.findTribeInfo(TribeID);
		tribeInfoPresenter.findTribeTopic(TribeID,pageIndex,firstDate);
		// When this flag is set, the list jumps back to its first row after returning.
		if(isNewTopicRefresh){
			listView_tribe.getRefreshableView().setSelection(0);
		}
	}
	
	/**
	 * 初始化视图
	 */
	@Override
	protected void initView() {
		addContent(R.layout.activity_tribe_tribeinfo);
		initTitleView();
		
		mContext = this;
		instance = this;
		Intent intent = getIntent();
		 
		handlerComplete = new HandlerComplete(this);
		tribeInfoPresenter = new TribeInfoPresenter(this);
		
		TribeID = intent.getStringExtra("TribeID");
		textview_listviewtoptext = (TextView) findViewById(R.id.textview_createddate);
		linear_listviewtop = (LinearLayout) findViewById(R.id.linear_listviewtop);
		textView_empty = (TextView) findViewById(R.id.textView_empty);
		listView_tribe = (PullToRefreshListView) findViewById(R.id.listView_tribe);		
		
		// Headers and the item click listener are attached to the inner ListView, not to the
		// pull-to-refresh wrapper.
		ListView mListView = listView_tribe.getRefreshableView();
		
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view_top = inflater.inflate(R.layout.adapter_tribe_tribeinfo, mListView,false);
		linear_toptribe = (LinearLayout) view_top.findViewById(R.id.linear_toptribe);
		
		linear_topictop = (LinearLayout) view_top.findViewById(R.id.linear_topictop);
		imageview_tribephoto = (RoundAngleImageView) view_top.findViewById(R.id.imageview_tribephoto);
		textview_tribetitle = (TextView) view_top.findViewById(R.id.textview_tribetitle);
		textview_typename = (TextView) view_top.findViewById(R.id.textview_typename);
		button_addjoin = (Button) view_top.findViewById(R.id.button_addjoin);
		button_addjoin.setVisibility(View.GONE);
		textview_tribeinfo = (ImageView) view_top.findViewById(R.id.textview_tribeinfo); 		

		// With 2 current users and a maximum of 1, every branch hides the join button. This keeps
		// it hidden until the real counts arrive in bindTribeInfo(model).
		setAddTribeStatus(2,1,0);
		
    		button_addjoin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(SisterApplication.getInstance().isLogin){
					joinTribeType = 1;
					userIsJoin = true;
					int joinTribeCount = SisterApplication.getInstance().currUser.getGroupCount();
					joinTribeCount++;
					SisterApplication.getInstance().currUser.setGroupCount(joinTribeCount);
					button_addjoin.setVisibility(View.GONE);
					textview_tribeinfo.setVisibility(View.VISIBLE);
					// Unlike the post dialog, this path uses the ID from tribeInfoModel and not
					// the intent's TribeID.
					tribeInfoPresenter.addTribe(tribeInfoModel.getTribeID());
				}else{
					goLoginBack();
				}
			}
		});
		
		linear_toptribe.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!Util.isFastDoubleClick()){
					ActivityUtil.startActivity(mContext, TribeDetailInfoActivity.class, "TribeID", TribeID);
				}
			}
		});
		mListView.addHeaderView(view_top);
				
		// BOTH allows pull-down to reload page 1 and pull-up to fetch the next page.
		listView_tribe.setMode(Mode.BOTH);		
		
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code treats positions 0 and 1 as header rows. Position 2 maps to topic 0,
				// position 5 to topic 3, and so on.
				if(position >= 2){
					TribeTopicBean toplicModel = topicList.get(position - 2);
					ActivityUtil.startActivity(TribeInfoActivity.this, TopicInfoActivity.class, "id", toplicModel.getTopicID());
				}
			}
		});
		
		listView_tribe.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				pageIndex = 1;
				tribeInfoPresenter.findTribeTopic(TribeID,pageIndex,firstDate);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				// On the last page no request is made. The Handler ends the refresh spinner on a
				// later message-loop pass instead.
				if (true != islast) {
					pageIndex++;
					tribeInfoPresenter.findTribeTopic(TribeID,pageIndex,firstDate);
				} else {
					handlerComplete.sendEmptyMessage(0);
					return;
				}
			}
		});
		
		listView_tribe.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 设置是否显示菜单ListView顶部悬浮视图（日期）
				if (firstVisibleItem > 1)
				{
					TribeTopicBean topicItemModel = topicList.get(firstVisibleItem - 2);
					View topicView = listView_tribe.getRefreshableView().getAdapter().getView(firstVisibleItem, null, listView_tribe.getRefreshableView());
					TribeTopicInfoViewHolder topicInfoViewHolder  = (TribeTopicInfoViewHolder) topicView.getTag();
					// 如果此item具有“日期显示栏”
					if (null != topicInfoViewHolder.linear_topicday)
					{
						textview_listviewtoptext.setText("  "+topicItemModel.getGroupInfo()+"  ");
						linear_listviewtop.setVisibility(View.VISIBLE);
					}					
				}else
					linear_listviewtop.setVisibility(View.GONE);				
			}
		});
	}
	
	@Override
	protected void initData() {
		topicInfoAdapter = new TribeTopicInfoAdapter(topicList,this);
		// The adapter starts with the current list object. Later results reach it through setList
		// in bindTribeTopicList.
		listView_tribe.setAdapter(topicInfoAdapter);
		isRefresh = true;
		isNewTopicRefresh = false;
		// No load starts here; the first requests come from onResume.
		pageIndex = 1;
	}
	
	@Override
	public void loginError(String msg) {
		DialogUtil.showLoginDialog(this, msg);
	}

	@Override
	public void loadComplete(int loadType) {
		listView_tribe.onRefreshComplete();
	}

	@Override
	public void loadError(String msg, int loadType) {
		ToastUtil.showLongToast(msg);
		// Undoes the increment from a failed pull-up so the same page is requested again. For
		// example, a failed request for page 3 leaves pageIndex at 2, and the next pull-up asks
		// for 3 again. Pull-down failures and page-1 failures leave it unchanged.
		if (!isRefresh && pageIndex > 1) {
				pageIndex--;
		}
	}

		
	@Override
	public boolean getIsRefresh() {
		return isRefresh;
	}
	
	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public void addTribeSuccess(TribeOutDtoBean insertModel) {
		
		// The new-topic screen opens only for a dialog-started join that returned a model. Every
		// other case shows only the toast.
		if(insertModel != null && joinTribeType == 2){
			ToastUtil.showShotToast("加入成功");
			ActivityUtil.startActivity(mContext, NewTopicActivity.class, "TribeID", TribeID);
		}else{
			ToastUtil.showShotToast("加入成功");
		}
	}

	@Override
	public void bindTribeInfo(TribeOutDtoBean tribeInfoModel) {
		// The model is stored even when it is null. With a null model, the post button stays inert
		// and the views keep their old content.
		this.tribeInfoModel = tribeInfoModel;
		if(tribeInfoModel != null){
			if(tribeInfoModel.getIsJoin() > 0){//如果用户本人加入群组
				userIsJoin = true;
			}else{
				userIsJoin = false;
			}
			setAddTribeStatus(tribeInfoModel.getUsersCount(),tribeInfoModel.getMaxUsers(),tribeInfoModel.getIsJoin());
			bindTribeInfo();
		}
	}

	/**
	 * The activity is held through a WeakReference so pending messages do not keep it reachable.
	 * Message 0 ends the list's refresh state.
	 */
	static class HandlerComplete extends Handler {
		WeakReference<TribeInfoActivity> activity;
		public HandlerComplete(TribeInfoActivity activity) {
			this.activity = new WeakReference<TribeInfoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				this.activity.get().listView_tribe.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void bindTribeTopicList(List<TribeTopicBean> list,boolean islast) {
		
		// Replaces the field with the list given rather than appending, so the presenter must pass
		// the full set of rows to display. getTribeTopicList returns this same object.
		topicList = list;
		// Only a non-empty first page moves the date anchor.
		if(pageIndex == 1 && topicList.size() != 0){
			firstDate = topicList.get(0).getCreatedDate(); 
		}
		topicInfoAdapter.setList(topicList);
		if(topicList.size() > 0)
			textView_empty.setVisibility(View.GONE);
		else
			textView_empty.setVisibility(View.VISIBLE);
		// Stored for the next pull-up, which stops requesting once this is true.
		this.islast = islast;
		
	}

	@Override
	public List<TribeTopicBean> getTribeTopicList() {
		return topicList;
	}
}
