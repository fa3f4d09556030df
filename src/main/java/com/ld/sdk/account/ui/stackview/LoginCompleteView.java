/*
 * Shows the signed-in user name and a spinning loading animation, then after 1.5 seconds starts an
 * auto-login task on a new cached thread pool. The cancelled flag is shared by cancel, goBack and
 * startAutoLogin. Once cancel or goBack has run, a later delayed start does nothing and a running
 * task is cancelled with interruption. goBack also clears the pending auto-login flag and sends
 * tag 11 through the shared click listener.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.LdService;
import com.ld.sdk.common.util.GetResouesId;

import java.util.concurrent.Executors;

public class LoginCompleteView extends AccountView {
    Activity activity;
    View.OnClickListener clickListener;
    private AsyncTask loginTask;
    private boolean cancelled;

    public LoginCompleteView(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_login_complete");
        this.clickListener = listener;
        this.activity = activity;
        bindViews(activity, listener);
        this.view.postDelayed(new LoginCompleteRunnable(this, activity), 1500L);
    }

    private void bindViews(Activity activity, View.OnClickListener listener) {
        TextView usernameView = (TextView) this.view.findViewById(GetResouesId.getId(activity, "login_account_username", "id"));
        usernameView.setText(LdService.userInfo.userName);
        ImageView animationView = (ImageView) this.view.findViewById(GetResouesId.getId(activity, "loading_img", "id"));
        ((AnimationDrawable) animationView.getDrawable()).start();
        TextView changeAccountView = (TextView) this.view.findViewById(GetResouesId.getId(activity, "login_change_account", "id"));
        changeAccountView.setTag(1);
        changeAccountView.setOnClickListener(listener);
    }

    public void cancel() {
        this.cancelled = true;
        if (this.loginTask != null) {
            this.loginTask.cancel(true);
        }
    }

    public void startAutoLogin(Activity activity) {
        // This check is needed because the delayed runnable can fire after cancel or goBack has
        // already run.
        if (!this.cancelled) {
            this.loginTask = new AutoLoginTask(this);
            this.loginTask.executeOnExecutor(Executors.newCachedThreadPool(), new Integer[0]);
        }
    }

    public void goBack(Activity activity) {
        this.cancelled = true;
        if (this.loginTask != null) {
            this.loginTask.cancel(true);
        }
        LdService.autoLoginPending = false;
        // A throwaway view carrying tag 11 sends the back action down the same listener path as a
        // real button click.
        View backView = new View(activity);
        backView.setTag(11);
        backView.setOnClickListener(this.clickListener);
        backView.performClick();
    }
}
