/*
 * Builds the user center home page by inflating its layout and tagging each entry button with its
 * OPERATE_JUMP_* code. Clicks go to the caller's listener, which can read the tag to choose the
 * target page. The page also shows gift and coupon counts pushed in through updateNumberShow. An
 * unread-message marker comes from updateHotShow, which compares AccountManager's message ids with
 * the "msgSet" preference written by AccountMsgView.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ld.sdk.LdService;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.api.AccountManager;
import com.ld.sdk.account.data.Message;
import com.ld.sdk.account.data.MessageList;
import com.ld.sdk.common.storage.prefs.PreferenceHelper;
import com.ld.sdk.common.util.GetResouesId;

import java.util.HashSet;
import java.util.Set;

/**
 * 用户中心首页: 各功能入口 (按钮带 OPERATE_JUMP_* tag)
 */
public class AccountPageView extends BaseAccountView {
    /**
     * BUTTONS and OPERATES are parallel arrays: the view named at index i gets the code at index i
     * as its tag, so both must keep the same length and order.
     */
    private static final String[] BUTTONS = {"account_gift", "account_coupons", "account_order", "account_msg",
            "account_manager", "account_verify", "account_quit", "account_close"};
    private static final int[] OPERATES = {UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_GIFT_BAG,
            UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_COUPONS, UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ORDER,
            UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_MSG, UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER,
            UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD, UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_QUIT,
            UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_CLOSE};
    private final TextView giftNumber;
    private final TextView couponNumber;
    private final TextView msgHot;

    public AccountPageView(Activity activity, OnClickListener listener) {
        super(activity);
        LayoutInflater.from(activity).inflate(GetResouesId.getId(activity, "ld_account_page", "layout"), this);
        for (int i = 0; i < BUTTONS.length; i++) {
            findViewById(GetResouesId.getId(activity, BUTTONS[i], "id")).setTag(OPERATES[i]);
            findViewById(GetResouesId.getId(activity, BUTTONS[i], "id")).setOnClickListener(listener);
        }
        giftNumber = (TextView) findViewById(GetResouesId.getId(activity, "account_gift_num", "id"));
        couponNumber = (TextView) findViewById(GetResouesId.getId(activity, "account_coupon_num", "id"));
        msgHot = (TextView) findViewById(GetResouesId.getId(activity, "account_msg_hot", "id"));
        // The marker is computed once here and changes only when updateHotShow is called again.
        updateHotShow(activity);
    }

    @Override
    public String getTitle() {
        // Falls back to an empty title when no user info is held.
        return LdService.userInfo != null ? LdService.userInfo.userName : "";
    }

    /**
     * Left empty on purpose: the counts and the marker change only through updateNumberShow and
     * updateHotShow.
     */
    @Override
    public void resetView() {
    }

    public void updateNumberShow(int giftCount, int couponCount) {
        giftNumber.setText(String.valueOf(giftCount));
        couponNumber.setText(String.valueOf(couponCount));
    }

    /**
     * 有未读消息时在消息入口显示提示
     */
    public void updateHotShow(Activity activity) {
        MessageList messageList = AccountManager.getInstance().getMessageList();
        boolean unread = false;
        if (messageList != null && messageList.type == 1 && messageList.messages != null) {
            Set<String> ids = new HashSet<>();
            for (Object message : messageList.messages) {
                ids.add(String.valueOf(((Message) message).id));
            }
            // Unread means the current id set is non-empty and differs from the stored one. For
            // example, current {"3","7","9"} against stored {"3","7"} shows the marker. Set
            // equality ignores order, and a stored set holding extra ids also counts as a
            // difference. An empty list, or a list whose type is not 1, never shows it.
            unread = !ids.isEmpty() && !ids.equals(PreferenceHelper.getInstance().getStringSet(activity, "msgSet"));
        }
        msgHot.setVisibility(unread ? VISIBLE : GONE);
    }
}
