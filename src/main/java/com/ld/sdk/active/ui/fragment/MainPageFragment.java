/*
 * Builds and refreshes the welfare home page. onCreateView inflates the layout, and initViews
 * binds the views by resource name, wires the listeners and starts loadMainPage. Loading runs
 * through ActiveModel in two steps, MainInitCallback and then MainPageCallback, which call back
 * into updateMainPage and use the package-visible view fields directly. Taps on ad slots, welfare
 * items, the notice and the navigation icons push other fragments onto the PageManager stack,
 * often after storing a Bundle as page arguments. A launch page id in the arguments opens one
 * follow-up page after the data loads, or right away in resetView.
 */
package com.ld.sdk.active.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.PrilaLorManger;
import com.ld.sdk.LdUserInfo;
import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.adapter.DailyTaskAdapter;
import com.ld.sdk.active.adapter.SignInAdapter;
import com.ld.sdk.active.autolayout.AutoLinearLayout;
import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.util.ImageOptions;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.active.data.WelfareActive;
import com.ld.sdk.active.data.AdInfo;
import com.ld.sdk.active.data.UserCenterInfo;
import com.ld.sdk.active.data.UserCenterInfo2;
import com.ld.sdk.active.weight.SpacesItemDecoration;
import com.ld.sdk.common.util.DialogHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Serves as the click listener for the views whose ids onClick checks. The tagged navigation views
 * get the listener from getClickListener instead.
 */
public class MainPageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated layout root; GetResouesId.getView finds every child through it, so it must be set
     * before initViews runs.
     */
    private View rootView;
    FrameLayout notLoginLayout;                     //未登录栏
    TextView userNameTv;                            //用户名称
    TextView totalPointsTv;                         //用户积分
    TextView totalCoinTv;                           //用户雷币
    TextView changeAccountNumberTv;                 //切换账号
    ImageView vipLogImg;                            //用户VIP特权
    TextView weekSignInTv;                          //本周签到几天
    TextView weekSignRewardTv;                      //签到将获得的积分
    GridView dailyCheckInGridView;                  //七日签到
    RecyclerView dailyTaskRecycler;                 //每日任务列表
    ImageView homeBottomAdImg1;                     //广告位1
    ImageView homeBottomAdImg2;                     //广告位2
    ImageView homeBottomAdImg3;                     //广告位3
    Button perfectUserInfoBtn;                      //去完善信息Button
    /**
     * mainDataLayout and networkExceptionLayout are switched from the callbacks: content is shown
     * on success, the error view on failure.
     */
    AutoLinearLayout mainDataLayout;                //内容区域
    RelativeLayout networkExceptionLayout;          //网络错误View
    /**
     * Receives the notice HTML from MainPageCallback and opens the full notice page on touch
     * through MainTouchListener.
     */
    WebView noticeWebView;                          //公告
    SignInAdapter signInAdapter;                    //七日签到Adapter
    /**
     * Created with the fragment and reattached to signInAdapter on every updateMainPage.
     */
    private SignInAdapter.ImageViewOnClickListener signInListener = new SignInClickListener(this);
    DailyTaskAdapter dailyTaskAdapter;              //每日Adapter
    /**
     * Holds at most two inflated welfare items, cleared and rebuilt on each update.
     */
    LinearLayout welfareLayout;                     //利用布局项生成福利内容

    /**
     * 构建签到文本
     */
    String buildSignInText(Context context, List daysList, int today) {
        // This default is returned unchanged if anything below throws, for example when today is
        // outside daysList or an entry is not a String.
        String text = "已连续签到0天";
        try {
            //fetch string
            String dayUnit = context.getString(GetResouesId.getId(context, "day", "string"));
            //calculate
            int num = 0;
            // Counts the run of "1" entries walking back from the day before today and stops at
            // the first other value. With days ["1","0","1","1","1"] and today 4, it counts
            // indexes 3 and 2 and stops at 1, giving 2.
            if(today!=0) {
                for (int index=today-1; index>=0; index--) {
                    if (((String)daysList.get(index)).equals("1")) {
                        num++;
                    } else {
                        break;
                    }
                }
            }
            //check today
            if(((String)daysList.get(today)).equals("1")) {
                num ++;
            }
            //generate
            text = "已连续签到"+num+dayUnit;
        } catch(Exception ignored) { }
        return text;
    }

    /**
     * Every lookup resolves the id from its resource name at run time. The load at the end of the
     * method needs the error layout and the other fields already bound, so it must stay last.
     */
    private void initViews(Context context) {
        notLoginLayout = (FrameLayout) GetResouesId.getView(rootView, context, "not_login_layout", "id");
        notLoginLayout.setOnClickListener(this);
        userNameTv = (TextView) GetResouesId.getView(rootView, context, "user_name_tv", "id");
        totalPointsTv = (TextView) GetResouesId.getView(rootView, context, "total_points_tv", "id");
        totalCoinTv = (TextView) GetResouesId.getView(rootView, context, "total_coin_tv", "id");
        changeAccountNumberTv = (TextView) GetResouesId.getView(rootView, context, "change_account_number_tv", "id");
        changeAccountNumberTv.setOnClickListener(this);
        //跳转至游戏领取平台
        ImageView wzryExchangeImg = (ImageView) GetResouesId.getView(rootView, context, "wzry_exchange_img", "id");
        // Each navigation view below gets a page id as its tag plus the shared listener from
        // getClickListener. The same pattern is used for recharge, redeem, more welfare and VIP.
        wzryExchangeImg.setTag(LD_WZRY_RECHARGE_FRAGMENT);
        wzryExchangeImg.setOnClickListener(getClickListener());
        //跳转至雷币充值
        Button coinRechargeBtn = (Button) GetResouesId.getView(rootView, context, "coin_recharge_btn", "id");
        coinRechargeBtn.setTag(LD_RECHARGE_FRAGMENT);
        coinRechargeBtn.setOnClickListener(getClickListener());

        weekSignInTv = (TextView) GetResouesId.getView(rootView, context, "week_sign_in_tx", "id");
        weekSignRewardTv = (TextView) GetResouesId.getView(rootView, context, "week_sign_reward_tx", "id");
        //跳转至积分兑换界面
        ImageView pointsExchangeImg = (ImageView) GetResouesId.getView(rootView, context, "points_exchange_img", "id");
        pointsExchangeImg.setTag(LD_REDEEM_FRAGMENT);
        pointsExchangeImg.setOnClickListener(getClickListener());
        //去完善信息
        perfectUserInfoBtn = (Button) GetResouesId.getView(rootView, context, "perfect_user_info_btn", "id");
        // Tapping this button runs checkPerfectUserData(true) in onClick; updatePerfectButton
        // decides whether the button is visible.
        perfectUserInfoBtn.setOnClickListener(this);
        //天天领奖
        ImageView lotteryImg = (ImageView) GetResouesId.getView(rootView, context, "lottery_img", "id");
        // In onClick the lottery image only shows a stay-tuned toast.
        lotteryImg.setOnClickListener(this);
        //更多福利
        ImageView moreWelfareImg = (ImageView) GetResouesId.getView(rootView, context, "more_welfare_img", "id");
        moreWelfareImg.setTag(LD_ACTIVITY_TASK_FRAGMENT);
        moreWelfareImg.setOnClickListener(getClickListener());
        View moreWelfareBtn = GetResouesId.getView(rootView, context, "more_welfare_btn", "id");
        moreWelfareBtn.setTag(LD_ACTIVITY_TASK_FRAGMENT);
        moreWelfareBtn.setOnClickListener(getClickListener());
        //VIP会员
        vipLogImg = (ImageView) GetResouesId.getView(rootView, context, "vip_log_img", "id");
        vipLogImg.setTag(LD_VIP_GRADE_FRAGMENT);
        vipLogImg.setOnClickListener(getClickListener());
        //广告位1,2,3
        homeBottomAdImg1 = (ImageView) GetResouesId.getView(rootView, context, "home_bottom_ad_img1", "id");
        homeBottomAdImg2 = (ImageView) GetResouesId.getView(rootView, context, "home_bottom_ad_img2", "id");
        homeBottomAdImg3 = (ImageView) GetResouesId.getView(rootView, context, "home_bottom_ad_img3", "id");
        // Ad slots go to this class's onClick, which acts on the AdInfo tag that updateMainPage
        // sets and ignores a slot whose tag is null.
        homeBottomAdImg1.setOnClickListener(this);
        homeBottomAdImg2.setOnClickListener(this);
        homeBottomAdImg3.setOnClickListener(this);
        //七日签到
        dailyCheckInGridView = (GridView) GetResouesId.getView(rootView, context, "daily_check_in_grid_view", "id");
        //每日任务
        dailyTaskRecycler = (RecyclerView) GetResouesId.getView(rootView, context, "daily_task_recycler", "id");
        // Daily tasks are laid out in a two-column grid.
        dailyTaskRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        dailyTaskRecycler.addItemDecoration(new SpacesItemDecoration(25, 2));
        dailyTaskAdapter = new DailyTaskAdapter(this, context);
        dailyTaskRecycler.setAdapter(dailyTaskAdapter);
        //adapter
        signInAdapter = new SignInAdapter(getActivity());
        dailyCheckInGridView.setAdapter(signInAdapter);
        //利用布局项生成福利内容
        welfareLayout = (LinearLayout) GetResouesId.getView(rootView, context, "welfare_linearLayout", "id");
        //Notice
        noticeWebView = (WebView) GetResouesId.getView(rootView, context, "notice_webView", "id");
        // Touching the notice opens the full notice page instead of interacting with the web
        // content.
        noticeWebView.setOnTouchListener(new MainTouchListener(this, context));
        //main data
        mainDataLayout = (AutoLinearLayout) GetResouesId.getView(rootView, context, "main_data_layout", "id");
        //exception
        networkExceptionLayout = (RelativeLayout) GetResouesId.getView(rootView, context, "network_exception_layout", "id");
        View refreshBtn = GetResouesId.getView(rootView, context, "refresh_btn", "id");
        // The refresh button reloads the page in onClick, which is the way out of the network
        // error layout.
        refreshBtn.setOnClickListener(this);
        //load the page
        loadMainPage(PageManager.getInstance().getPageArguments());
    }

    /**
     * 利用layout生成内容并添加到福利布局里
     */
    private void addGameAdItem(Context context, LinearLayout layout, WelfareActive item) {
        // Inflated with the welfare layout as parent but with attach set to false, so it gets that
        // parent's layout params, and addView below attaches it.
        View rootView = LayoutInflater.from(context).inflate(GetResouesId.getId(context, "home_right_game_ad_item_layout", "layout"), layout, false);
        //set image
        ImageView gameImg = (ImageView) GetResouesId.getView(rootView, context, "game_slt_img", "id");
        ImageLoader.getInstance().displayImage(item.gameImgUrl, gameImg, ImageOptions.getOptions(context));
        //set text
        TextView nameTv = (TextView) GetResouesId.getView(rootView, context, "game_name_tv", "id");
        TextView contentTv = (TextView) GetResouesId.getView(rootView, context, "reward_content_tv", "id");
        //set action
        Button actionBtn = (Button) GetResouesId.getView(rootView, context, "go_complete", "id");
        //push
        nameTv.setText(item.gameName);
        contentTv.setText(item.activeDesc);
        // Both the button and the game image open the same activity's details page.
        bindAdClick(actionBtn, item);
        bindAdClick(gameImg, item);
        AutoUtils.auto(rootView);
        layout.addView(rootView);
    }

    /**
     * 绑定一个福利事件
     */
    private void bindAdClick(View view, WelfareActive item) {
        // Each tap stores item.activeId as page arguments and pushes the activity details page.
        view.setOnClickListener(new ActiveItemClickListener(this, item));
    }

    /**
     * 处理广告位点击事件
     */
    private void handleAction(AdInfo adInfo) {
        // adType must be a numeric string, or parseInt throws. A value that matches no case does
        // nothing.
        switch (Integer.parseInt(adInfo.adType)){
            case LD_AD_INTENT_BROWSER:{
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri content_url = Uri.parse(adInfo.target);
                intent.setData(content_url);
                // Tries the stock browser activity first. If that activity does not resolve on
                // this device, the component is cleared so any app that handles VIEW can open the
                // URL.
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                if (intent.resolveActivityInfo(getActivity().getPackageManager(), 0) == null) {
                    intent.setComponent(null);
                }
                getActivity().startActivity(intent);
                break;
            }
            case LD_AD_INTENT_LOTTERY_DRAW:{
                ToastUitl.ToastMessage(getActivity(), getString(GetResouesId.getId(getActivity(), "stay_tuned", "string")));
                break;
            }
            case LD_AD_INTENT_ACTIVE_DETAILS:{
                // Here target is used as an activity id, not a URL, and is passed the same way
                // ActiveItemClickListener passes one.
                Bundle bundle = new Bundle();
                bundle.putString(PageManager.TAG_LAUNCHER_ACITVE_ID_STRING, adInfo.target);
                PageManager.getInstance().setPageArguments(bundle);
                PageManager.getInstance().pushView2Stack(PageManager.getInstance().getFragment(LD_ACTIVITY_DETAILS_FRAGMENT, getActivity()));
                break;
            }
            case LD_AD_INTENT_WZRY:{
                // The WZRY and notice pages are pushed without setting any page arguments.
                PageManager.getInstance().pushView2Stack(PageManager.getInstance().getFragment(LD_WZRY_RECHARGE_FRAGMENT, getActivity()));
                break;
            }
            case LD_AD_INTENT_NOTICE:{
                PageManager.getInstance().pushView2Stack(PageManager.getInstance().getFragment(LD_HOME_NOTICE_FRAGMENT, getActivity()));
                break;
            }
        }
    }

    /**
     * 设置VIP等级图标
     */
    private void setVipIcon(String vipLevelStr) {
        //change vip icon
        switch (Integer.parseInt(vipLevelStr)) {
            // Levels 0 to 10 each map to the drawable named ld_vipN. Any other number leaves the
            // icon as it was, and a non-numeric string throws from parseInt.
            case 0:{
                vipLogImg.setImageResource(GetResouesId.getId(getActivity(), "ld_vip0", "drawable"));
                break;
            }
            case 1:{
                vipLogImg.setImageResource(GetResouesId.getId(getActivity(), "ld_vip1", "drawable"));
                break;
            }
            case 2:{
                vipLogImg.setImageResource(GetResouesId.getId(getActivity(), "ld_vip2", "drawable"));
                break;
            }
            case 3:{
                vipLogImg.setImageResource(GetResouesId.getId(getActivity(), "ld_vip3", "drawable"));
                break;
            }
            case 4:{
                vipLogImg.setImageResource(GetResouesId.getId(getActivity(), "ld_vip4", "drawable"));
                break;
            }
            case 5:{
                vipLogImg.setImageResource(GetResouesId.getId(getActivity(), "ld_vip5", "drawable"));
                break;
            }
            case 6:{
                vipLogImg.setImageResource(GetResouesId.getId(getActivity(), "ld_vip6", "drawable"));
                break;
            }
            case 7:{
                vipLogImg.setImageResource(GetResouesId.getId(getActivity(), "ld_vip7", "drawable"));
                break;
            }
            case 8:{
                vipLogImg.setImageResource(GetResouesId.getId(getActivity(), "ld_vip8", "drawable"));
                break;
            }
            case 9:{
                vipLogImg.setImageResource(GetResouesId.getId(getActivity(), "ld_vip9", "drawable"));
                break;
            }
            case 10:{
                vipLogImg.setImageResource(GetResouesId.getId(getActivity(), "ld_vip10", "drawable"));
                break;
            }
        }
    }

    /**
     * 更新主界面
     */
    void updateMainPage(Context context, UserCenterInfo2 signInInfo, UserCenterInfo centerInfo) {
        // Both responses are required; if either is missing, nothing on the page changes.
        if(signInInfo == null || centerInfo == null) {
            return;
        }
        // The steps below parse signInInfo.weekFlag as today's index into centerInfo.weekSign and
        // centerInfo.vipLevel as an integer.
        LdUserInfo userInfo = PrilaLorManger.getInstance().getUserInfo();
        // The not-logged-in bar is hidden only for a non-empty uid, and nothing in this method
        // makes it visible again.
        if (userInfo != null && userInfo.uid != null && !userInfo.uid.equals("")) {
            //未登录界面隐藏
            notLoginLayout.setVisibility(View.GONE);
            changeAccountNumberTv.setVisibility(View.VISIBLE);
        }
        //连续签到几天
        weekSignInTv.setText(buildSignInText(context, centerInfo.weekSign, Integer.parseInt(signInInfo.weekFlag)));
        //签到将获得的积分
        weekSignRewardTv.setText("(连续签到七天奖励" + signInInfo.weekSignTotalScore + "积分)");
        //完善信息按钮
        updatePerfectButton(centerInfo.isNickName, centerInfo.hasPhone);
        //七日签到
        signInAdapter.updateAdapter(signInInfo.weekFlag, signInInfo.weekSignScore, signInInfo.weekSignTotalScore);
        //更新数据
        signInAdapter.setSignInStatus(centerInfo.weekSign);
        //监听签到Button,实现点击签到刷新页面
        signInAdapter.setImageViewOnClickListener(signInListener);
        //check perfect info
        if (ActiveModel.getInstance().checkPerfectUserData(false)){
            // This check runs on every update with false, unlike the button click, so the status
            // call repeats on each reload while the check passes.
            ActiveModel.getInstance().updateUserInfoStatus(String.valueOf(2), false);
        }
        //更新每天任务列表
        dailyTaskAdapter.updateData(centerInfo.dailyTasks, centerInfo.tasks, signInInfo.gameList);
        //change vip icon
        setVipIcon(centerInfo.vipLevel);
        //nickname
        if(centerInfo.nickname!=null && !centerInfo.nickname.equals("")) {
            userNameTv.setText(centerInfo.nickname);
        } else {
            userNameTv.setText("请设置昵称");
        }
        //total points
        totalPointsTv.setText("积分：" + centerInfo.score);
        //total coin
        totalCoinTv.setText("雷币：" + centerInfo.ldbit);

        //利用布局项生成福利内容
        if (centerInfo.welfareActivities!=null) {
            // Old items are removed first so repeated loads do not stack. Only the first two
            // activities are shown; with a shorter list, get throws and the catch skips that slot.
            welfareLayout.removeAllViews();
            for (int i=0; i<2; i++){
                try{
                    WelfareActive item = (WelfareActive) centerInfo.welfareActivities.get(i);
                    addGameAdItem(context, welfareLayout, item);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        //advert list
        if(centerInfo.adInfos != null) {
            // The first ad is read with get(0) whenever the list exists. Slots 2 and 3 get a null
            // tag and a null image URL when absent, and onClick ignores a null tag.
            List<AdInfo> imgList = centerInfo.adInfos;
            //tag ads for click handling
            homeBottomAdImg1.setTag(imgList.get(0));
            homeBottomAdImg2.setTag(imgList.size() > 1 ? imgList.get(1) : null);
            homeBottomAdImg3.setTag(imgList.size() > 2 ? imgList.get(2) : null);

            ImageLoader.getInstance().displayImage(imgList.get(0).imgUrl, homeBottomAdImg1, ImageOptions.getOptions(getActivity()));
            ImageLoader.getInstance().displayImage(imgList.size() > 1 ? imgList.get(1).imgUrl : null, homeBottomAdImg2, ImageOptions.getOptions(getActivity()));
            ImageLoader.getInstance().displayImage(imgList.size() > 2 ? imgList.get(2).imgUrl : null, homeBottomAdImg3, ImageOptions.getOptions(getActivity()));
        }
    }

    /**
     * 加载主页
     */
    public void loadMainPage(Bundle bundle) {
        //network exception hide
        networkExceptionLayout.setVisibility(View.GONE);
        // The dialog is handed to MainInitCallback, which dismisses it when init answers. The
        // chain then continues through MainPageCallback to updateMainPage and carries the bundle
        // for any launch page.
        final Dialog dialog = DialogHelper.showProgress(getContext(), "加载数据中...", false);
        //fetch data
        ActiveModel.getInstance().init(getContext(), getActivity().getIntent(), new Handler(), new MainInitCallback(this, dialog, bundle));
    }

    /**
     * 更新Button
     */
    public void updatePerfectButton(String isNickName, String hasPhone) {
        // The button is hidden only when both flags parse to 1; any other pair shows it. If one
        // flag is null or not a number, parseInt throws and the catch leaves the visibility as it
        // was; if both are null, nothing runs.
        if(isNickName !=null || hasPhone !=null) {
            try{
                int isNick = Integer.parseInt(isNickName);
                int hasPh = Integer.parseInt(hasPhone);
                if(isNick==1&&hasPh==1) {
                    perfectUserInfoBtn.setVisibility(View.GONE);
                } else {
                    perfectUserInfoBtn.setVisibility(View.VISIBLE);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name on each click and compared with the clicked view's
        // id. A switched account reloads the page through LoginRefreshListener.
        if(v.getId()==GetResouesId.getId(getActivity(), "not_login_layout", "id")
                || v.getId()==GetResouesId.getId(getActivity(), "change_account_number_tv", "id")) {
            //切换账号后刷新页面
            ActiveModel.getInstance().querySwitchAccount(getActivity(), new LoginRefreshListener(this));
        } else if (v.getId()==GetResouesId.getId(getActivity(), "perfect_user_info_btn", "id")) {
            // This is the same check updateMainPage runs, but with true.
            ActiveModel.getInstance().checkPerfectUserData(true);
        } else if (v.getId()==GetResouesId.getId(getActivity(), "lottery_img", "id")) {
            ToastUitl.ToastMessage(getActivity(), getString(GetResouesId.getId(getActivity(), "stay_tuned", "string")));
        } else if (v.getId()==GetResouesId.getId(getActivity(), "home_bottom_ad_img1", "id")
                || v.getId()==GetResouesId.getId(getActivity(), "home_bottom_ad_img2", "id")
                || v.getId()==GetResouesId.getId(getActivity(), "home_bottom_ad_img3", "id")) {
            if (v.getTag() != null) {
                handleAction((AdInfo) v.getTag());
            }
        } else if(v.getId()==GetResouesId.getId(getActivity(), "refresh_btn", "id")) {
            // Retrying reloads with the current page arguments, as the first load did.
            loadMainPage(PageManager.getInstance().getPageArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView must be assigned before initViews, which finds its children through it and then
        // starts the first load.
        rootView = inflater.inflate(GetResouesId.getId(getActivity(), "ld_main_page_layout", "layout"), container, false);
        initViews(getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refreshView(Bundle bundle) {
        super.refreshView(bundle);
        loadMainPage(bundle);
    }

    @Override
    public void resetView(Bundle bundle) {
        super.resetView(bundle);
        // Uses the same launch handling as MainPageCallback but runs at once, without reloading
        // data. The key is removed before the bundle becomes page arguments, so a bundle naming
        // page X pushes X only once.
        if (bundle!=null) {
            //launch
            int launchPageId = bundle.getInt(PageManager.TAG_LAUNCHER_PAGE_ID_INT, LD_PAGE_UNKNOWN);
            if (launchPageId!=LD_PAGE_UNKNOWN) {
                bundle.remove(PageManager.TAG_LAUNCHER_PAGE_ID_INT);
                PageManager.getInstance().setPageArguments(bundle);
                PageManager.getInstance().pushView2Stack(PageManager.getInstance().getFragment(launchPageId, getContext()));
            }
        }
    }
}
