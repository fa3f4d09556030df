/*
 * Shows an account center panel that slides in from the activity's left edge and moves between
 * account pages kept on a stack. The constructor inflates the layout, shows the popup, puts the
 * account page on the stack and starts loading user data. PopupWidthListener later sets
 * mPopupWindowWidth, which both the slide animation and the loading overlay use. Clicks carry
 * integer operation codes in view tags that select an action. Close requests step back one page
 * from inner pages and slide the panel out from the account or loading page; superDismiss removes
 * the window directly.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.api.AccountManager;
import com.ld.sdk.account.data.UserInfo2;
import com.ld.sdk.account.info.usercenter.UserCenter;
import com.ld.sdk.account.ui.accountview.AccountManagerView;
import com.ld.sdk.account.ui.accountview.AccountMsgView;
import com.ld.sdk.account.ui.accountview.AccountPageView;
import com.ld.sdk.account.ui.accountview.BaseAccountView;
import com.ld.sdk.account.ui.accountview.CouponsAccountView;
import com.ld.sdk.account.ui.accountview.GiftBagAccountView;
import com.ld.sdk.account.ui.accountview.LoadingView;
import com.ld.sdk.account.ui.accountview.ModifyPasswordView;
import com.ld.sdk.account.ui.accountview.OrdersAccountView;
import com.ld.sdk.account.ui.accountview.UnbindPhoneView;
import com.ld.sdk.account.ui.accountview.VerifyIdCardView;
import com.ld.sdk.account.ui.stackview.weight.CircleImageView;
import com.ld.sdk.common.util.GetResouesId;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Stack;

public class UserCenterPopupWindow extends PopupWindow implements View.OnClickListener {
    Activity mActivity;
    /**
     * Captured once in the constructor, so a later rotation does not update it. Only the coupons
     * and ID card pages receive it.
     */
    private boolean isLandscape;
    private AccountMsgView accountMsgView;
    private AccountManagerView accountManagerView;
    private ModifyPasswordView modifyPasswordView;
    private CouponsAccountView couponsAccountView;
    private UnbindPhoneView unbindPhoneView;
    private VerifyIdCardView verifyIdCardView;
    private OrdersAccountView ordersAccountView;
    private GiftBagAccountView giftBagAccountView;
    AccountPageView accountPageView;
    private LoadingView loadingView;
    private CircleImageView profile_image;
    private RelativeLayout centerView;
    /**
     * The top of mViewStack after every push or pop; null until the first push takes effect.
     */
    private BaseAccountView mCurrentView;
    private ImageView backView;
    private TextView titleView;
    /**
     * The bottom entry is the account page, and popViewFromStack never removes the last entry. The
     * same cached page can appear more than once, for example after repeated
     * OPERATE_JUMP_ACCOUNT_PAGE clicks.
     */
    private Stack<BaseAccountView> mViewStack = new Stack<>();

    /**
     * Operation codes stored as view tags; onClick switches on them, so each must be unique.
     */
    public static final int OPERATE_JUMP_ACCOUNT_PAGE = 1000;
    public static final int OPERATE_JUMP_ACCOUNT_BIND_PHONE = 2000;
    public static final int OPERATE_JUMP_ACCOUNT_CHANGE_PHONE = 3000;
    public static final int OPERATE_JUMP_ACCOUNT_UPDATE_PASSWORD = 4000;
    public static final int OPERATE_JUMP_ACCOUNT_GIFT_BAG = 5000;
    public static final int OPERATE_JUMP_ACCOUNT_ORDER = 6000;
    public static final int OPERATE_JUMP_ACCOUNT_COUPONS = 7000;
    public static final int OPERATE_JUMP_ACCOUNT_QUIT = 8000;
    public static final int OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD = 9000;
    public static final int OPERATE_JUMP_ACCOUNT_MSG = 10000;
    public static final int OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER = 11000;
    public static final int OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD = 12000;
    public static final int OPERATE_JUMP_ACCOUNT_BACK = 13000;
    public static final int OPERATE_JUMP_ACCOUNT_CLOSE = 14000;
    public static final int OPERATE_JUMP_SHOW_VIP_LEVEL = 15000;
    public static final int OPERATE_JUMP_RELOAD_DATA = 17000;
    ImageView vipImageView;
    boolean isShowFlyingBall;
    /**
     * When true, dismiss closes the whole panel even from an inner page instead of stepping back.
     */
    boolean isUserClickClose = false;
    /**
     * Cleared when a slide animation starts; while false, dismiss ignores requests.
     */
    boolean isAnimationEnd = true;
    Toast mToast;
    String mVipInfoText;
    PopupWindow loadDataPopupWindow;
    boolean isUserClear = true;
    /**
     * Width in pixels, 0 until PopupWidthListener runs. It sets the slide distance and the loading
     * overlay's width.
     */
    int mPopupWindowWidth;
    FrameLayout mUserCenterDialogLayout;
    boolean isShowPopupWindow = true;


    /**
     * mActivity is assigned before findViews, because findViews inflates from it, shows over its
     * decor view and builds the account page with it.
     */
    public UserCenterPopupWindow(Activity activity, boolean isShowFlyingBall) {
        super(activity);
        this.isShowFlyingBall = isShowFlyingBall;
        mActivity = activity;
        isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        findViews(activity);
        // Schedules PopupShowRunnable 666 ms later and starts the data requests.
        getUserData(666);
    }

    final void closeToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * isUserClear is false only while this call dismisses the loading window and is set back to
     * true afterwards. isShowPopupWindow stays false.
     */
    final void dismissLoadDataWindow() {
        isShowPopupWindow = false;
        isUserClear = false;
        if (loadDataPopupWindow != null && loadDataPopupWindow.isShowing()) {
            loadDataPopupWindow.dismiss();
        }
        isUserClear = true;
    }

    /**
     * Every resource is looked up by name with getIdentifier, so the layout and ids must exist in
     * the host package under these exact names. A missing name leaves the matching field null.
     */
    private void findViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int contentId = context.getResources().getIdentifier("ld_user_center_dialog_layout", "layout",
                context.getPackageName());
        View view = inflater.inflate(contentId, null);
        int id = mActivity.getResources().getIdentifier("user_center_dialog_layout",
                "id", mActivity.getPackageName());
        mUserCenterDialogLayout = (FrameLayout) view.findViewById(id);
        int id2 = context.getResources().getIdentifier("centerLayout", "id",
                context.getPackageName());
        centerView = (RelativeLayout) view.findViewById(id2);
        titleView = (TextView) view.findViewById(context.getResources().getIdentifier("titleView", "id",
                context.getPackageName()));
        backView = (ImageView) view.findViewById(context.getResources().getIdentifier("backView", "id",
                context.getPackageName()));
        vipImageView = (ImageView) view.findViewById(context.getResources().getIdentifier("vipImageView", "id",
                context.getPackageName()));
        profile_image = (CircleImageView) view.findViewById(context.getResources().getIdentifier("profile_image",
                "id", context.getPackageName()));
        // Back and VIP badge use this window as their click listener; their tags select the
        // onClick branch.
        backView.setTag(OPERATE_JUMP_ACCOUNT_BACK);
        backView.setOnClickListener(this);
        vipImageView.setTag(OPERATE_JUMP_SHOW_VIP_LEVEL);
        vipImageView.setOnClickListener(this);
        setPopupWindow(view, context);
    }

    /**
     * Each page is created on first request and cached for the life of this window, so its state
     * persists across visits. pushView2Stack calls resetView each time the page is shown.
     */
    private AccountManagerView getAccountManagerView() {
        if (accountManagerView == null) {
            accountManagerView = new AccountManagerView(mActivity, this);
        }
        return accountManagerView;
    }

    private BaseAccountView getAccountPageView() {
        if (accountPageView == null) {
            accountPageView = new AccountPageView(mActivity, this);
        }
        return accountPageView;
    }

    private BaseAccountView getCouponsAccountView() {
        if (couponsAccountView == null) {
            couponsAccountView = new CouponsAccountView(mActivity, this, isLandscape);
        }
        return couponsAccountView;
    }

    /**
     * Unlike the other pages, the gift bag page is not given this window.
     */
    private BaseAccountView getGiftBagAccountView() {
        if (giftBagAccountView == null) {
            giftBagAccountView = new GiftBagAccountView(mActivity);
        }
        return giftBagAccountView;
    }

    final LoadingView getLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mActivity, this);
        }
        return loadingView;
    }

    private ModifyPasswordView getModifyPwdView() {
        if (modifyPasswordView == null) {
            modifyPasswordView = new ModifyPasswordView(mActivity, this);
        }
        return modifyPasswordView;
    }

    private AccountMsgView getMsgView() {
        if (accountMsgView == null) {
            accountMsgView = new AccountMsgView(mActivity, this);
        }
        return accountMsgView;
    }

    private BaseAccountView getOrdersAccountView() {
        if (ordersAccountView == null) {
            ordersAccountView = new OrdersAccountView(mActivity, this);
        }
        return ordersAccountView;
    }

    private UnbindPhoneView getUnbindPhoneView() {
        if (unbindPhoneView == null) {
            unbindPhoneView = new UnbindPhoneView(mActivity, this);
        }
        return unbindPhoneView;
    }

    /**
     * PopupShowRunnable waits delayMillis on the main thread, but the requests below are issued at
     * once, with callbacks bound to this window. The VIP info request is made only when
     * LdService.userInfo is set, using its userId and token.
     */
    private void getUserData(int delayMillis) {
        try {
            new Handler(Looper.getMainLooper()).postDelayed(new PopupShowRunnable(this), delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AccountManager.getInstance().loadUserCenter(mActivity, new AccountLoadCallback(this));
        if (LdService.userInfo != null) {
            AccountApi.getInstance(mActivity).getVipInfo(LdService.userInfo.userId, LdService.userInfo.token, new VipInfoCallback(this));
        }
        AccountManager.getInstance().loadMessageList(mActivity, new MessageLoadCallback(this));
    }

    private VerifyIdCardView getVerifyIdCardView() {
        if (verifyIdCardView == null) {
            verifyIdCardView = new VerifyIdCardView(mActivity, this, isLandscape);
        }
        return verifyIdCardView;
    }

    /**
     * Removes the top page and shows the one below it, refreshing the header first. With one page
     * or fewer, or when the window is not showing, it calls dismiss instead and returns null,
     * which the back branch of onClick reports as status 1.
     */
    private View popViewFromStack() {
        BaseAccountView baseAccountView = null;
        if (mViewStack.size() > 1 && isShowing()) {
            mViewStack.pop().clearFocus();
            baseAccountView = mViewStack.peek();
            mCurrentView = baseAccountView;
            setAccountAndVip();
            mCurrentView.resetView();
            centerView.removeAllViews();
            centerView.addView(baseAccountView);
            baseAccountView.requestFocus();
        } else {
            dismiss();
        }
        return baseAccountView;
    }

    /**
     * Does nothing unless the window is showing, so a push made before showAtLocation is dropped.
     * mCurrentView is assigned before setAccountAndVip because the header is built from it. The
     * page then becomes the only child of centerView.
     */
    final void pushView2Stack(BaseAccountView baseAccountView) {
        if (isShowing()) {
            closeToast();
            centerView.removeAllViews();
            if (mViewStack.size() > 0) {
                mViewStack.peek().clearFocus();
            }
            mViewStack.push(baseAccountView);
            mCurrentView = baseAccountView;
            setAccountAndVip();
            mCurrentView.resetView();
            centerView.removeAllViews();
            centerView.addView(baseAccountView);
            baseAccountView.requestFocus();
        }
    }

    /**
     * Lays out the header for mCurrentView, which must be non-null. The account and loading pages
     * get the avatar, a left-offset title and the VIP badge. Every other page gets a centred title
     * and a back button.
     */
    final void setAccountAndVip() {
        if ((mCurrentView instanceof AccountPageView) || (mCurrentView instanceof LoadingView)) {
            backView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // 75dp converted to pixels with the display density, for example 150 px at density
            // 2.0.
            float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75.0f,
                    mActivity.getResources().getDisplayMetrics());
            layoutParams.setMargins((int) applyDimension, 0, 0, 0);
            titleView.setLayoutParams(layoutParams);
            profile_image.setVisibility(View.VISIBLE);
            // without a logged-in user the title is left unchanged
            if (!LdService.loggedIn || LdService.userInfo == null || vipImageView == null) {
                return;
            }
            UserCenter userCenter = AccountManager.getInstance().getUserCenter();
            // A missing or "0" level hides the badge, and level "3" loads the drawable ld_vip3. A
            // level with no matching drawable resolves to id 0, and getDrawable then throws
            // Resources.NotFoundException.
            if (userCenter == null || userCenter.vipLevel == null || userCenter.vipLevel.equals("0")) {
                vipImageView.setVisibility(View.GONE);
            } else {
                String drawableName = String.format("ld_vip%s", userCenter.vipLevel);
                vipImageView.setVisibility(View.VISIBLE);
                vipImageView.setImageDrawable(ContextCompat.getDrawable(mActivity,
                        mActivity.getResources()
                                .getIdentifier(drawableName, "drawable", mActivity.getPackageName())));
            }
        } else {
            titleView.setGravity(Gravity.CENTER);
            vipImageView.setVisibility(View.GONE);
            profile_image.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
            // The ViewGroup.LayoutParams copy constructor copies only width and height, so the
            // 75dp margin and vertical-centre rule from the other branch are dropped.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(titleView.getLayoutParams());
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleView.setLayoutParams(layoutParams2);
        }
        titleView.setText(mCurrentView.getTitle());
    }

    /**
     * This push runs after showAtLocation, so it places the account page on the stack. If no
     * WindowManager is returned, the listener is never added and the width stays 0.
     */
    private void setLayoutWidth(View view, Context context) {
        pushView2Stack(getAccountPageView());
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            view.getViewTreeObserver().addOnGlobalLayoutListener(new PopupWidthListener(this, view, widthPixels, heightPixels));
        }
    }

    /**
     * The account page is pushed before showAtLocation; pushView2Stack skips the push because the
     * window is not yet showing, but the cached account page is still created. The dismiss
     * listener and touch interceptor are attached last.
     */
    private void setPopupWindow(View view, Context context) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        pushView2Stack(getAccountPageView());
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.START, 0, 0);
        setLayoutWidth(view, context);
        setOnDismissListener(new PopupDismissListener(this));
        setTouchInterceptor(new PopupTouchInterceptor(this));
    }

    /**
     * Shown only while the panel is showing, over the same left edge. The kkk_loading_img drawable
     * must be an AnimationDrawable or the cast throws. The width is copied from mPopupWindowWidth
     * after showing, and #80000000 is black at alpha 0x80, about half opaque.
     */
    final void showPopupWindow() {
        if (isShowing()) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            int id = GetResouesId.getId(mActivity, "ld_user_center_loading", "layout");
            View inflate = inflater.inflate(id, null);
            ImageView imageView = (ImageView) inflate.findViewById(GetResouesId.getId(mActivity, "kkk_loading_img", "id"));
            ((AnimationDrawable) imageView.getDrawable()).start();
            loadDataPopupWindow = new PopupWindow(mActivity);
            loadDataPopupWindow.setContentView(inflate);
            loadDataPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            loadDataPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            loadDataPopupWindow.setFocusable(true);
            loadDataPopupWindow.setTouchable(true);
            loadDataPopupWindow.setOutsideTouchable(true);
            loadDataPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            loadDataPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.START, 0, 0);
            FrameLayout.LayoutParams popupWidthParam = (FrameLayout.LayoutParams) inflate.getLayoutParams();
            popupWidthParam.width = mPopupWindowWidth;
            inflate.setLayoutParams(popupWidthParam);
            // Each call builds a new overlay, and loadDataPopupWindow then refers only to the
            // newest one.
            loadDataPopupWindow.setOnDismissListener(new LoadDialogDismissListener(this, imageView));
        }
    }

    /**
     * Loads the avatar only for a non-empty URL; otherwise profile_image keeps its current image.
     */
    final void showUserAvatar() {
        UserInfo2 userInfo = LdService.userInfo;
        if (userInfo != null && userInfo.avatarUrl != null && !userInfo.avatarUrl.equals("")) {
            ImageLoader.getInstance().displayImage(userInfo.avatarUrl, profile_image);
        }
    }

    /**
     * Records the badge's window coordinates before showing a custom toast, so
     * ToastPositionListener can place it near the badge after its first layout. Does nothing for
     * null or empty text, and any exception is printed and swallowed.
     */
    private void showVipLevelInfo() {
        try {
            if (mVipInfoText != null && !mVipInfoText.equals("")) {
                int layoutId = mActivity.getResources().getIdentifier("ld_vip_level_info_layout", "layout", mActivity.getPackageName());
                View toastRoot = LayoutInflater.from(mActivity).inflate(layoutId, null);
                int resId = mActivity.getResources().getIdentifier("vip_level_info_tv", "id", mActivity.getPackageName());
                ((TextView) toastRoot.findViewById(resId)).setText(mVipInfoText);
                int[] location = new int[2];
                vipImageView.getLocationInWindow(location);
                int vipImageLeft = location[0];
                int vipImageTop = location[1];
                Toast toast = new Toast(mActivity);
                toast.setView(toastRoot);
                toast.show();
                toastRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ToastPositionListener(this, toast, toastRoot, vipImageLeft, vipImageTop));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The isShowing parameter picks the direction, while isShowing() checks the window. Showing
     * moves x from -width to 0 over 300 ms, and hiding moves it from 0 to -width. With a width of
     * 960 the hide ends 960 px left of the edge, where setFillAfter keeps it. A width of 0 gives
     * no visible motion.
     */
    final void startPopWindowAnimation(boolean isShowing, final LoadCompleteCallback callback) {
        TranslateAnimation animation;
        isAnimationEnd = false;
        if (mUserCenterDialogLayout != null && isShowing()) {
            // slide in from the left edge when showing, slide out to it when hiding
            if (isShowing) {
                animation = new TranslateAnimation(0.0f - mPopupWindowWidth,
                        0.0f, 0.0f, 0.0f);
            } else {
                animation = new TranslateAnimation(0.0f, 0.0f - mPopupWindowWidth,
                        0.0f, 0.0f);
            }
            animation.setDuration(300);
            animation.setFillAfter(true);
            mUserCenterDialogLayout.startAnimation(animation);
            mUserCenterDialogLayout.startAnimation(animation);
            animation.setAnimationListener(new PopupAnimationListener(this, isShowing, callback));
        }
    }

    /**
     * Steps back one page from inner pages. The panel slides out only when the user chose to
     * close, no page is current, or the account or loading page is on top. superDismiss bypasses
     * this override.
     */
    @Override
    public void dismiss() {
        if (isAnimationEnd) {
            if (isUserClickClose || mCurrentView == null ||
                    (mCurrentView instanceof AccountPageView)
                    || (mCurrentView instanceof LoadingView)) {
                startPopWindowAnimation(false, new PopupCloseAction(this));
            } else {
                popViewFromStack();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer; a view without one throws NullPointerException on unboxing.
        int operate = (Integer) view.getTag();
        switch (operate) {
            case OPERATE_JUMP_ACCOUNT_PAGE:
                pushView2Stack(getAccountPageView());
                break;
            case OPERATE_JUMP_ACCOUNT_BIND_PHONE:
                // These two codes open LoginActivity and leave the stack unchanged.
                LoginActivity.launch(mActivity, 42);
                break;
            case OPERATE_JUMP_ACCOUNT_CHANGE_PHONE:
                pushView2Stack(getUnbindPhoneView());
                break;
            case OPERATE_JUMP_ACCOUNT_UPDATE_PASSWORD:
                LoginActivity.launch(mActivity, 41);
                break;
            case OPERATE_JUMP_ACCOUNT_GIFT_BAG:
                pushView2Stack(getGiftBagAccountView());
                break;
            case OPERATE_JUMP_ACCOUNT_ORDER:
                pushView2Stack(getOrdersAccountView());
                break;
            case OPERATE_JUMP_ACCOUNT_COUPONS:
                pushView2Stack(getCouponsAccountView());
                break;
            case OPERATE_JUMP_ACCOUNT_QUIT:
                // Reports 0, then, unless the activity is finishing, forces a full close:
                // isUserClickClose makes dismiss slide out rather than pop.
                if (LdService.statusCallback != null) {
                    LdService.statusCallback.onResult(0, "");
                }
                if (!mActivity.isFinishing()) {
                    isShowFlyingBall = false;
                    isUserClickClose = true;
                    dismiss();
                }
                break;
            case OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD:
                pushView2Stack(getVerifyIdCardView());
                break;
            case OPERATE_JUMP_ACCOUNT_MSG:
                pushView2Stack(getMsgView());
                // Refreshes the account page after messages open, but only if that page was
                // already created.
                if (accountPageView != null) {
                    accountPageView.updateHotShow(mActivity);
                }
                break;
            case OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER:
                pushView2Stack(getAccountManagerView());
                break;
            case OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD:
                pushView2Stack(getModifyPwdView());
                break;
            case OPERATE_JUMP_ACCOUNT_BACK:
                // Status 1 is reported only when popViewFromStack dismissed instead of stepping
                // back.
                if (popViewFromStack() == null) {
                    if (LdService.statusCallback != null) {
                        LdService.statusCallback.onResult(1, "");
                    }
                }
                break;
            case OPERATE_JUMP_ACCOUNT_CLOSE:
                // Disabled at once so it stops accepting taps during the close.
                view.setEnabled(false);
                isUserClickClose = true;
                dismiss();
                break;
            case OPERATE_JUMP_SHOW_VIP_LEVEL:
                // reuse the toast once it has been positioned at the top-left
                if (mToast != null && mToast.getGravity() == (Gravity.TOP | Gravity.LEFT)) {
                    mToast.setDuration(Toast.LENGTH_LONG);
                    mToast.show();
                } else {
                    // showVipLevelInfo shows a new local toast and does not itself assign mToast.
                    showVipLevelInfo();
                }
                break;
            case OPERATE_JUMP_RELOAD_DATA:
                // Pushes the account page again on top and restarts every request with no delay.
                pushView2Stack(getAccountPageView());
                getUserData(0);
                break;
        }
    }

    /**
     * Drops the loading overlay reference without dismissing it, and calls PopupWindow.dismiss
     * directly, skipping the animated override.
     */
    public void superDismiss() {
        loadDataPopupWindow = null;
        super.dismiss();
    }
}
