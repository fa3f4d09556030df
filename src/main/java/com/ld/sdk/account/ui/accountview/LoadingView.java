/*
 * Shows a load-failure screen whose reload button forwards its click to the listener passed in.
 * The button is tagged with OPERATE_JUMP_RELOAD_DATA so the listener can recognise a reload
 * request. The title is the current user's name.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ld.sdk.LdService;
import com.ld.sdk.UserCenterPopupWindow;

public class LoadingView extends BaseAccountView {

    public LoadingView(Activity context, OnClickListener viewListener) {
        super(context);
        initView(context, viewListener);
    }

    @Override
    public String getTitle() {
        return LdService.userInfo.userName;
    }

    @Override
    public void resetView() {

    }

    public void initView(Activity context, OnClickListener viewListener) {

        // Nothing is inflated if the activity is already finishing, so this view stays empty.
        if (!context.isFinishing()) {

            View loadView = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_load_fail_layout", "layout", context.getPackageName()), this);

            LinearLayout reload = (LinearLayout) loadView.findViewById(getResources().getIdentifier("reload_btn", "id", context.getPackageName()));
            reload.setTag(UserCenterPopupWindow.OPERATE_JUMP_RELOAD_DATA);

            reload.setOnClickListener(viewListener);
        }

    }
}
