/*
 * Shows the activity center's main page: a coin total, a login banner, up to two welfare rows and
 * a daily task list. onCreateView inflates the layout, and initViews wires the views and calls
 * loadData. loadData starts ActiveModel.init with ActiveInitCallback, which chains to
 * MainPageCallback2; those callbacks switch mainDataLayout or networkExceptionLayout and call
 * showActiveData. Views tagged with a page constant share the inherited getClickListener handler,
 * while the banner, lottery image and refresh button come to this class's onClick.
 */
package com.ld.sdk.active.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.PrilaLorManger;
import com.ld.sdk.LdUserInfo;
import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.adapter.DailyTaskAdapter;
import com.ld.sdk.active.autolayout.AutoLinearLayout;
import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.autolayout.widget.AutoScrollView;
import com.ld.sdk.active.data.WelfareActive;
import com.ld.sdk.active.data.UserCenterInfo;
import com.ld.sdk.active.data.UserCenterInfo2;
import com.ld.sdk.active.util.ImageOptions;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.active.weight.DividerItemDecoration;
import com.ld.sdk.active.weight.FullyLinearLayoutManager;
import com.ld.sdk.common.util.DialogHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MainPageFragment2 extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private LinearLayout welfareLayout;
    FrameLayout notLoginLayout;
    private TextView totalCoinText;
    private DailyTaskAdapter dailyTaskAdapter;
    /**
     * ActiveInitCallback and MainPageCallback2 read mainDataLayout and networkExceptionLayout
     * directly, so these two fields cannot be made private without changing those classes.
     */
    AutoScrollView mainDataLayout;
    RelativeLayout networkExceptionLayout;

    public MainPageFragment2() {
    }

    /**
     * Every lookup searches rootView by resource name, so rootView must already be inflated and
     * the names must match the layout. loadData runs last because it needs networkExceptionLayout
     * and dailyTaskAdapter to be assigned.
     */
    private void initViews(Context context) {
        notLoginLayout = (FrameLayout) GetResouesId.getView(rootView, getActivity(), "not_login_layout", "id");
        notLoginLayout.setOnClickListener(this);
        totalCoinText = (TextView) GetResouesId.getView(rootView, getActivity(), "total_coin_tv", "id");
        final Button coinRechargeButton = (Button) GetResouesId.getView(rootView, context, "coin_recharge_btn", "id");
        // The tag holds the page constant for this view; views with tags use the listener from
        // BaseFragment.getClickListener instead of this class's onClick.
        coinRechargeButton.setTag(LD_RECHARGE_FRAGMENT);
        coinRechargeButton.setOnClickListener(getClickListener());
        final ImageView pointExchangeImg = (ImageView) GetResouesId.getView(rootView, context, "points_exchange_img", "id");
        pointExchangeImg.setTag(LD_REDEEM_FRAGMENT);
        pointExchangeImg.setOnClickListener(getClickListener());
        final ImageView lotteryImg = (ImageView) GetResouesId.getView(rootView, context, "lottery_img", "id");
        lotteryImg.setOnClickListener(this);
        final ImageView wzryExchangeImg = (ImageView) GetResouesId.getView(rootView, context, "wzry_exchange_img", "id");
        wzryExchangeImg.setTag(LD_WZRY_RECHARGE_FRAGMENT);
        wzryExchangeImg.setOnClickListener(getClickListener());
        final ImageView signInImg = (ImageView) GetResouesId.getView(rootView, context, "sign_in_img", "id");
        signInImg.setTag(LD_SIGN_IN_FRAGMENT);
        signInImg.setOnClickListener(getClickListener());
        final AutoLinearLayout moreTaskLayout = (AutoLinearLayout) GetResouesId.getView(rootView, context, "more_task_layout", "id");
        moreTaskLayout.setTag(LD_ACTIVITY_TASK_FRAGMENT);
        moreTaskLayout.setOnClickListener(getClickListener());
        final AutoLinearLayout moreActivityLayout = (AutoLinearLayout) GetResouesId.getView(rootView, context, "more_activity_layout", "id");
        moreActivityLayout.setTag(LD_ACTIVITY_TASK_FRAGMENT);
        moreActivityLayout.setOnClickListener(getClickListener());
        final RecyclerView dailyTaskRecycler = (RecyclerView) GetResouesId.getView(rootView, context, "daily_task_recycler", "id");
        dailyTaskRecycler.setLayoutManager(new FullyLinearLayoutManager(context));
        dailyTaskRecycler.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL_LIST));
        // Nested scrolling is turned off so that flings on the list are handled by the enclosing
        // scrolling parent rather than by the RecyclerView.
        dailyTaskRecycler.setNestedScrollingEnabled(false);
        // The adapter is created once here and refilled by showActiveData after each successful
        // load.
        dailyTaskAdapter = new DailyTaskAdapter(this, context);
        dailyTaskRecycler.setAdapter(dailyTaskAdapter);
        welfareLayout = (LinearLayout) GetResouesId.getView(rootView, context, "welfare_linearLayout", "id");
        mainDataLayout = (AutoScrollView) GetResouesId.getView(rootView, context, "main_data_layout", "id");
        networkExceptionLayout = (RelativeLayout) GetResouesId.getView(rootView, context, "network_exception_layout", "id");
        final View refreshBtn = GetResouesId.getView(rootView, context, "refresh_btn", "id");
        refreshBtn.setOnClickListener(this);
        // Passes the shared page arguments, so a bundle set before this page opened can reach
        // MainPageCallback2 and open its launch page.
        this.loadData(PageManager.getInstance().getPageArguments());
    }

    /**
     * Inflates one welfare row without attaching it, so AutoUtils.auto can scale the row before it
     * is added. The image loads through Universal Image Loader's displayImage. Both the image and
     * the button open the activity's detail page.
     */
    private void addGameItem(Context context, LinearLayout welfareLayout, WelfareActive activeItem) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(GetResouesId.getId(getActivity(), "home_right_game_ad_item_layout", "layout"), welfareLayout, false);
        final ImageView gameImg = (ImageView) GetResouesId.getView(itemView, context, "game_slt_img", "id");
        final String imgUrl = activeItem.gameImgUrl;
        ImageLoader.getInstance().displayImage(imgUrl, gameImg, ImageOptions.getOptions(context));
        final TextView gameNameText = (TextView) GetResouesId.getView(itemView, context, "game_name_tv", "id");
        final TextView rewardText = (TextView) GetResouesId.getView(itemView, context, "reward_content_tv", "id");
        final Button goComplete = (Button) GetResouesId.getView(itemView, context, "go_complete", "id");
        goComplete.setText(GetResouesId.getId(context, "go_participate", "string"));
        gameNameText.setText(activeItem.gameName);
        rewardText.setText(activeItem.activeDesc);
        bindItemClick(gameImg, activeItem);
        bindItemClick(goComplete, activeItem);

        AutoUtils.auto(itemView);
        welfareLayout.addView(itemView);
    }

    private void bindItemClick(View view, WelfareActive item) {
        view.setOnClickListener(new ActivityItemClickListener(MainPageFragment2.this, item));
    }

    /**
     * Returns early if either result is null. The banner is only ever hidden here, when the
     * current user has a non-empty uid, never shown again. The task list combines dailyTasks and
     * tasks from the main page result with gameList from the init result.
     */
    void showActiveData(Context context, UserCenterInfo2 initResult, UserCenterInfo centerResult) {
        if (initResult == null || centerResult == null) return;
        totalCoinText.setText(String.valueOf(centerResult.ldbit));
        final LdUserInfo userInfo = PrilaLorManger.getInstance().getUserInfo();
        if (userInfo != null && userInfo.uid != null && !userInfo.uid.equals("")) {
            notLoginLayout.setVisibility(View.GONE);
        }
        if (centerResult.welfareActivities != null) {
            // The rows are cleared before the refill, so a reload does not stack duplicate rows.
            // If welfareActivities is null, the previous rows stay.
            welfareLayout.removeAllViews();
            // Shows at most the first two welfare activities; a shorter list just logs the miss.
            for (int i = 0; i < 2; i++) {
                try {
                    final WelfareActive activeItem = (WelfareActive) centerResult.welfareActivities.get(i);
                    addGameItem(context, welfareLayout, activeItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        dailyTaskAdapter.updateData(centerResult.dailyTasks, centerResult.tasks, initResult.gameList);
        dailyTaskAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the error layout, then starts the init request with a Handler bound to the calling
     * thread's looper. args becomes the bundle that MainPageCallback2 checks for a launch page id.
     */
    public void loadData(Bundle args) {
        networkExceptionLayout.setVisibility(View.GONE);
        final Dialog dialog = DialogHelper.showProgress(getContext(), "", false);
        ActiveModel.getInstance().init(getContext(), getActivity().getIntent(), new Handler(), new ActiveInitCallback(this, dialog, args));
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == GetResouesId.getId(getActivity(), "not_login_layout", "id")) {
            // The login banner starts an account switch, and LoginRefreshCallback reloads this
            // page when the switch reports back.
            ActiveModel.getInstance().querySwitchAccount(getActivity(), new LoginRefreshCallback(this));
        }
        if (id == GetResouesId.getId(getActivity(), "lottery_img", "id")) {
            ToastUitl.ToastMessage(getActivity(),
                    getString(GetResouesId.getId(getActivity(), "stay_tuned", "string")));
        }
        if (id == GetResouesId.getId(getActivity(), "refresh_btn", "id")) {
            // The refresh button passes null rather than the page arguments, so no launch page is
            // pushed again.
            loadData(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView must be set before initViews runs, because every lookup there searches it.
        rootView = inflater.inflate(GetResouesId.getId(getActivity(), "ld_main_page_layout", "layout"), container, false);
        initViews(getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
