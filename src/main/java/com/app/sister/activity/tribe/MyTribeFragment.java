/*
 * Shows the tribe page inside GuimiActivity: a looping banner carousel, the user's joined tribes
 * and a strip of recommended tribes. onCreateView inflates the layout, wires the buttons that need
 * a login and creates MyTribePresenter. Each onResume refreshes the login-dependent header through
 * setPageView and asks the presenter for banners and the tribe index. The presenter answers
 * through the IMyTribeView callbacks bindBanners and bindMyTribeIndex, which rebuild their views
 * from scratch on every call. Card, row and banner views carry their bean as a tag so a listener
 * can read the data from the clicked view, and loadComplete reloads the joined-tribe list.
 */
package com.app.sister.activity.tribe;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.guimi.OtherActivity;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.bean.guimi.GuimiTopImageBean;
import com.app.sister.bean.guimi.TribeOutDtoBean;
import com.app.sister.bean.tribe.MyTribeIndexBean;
import com.app.sister.common.SisterCommon;
import com.app.sister.control.MyAutoScrollViewPager;
import com.app.sister.presenter.tribe.MyTribePresenter;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.RoundAngleImageView;
import com.app.sister.view.tribe.IMyTribeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 我的部落Fragment
 */
public class MyTribeFragment extends Fragment implements IMyTribeView {
    private Button btn_search_tribe;
    private LinearLayout linearlayout_createtribe;
    /**
     * Set in onCreateView by casting the host activity, so this fragment must be hosted by a
     * GuimiActivity; it is used to send logged-out users to the login flow.
     */
    GuimiActivity guimiActivity = null;
    LinearLayout linearlayout_myjointribe;
    TextView textview_mytribecount;
    LinearLayout linearlayout_mytribenotjoin;

    LinearLayout linear_recommendtribe;
    RelativeLayout relative_hotmore;

    // 注入类对象
    MyTribePresenter myTribePresenter;
    MyTribeIndexBean myTribeIndexBean;
    List<TribeOutDtoBean> recommendTribeList;
    LinearLayout listimageinfo;
    /**
     * Starts empty and is replaced on each bindMyTribeIndex, which substitutes an empty list for a
     * null one, so bindMyTribeUI can always call size() on it.
     */
    List<TribeOutDtoBean> myTribeList = new ArrayList<TribeOutDtoBean>();

    /**
     * Holds the tribe that was last long-pressed, so the confirm dialog's positive button knows
     * which tribe ID to pass to exisTribe.
     */
    TribeOutDtoBean exisTribeModel = null;

    private MyAutoScrollViewPager viewPager;
    // 要显示的图像的集合
    List<ImageView> imageViews;
    // 小圆点的集合
    private List<ImageView> dots;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws if the host is any other activity type.
        guimiActivity = ((GuimiActivity) getActivity());
        View contextView = inflater.inflate(R.layout.activity_tribe_mytribe_fragment, container, false);
        listimageinfo = (LinearLayout) contextView.findViewById(R.id.listimageinfo);
        // The presenter is created before the view is returned, so it already exists when onResume
        // calls getPageInfo.
        myTribePresenter = new MyTribePresenter(this);
        viewPager = (MyAutoScrollViewPager) contextView.findViewById(R.id.vp);
        linearlayout_createtribe = (LinearLayout) contextView.findViewById(R.id.linearlayout_createtribe);
        linearlayout_createtribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating a tribe requires login; a logged-out user is sent to GuimiActivity's
                // login flow instead of TribeCreateActivity.
                if (!SisterApplication.getInstance().isLogin) {
                    guimiActivity.goLoginBack();
                } else {
                    ActivityUtil.startActivity(getActivity(), TribeCreateActivity.class);
                }
            }
        });
        btn_search_tribe = (Button) contextView.findViewById(R.id.btn_search_tribe);
        btn_search_tribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SisterApplication.getInstance().isLogin) {
                    ActivityUtil.startActivity(getActivity(), TribeSearchTribeType.class);
                } else {
                    guimiActivity.goLoginBack();
                }
            }
        });
        linearlayout_mytribenotjoin = (LinearLayout) contextView.findViewById(R.id.linearlayout_mytribenotjoin);
        linearlayout_myjointribe = (LinearLayout) contextView.findViewById(R.id.linearlayout_myjointribe);

        textview_mytribecount = (TextView) contextView.findViewById(R.id.textview_mytribecount);
        linear_recommendtribe = (LinearLayout) contextView.findViewById(R.id.linear_recommendtribe);
        relative_hotmore = (RelativeLayout) contextView.findViewById(R.id.relative_hotmore);
        relative_hotmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike btn_search_tribe, this entry opens tribe search without checking isLogin.
                ActivityUtil.startActivity(getActivity(), TribeSearchTribeType.class);
            }
        });

        return contextView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @param shoUIType
     * @ Description: 判断用户拥有部落的状态UI显示
     */
    private void isShowUserMyTribeStatusUI(int shoUIType) {
        // A value of 1 shows the not-joined panel; any other value, such as the 2 passed by
        // setPageView, shows the joined-tribes list.
        if (shoUIType == 1) {
            // 用户未登录或未加入部落
            linearlayout_mytribenotjoin.setVisibility(View.VISIBLE);
            linearlayout_myjointribe.setVisibility(View.GONE);
        } else {
            // 显示用户已加入部落
            linearlayout_mytribenotjoin.setVisibility(View.GONE);
            linearlayout_myjointribe.setVisibility(View.VISIBLE);

        }

    }

    private void setPageView() {
        // Resets the count first, so a logged-out user or one with no tribes sees "（0）" rather
        // than a number left from an earlier resume.
        textview_mytribecount.setText("（0）");
        if (SisterApplication.getInstance().isLogin) {
            // 用户已登录状态
            if (SisterApplication.getInstance().currUser.getGroupCount() == 0) {
                btn_search_tribe.setText(R.string.tribe_mytribe_search_tribe);
                isShowUserMyTribeStatusUI(1);
            } else {
                isShowUserMyTribeStatusUI(2);
                textview_mytribecount.setText("（" + SisterApplication.getInstance().currUser.getGroupCount() + "）");
            }
        } else {
            // When logged out the button is relabelled for login, and its click handler from
            // onCreateView routes to goLoginBack because isLogin is false.
            btn_search_tribe.setText(R.string.tribe_login);
            isShowUserMyTribeStatusUI(1);
        }
    }

    /**
     * @ Description: 绑定推荐部落
     */
    private void bindRecommendTribe() {
        // Cleared first because this runs on every bindMyTribeIndex; without it the cards from
        // earlier loads would pile up.
        linear_recommendtribe.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object with an 18dp right margin is shared by every card to space them apart.
        layoutParams.setMargins(0, 0, SisterCommon.ActivityCommon.dip2px(getActivity(), 18), 0);

        //初始化Image显示参数
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(SisterApplication.getInstance().isCache)
                .showImageOnFail(R.drawable.sister_defualt_photo)
                .showImageForEmptyUri(R.drawable.sister_defualt_photo)
                .cacheInMemory(SisterApplication.getInstance().isCacheRAM)
                .build();

        for (TribeOutDtoBean item_recommend : recommendTribeList) {
            View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_tribe_addhot, null);
            TextView textview_title = (TextView) view.findViewById(R.id.textview_title);
            ImageView imageview_photo = (ImageView) view.findViewById(R.id.imageview_photo);
            Button button_addjoin = (Button) view.findViewById(R.id.button_addjoin);
            textview_title.setText(item_recommend.getName());

            UniversalImageHelper.getInstance().displayImage(item_recommend.getImageUrl(), imageview_photo, options, new SimpleImageLoadingListener());

            // The bean is stored as a tag on the card, the join button and the image, so each
            // listener reads the tribe from the view that was clicked.
            view.setTag(item_recommend);
            button_addjoin.setTag(item_recommend);

            button_addjoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joining requires login; when logged in, the tribe ID from the button's tag
                    // goes to the presenter's addTribe.
                    if (SisterApplication.getInstance().isLogin) {
                        TribeOutDtoBean model = (TribeOutDtoBean) v.getTag();
                        myTribePresenter.addTribe(model.getTribeID());
                    } else {
                        guimiActivity.goLoginBack();
                    }
                }
            });
            imageview_photo.setTag(item_recommend);
            imageview_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TribeOutDtoBean model = (TribeOutDtoBean) v.getTag();
                    ActivityUtil.startActivity(getActivity(), TribeInfoActivity.class, "TribeID", model.getTribeID());
                }
            });

            view.setLayoutParams(layoutParams);
            linear_recommendtribe.addView(view);
        }
    }

    /**
     * @ Description: 绑定我的部落UI
     */
    private void bindMyTribeUI() {
        // Cleared on every bind; an empty list leaves the area blank and returns before any image
        // options are built.
        linearlayout_myjointribe.removeAllViews();
        if (myTribeList.size() == 0) {
            return;
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(SisterApplication.getInstance().isCache)
                .showImageOnFail(R.drawable.sister_defualt_photo)
                .showImageForEmptyUri(R.drawable.sister_defualt_photo)
                .cacheInMemory(SisterApplication.getInstance().isCacheRAM)
                .build();

        for (int i = 0; i < myTribeList.size(); i++) {
            View tempMyTribe = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.adapter_tribe_mytreibe, null);
            RoundAngleImageView tribePhoto = (RoundAngleImageView) tempMyTribe.findViewById(R.id.imageview_tribephoto);
            TextView textview_tribename = (TextView) tempMyTribe.findViewById(R.id.textview_tribename);
            TextView textview_notreadermessagecoun = (TextView) tempMyTribe.findViewById(R.id.textview_notreadermessagecoun);
            TextView textview_topictitle = (TextView) tempMyTribe.findViewById(R.id.textview_topictitle);
            View mytribe_line = tempMyTribe.findViewById(R.id.mytribe_line);
            textview_tribename.setText(myTribeList.get(i).getName());
            textview_topictitle.setText(myTribeList.get(i).getIntro());

            // The unread count is a string, so any value other than exactly "0" shows the unread
            // marker.
            if (!myTribeList.get(i).getReadTopicsCount().equals("0")) {
                // 部落新帖子未读数量不为0时显示
                textview_notreadermessagecoun.setVisibility(View.VISIBLE);
            } else {
                // 部落最新帖子未读数量为0隐藏
                textview_notreadermessagecoun.setVisibility(View.GONE);
            }

            // The divider is hidden only on the last row, so rows are separated without a trailing
            // line under the list.
            if (i == myTribeList.size() - 1) {
                mytribe_line.setVisibility(View.GONE);
            } else {
                mytribe_line.setVisibility(View.VISIBLE);
            }

            UniversalImageHelper.getInstance().displayImage(myTribeList.get(i).getImageUrl(), tribePhoto, options, new SimpleImageLoadingListener());

            tempMyTribe.setTag(myTribeList.get(i));
            tempMyTribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TribeOutDtoBean model = (TribeOutDtoBean) v.getTag();
                    // 更新部落访问时间
                    myTribePresenter.updateTribesTime(model.getTribeID());

                    ActivityUtil.startActivity(getActivity(), TribeInfoActivity.class, "TribeID", model.getTribeID());
                }
            });

            tempMyTribe.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    TribeOutDtoBean model = (TribeOutDtoBean) v.getTag();
                    // Only tribes whose userType is not 1 offer the leave dialog, and returning
                    // true consumes the long press; for userType 1 it returns false and the press
                    // is left unhandled.
                    if (model.getUserType() != 1) {
                        exisTribeModel = model;
                        new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setMessage("确定取消关注")
                                .setPositiveButton("取消关注", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 点击“确认”后的操作
                                        myTribePresenter.exisTribe(exisTribeModel
                                                .getTribeID());
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                        return true;
                    }
                    return false;
                }
            });

            linearlayout_myjointribe.addView(tempMyTribe);
        }
    }

    /**
     * @ Description: 获取页面数据信息
     */
    private void getPageInfo() {
        // 获取Banner资源数据
        myTribePresenter.loadBanners();
        // 获取我的部落列表
        myTribePresenter.loadMyTribeModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header state is recomputed on every resume because isLogin and the group count are read
        // fresh from SisterApplication, then banners and tribes are fetched again.
        setPageView();
        getPageInfo();
    }

    private ImageView setTopImageView(GuimiTopImageBean topImageModel) {
        ImageView imageView = new ImageView(getActivity());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(SisterApplication.getInstance().isCache)
                .cacheInMemory(SisterApplication.getInstance().isCacheRAM)
                .showImageOnFail(R.drawable.icon_user_default_head)
                .showImageForEmptyUri(R.drawable.icon_user_default_head)
                .build();

        // A local placeholder is shown until the loader delivers the image; on a failed load or
        // empty URL the loader shows the default head icon.
        imageView.setImageResource(R.drawable.tribe_index_defalt);
        UniversalImageHelper.getInstance().displayImage(topImageModel.getImageUrl(), imageView,
                options, new SimpleImageLoadingListener());

        imageView.setTag(topImageModel);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GuimiTopImageBean model = (GuimiTopImageBean) v.getTag();
                // Every banner click is logged with its relation ID before navigating.
                myTribePresenter.setBannerLog(model.getRelationID());
                // visitType picks the destination: 5 opens the content as a URI with ACTION_VIEW,
                // 3 opens a topic by id, 4 opens a tribe, 6 opens a knowledge article through a
                // bundle, and any other value passes the whole bean as the "play" extra to
                // OtherActivity.
                if (model.getVisitType() == 5) {
                    Uri uri = Uri.parse(model.getContent());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if (model.getVisitType() == 3) {
                    ActivityUtil.startActivity(getActivity(), TopicInfoActivity.class, "id", model.getContent());
                } else if (model.getVisitType() == 4) {
                    ActivityUtil.startActivity(getActivity(), TribeInfoActivity.class, "TribeID", model.getContent());
                } else if (model.getVisitType() == 6) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KnowledgeID", model.getContent());
                    ActivityUtil.jumpToPage(getActivity(), KnowledgeDetailActivity.class, bundle);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setClass(getActivity(),
                            OtherActivity.class);
                    mIntent.putExtra("play", model);
                    startActivity(mIntent);
                }

            }
        });
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-scroll runs only between onStart and onStop, so the carousel does not advance while
        // the fragment is stopped.
        viewPager.startAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        viewPager.stopAutoScroll();
    }

    /**
     * @param model
     * @ Description: 绑定我的部落主信息
     */
    @Override
    public void bindMyTribeIndex(MyTribeIndexBean model) {
        recommendTribeList = model.getRecommendTribeList();
        // A null list becomes an empty one so the size check in bindMyTribeUI works; the
        // recommended list is stored as given.
        myTribeList = model.getMyTribeList() == null ? new ArrayList<TribeOutDtoBean>() : model.getMyTribeList();
        bindMyTribeUI();
        bindRecommendTribe();
    }

    /**
     * 全局错误登陆
     */
    @Override
    public void errorLogin(String message) {
        DialogUtil.showLoginDialog(getActivity(), message);
    }

    /**
     * @param topImageList
     * @ Description: 绑定主轮播资源数据
     */
    @Override

    public void bindBanners(List<GuimiTopImageBean> topImageList) {
        // Both lists and the dot row are rebuilt on every call, so a reload replaces the old
        // banners rather than adding to them.
        dots = new ArrayList<ImageView>();
        imageViews = new ArrayList<ImageView>();
        listimageinfo.removeAllViews();

        // Each dot is 7dp square; the side margins of 5 are raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SisterCommon.ActivityCommon.dip2px(getActivity(), 7), SisterCommon.ActivityCommon.dip2px(getActivity(), 7));
        layoutParams.setMargins(5, 0, 5, 0);
        for (int i = 0; i < topImageList.size(); i++) {
            ImageView imageView = setTopImageView(topImageList.get(i));
            imageViews.add(imageView);
            // With more than one banner, imageViews ends up as [copy of last, every banner in
            // order, copy of first], giving n+2 pages for n dots; 3 banners give 5 pages and 3
            // dots. The copies are fresh ImageViews because one view can have only one parent.
            if (topImageList.size() > 1) {
                if (i == 0) {
                    // 将最后一个ImageView添加进来
                    imageViews.add(0, setTopImageView(topImageList.get(topImageList.size() - 1)));
                }
                if (i == topImageList.size() - 1) {
                    // 将第一个ImageView添加进来
                    imageViews.add(setTopImageView(topImageList.get(0)));
                }
            }
            // 添加一个圆点
            ImageView imgDoc = new ImageView(getActivity());
            // Only the first dot starts focused, matching the first real banner at pager item 1.
            if (dots.size() == 0) {
                imgDoc.setBackgroundResource(R.drawable.auto_dot_focused);
            } else {
                imgDoc.setBackgroundResource(R.drawable.index_dot_normal);
            }
            imgDoc.setLayoutParams(layoutParams);
            listimageinfo.addView(imgDoc);
            dots.add(imgDoc);

        }

        // Old pages are removed before the new adapter is attached.
        viewPager.removeAllViews();
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        // Sets the auto-scroll interval; the following setCurrentItem(1) starts on the first real
        // banner, since item 0 is the copy of the last one.
        viewPager.setInterval(2000);
        // 设置当前要显示的图片
        viewPager.setCurrentItem(1);
    }

    /**
     * getCount reads imageViews live, so the list must be complete before setAdapter;
     * instantiateItem adds the prebuilt view and returns that same view as the page key, which
     * isViewFromObject matches by identity.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The page's own ImageView is the object; imageViews may already hold a newer load.
            ImageView view = (ImageView) object;
            ((ViewPager) container).removeView(view);
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable p, ClassLoader loader) {
        }

        /**
         * Nothing is saved and restoreState ignores its input, so the pager position is not
         * restored from saved state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // 先将所有圆点重置为未选中
            for (int i = 0; i < dots.size(); i++) {
                dots.get(i).setBackgroundResource(R.drawable.index_dot_normal);
            }
            // Landing on a copy page remaps it to its real page: position 0 becomes n (the last
            // real banner) and position n+1 becomes 1. The dot at pageIndex-1 is focused; with 3
            // banners, position 4 gives pageIndex 1, focuses dot 0 and jumps to item 1 without
            // animation, so swiping keeps going round.
            if (imageViews.size() > 1) {
                int pageIndex = position;
                if (position == 0) {
                    pageIndex = imageViews.size() - 2;
                } else if (position == imageViews.size() - 1) {
                    pageIndex = 1;
                }
                if (pageIndex == 0) {
                    dots.get(dots.size() - 2).setBackgroundResource(R.drawable.dot_focused);
                } else if (pageIndex == dots.size() + 1) {
                    dots.get(0).setBackgroundResource(R.drawable.auto_dot_focused);
                } else {
                    dots.get(pageIndex - 1).setBackgroundResource(R.drawable.auto_dot_focused);
                }
                // 首尾辅助页跳转到对应的真实页面
                if (position != pageIndex) {
                    viewPager.setCurrentItem(pageIndex, false);
                }
            } else {
                // With a single banner there are no copies, so the position indexes the dots
                // directly.
                dots.get(position).setBackgroundResource(R.drawable.auto_dot_focused);
            }
        }

        @Override

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * 登陆超时
     */
    @Override
    public void loginError(String message) {

    }

    /**
     * 加载完成
     */
    @Override
    public void loadComplete(int id) {
        // The id is not inspected; any completion refreshes the header and reloads the joined
        // tribes.
        setPageView();
        myTribePresenter.loadMyTribeModel();
    }

    /**
     * 全局错误
     */
    @Override
    public void loadError(String message, int id) {

    }

    /**
     * 是否刷新
     */
    @Override
    public boolean getIsRefresh() {
        // Always false.
        return false;
    }

}
