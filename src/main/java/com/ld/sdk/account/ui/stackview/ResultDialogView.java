/*
 * Shows a non-cancellable slider captcha dialog. The SeekBar moves the piece across
 * SwipeCaptchaView. On release, a match closes the dialog and calls AccountHelper.performAction
 * with the result type and login info. A miss shows a toast, resets the bar and draws a new gap.
 * The image loads through ImageLoader only when a URL is given and the loader is initialised, and
 * a DefaultCaptchaLoader is posted in both cases.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.account.data.LoginInfo;
import com.ld.sdk.account.ui.stackview.weight.SwipeCaptchaView;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 登录后的滑块验证: 通过后继续登录流程
 */
public class ResultDialogView implements SeekBar.OnSeekBarChangeListener {
    boolean captchaLoaded;
    private final Activity activity;
    private final int resultType;
    private final LoginInfo loginInfo;
    private final View.OnClickListener listener;
    private final Dialog dialog;
    private final SwipeCaptchaView captchaView;

    public ResultDialogView(Activity activity, String imageUrl, int resultType, LoginInfo loginInfo, View.OnClickListener listener) {
        this.activity = activity;
        this.resultType = resultType;
        this.loginInfo = loginInfo;
        this.listener = listener;
        View layout = LayoutInflater.from(activity).inflate(GetResouesId.getId(activity, "ld_result_dialog", "layout"), null);
        captchaView = (SwipeCaptchaView) layout.findViewById(GetResouesId.getId(activity, "captcha_view", "id"));
        ((SeekBar) layout.findViewById(GetResouesId.getId(activity, "captcha_seekbar", "id"))).setOnSeekBarChangeListener(this);
        // Not cancellable, so the back key can't dismiss the dialog without the captcha being
        // solved.
        dialog = new Dialog(activity, GetResouesId.getId(activity, "package_code_dialog_shadow", "style"));
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
        if (!TextUtils.isEmpty(imageUrl) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().loadImage(imageUrl, new CaptchaImageListener(this, captchaView));
            // Scheduled 3000 ms later, so it runs even if the image request is still pending.
            captchaView.postDelayed(new DefaultCaptchaLoader(this, activity, captchaView), 3000L);
        } else {
            // Posted instead of run now, so it runs on a later pass of the main loop after
            // dialog.show(); SwipeCaptchaView sizes its gap from getWidth.
            captchaView.post(new DefaultCaptchaLoader(this, activity, captchaView));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar's max is passed along so the view can map any progress range onto its width.
        captchaView.setProgress(progress, seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Checked only when the finger lifts, not while dragging.
        if (captchaView.matchCaptcha()) {
            dialog.dismiss();
            AccountHelper.performAction(resultType, activity, loginInfo.info, listener);
        } else {
            ToastUitl.ToastMessage(activity, "验证失败，请重试");
            seekBar.setProgress(0);
            // The bar goes back to 0, and the new captcha also puts the piece back at the left
            // edge, so both agree.
            captchaView.createCaptcha();
        }
    }
}
