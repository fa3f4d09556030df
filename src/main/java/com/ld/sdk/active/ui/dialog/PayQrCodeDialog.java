/*
 * Shows a non-cancellable QR code payment dialog and drives two timers from it. One is a
 * one-second countdown run by PayCountdownTask; the other is a set of delayed status polls posted
 * to a Handler. The package-private fields are the state those helper runnables and listeners read
 * and write, notably countdownSeconds, pollCount and the cancelled flag. dismiss and countdown
 * expiry set that flag. startCountdown resets all three and restarts both timers, but does nothing
 * beyond the reset when resultCallback is null.
 */
package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.request.QueryCallback;
import com.ld.sdk.common.util.GetResouesId;
import com.prilalor.charge.util.QrCodeGenerator;

/**
 * 扫码支付时弹出的dialog
 */
public class PayQrCodeDialog {
    private static String TAG = "PayQRCodeDialog";
    /**
     * Seconds left on the payment; overwritten by startCountdown and decremented by
     * PayCountdownTask.
     */
    int countdownSeconds = 120;
    TextView countdownText;
    TextView refreshText;
    ImageView qrImageView;
    Dialog dialog;

    Context context;

    private Handler handler;

    int payType;
    String userId;
    String serverId;
    String gameId;
    String orderId;
    /**
     * Shared stop flag, set by dismiss and by countdown expiry; ExchangeStatusPoller checks it
     * before querying.
     */
    boolean cancelled;
    /**
     * Remaining status queries; ExchangeStatusPoller spends one per query.
     */
    int pollCount;
    String qrContent;
    PayResultCallback resultCallback;

    public PayQrCodeDialog(Context context, String gameId, String serverId, String userId,
        String orderId, String qrContent,
        int payType, PayResultCallback resultCallback) {
        this.context = context;
        this.gameId = gameId;
        this.serverId = serverId;
        this.userId = userId;
        this.orderId = orderId;
        this.qrContent = qrContent;
        this.payType = payType;
        // A Handler built with no arguments binds to the constructing thread's Looper, so this
        // constructor must run on a Looper thread, and the polls run there.
        handler = new Handler();
        this.resultCallback = resultCallback;

        View root = LayoutInflater.from(context)
            .inflate(GetResouesId.getId(context, "ld_dialog_pay_qrcode_layout", "layout"), null);

        TextView dialogTitleTv = (TextView) GetResouesId.getView(root, context, "dialog_title_tv", "id");
        qrImageView = (ImageView) GetResouesId.getView(root, context, "pay_qrcode_img", "id");
        countdownText = (TextView) GetResouesId.getView(root, context, "count_down_tv", "id");
        refreshText = (TextView) GetResouesId.getView(root, context, "click_refurbish_tv", "id");

        // Any payType other than 1 or 2 keeps the layout's default title.
        if (payType == 1) {
            dialogTitleTv.setText("微信扫码");
        } else if (payType == 2) {
            dialogTitleTv.setText("支付宝扫码");
        }
        // Renders qrContent as a 230 by 230 bitmap.
        Bitmap bitmap = QrCodeGenerator.createQrCode(qrContent, 230, 230, null);
        qrImageView.setImageBitmap(bitmap);
        // 120 seconds of countdown and a budget of 60 status queries.
        startCountdown(this.context, 120, 60);
        // Also hides the link when startCountdown skipped its setup because resultCallback is
        // null.
        refreshText.setVisibility(View.GONE);
        refreshText.setOnClickListener(new RefreshQrClickListener(this, context));

        View closeDialogImg = GetResouesId.getView(root, context, "close_dialog_img", "id");
        closeDialogImg.setOnClickListener(new PayDialogCloseListener(this));
        dialog = new Dialog(context,
            GetResouesId.getId(context, "package_code_dialog_shadow", "style"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AutoUtils.auto(root);
        // Together with setCanceledOnTouchOutside(false), neither outside touches nor the back key
        // close the dialog; closing goes through the close image listener or dismiss.
        dialog.setCancelable(false);

        dialog.show();

    }

    /**
     * Colors the time part of text: the span starts at index 5 because the prefix 本支付将在 is five
     * characters. For 120 seconds, timeText is " 120s " (6 characters), so indexes 5 to 11 are
     * colored. Callers must pass text built as that prefix followed by timeText.
     */
    SpannableStringBuilder buildCountdownText(String text, String timeText) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        int color = ContextCompat.getColor(context,
            GetResouesId.getId(context, "special_text_color", "color"));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        ssb.setSpan(colorSpan, 5, 5 + timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    final void startCountdown(Context context, int countdownSeconds, int pollCount) {
        this.countdownSeconds = countdownSeconds;
        this.pollCount = pollCount;// 轮训次数
        cancelled = false;

        // Without a result callback neither polling nor the countdown starts; the values set above
        // are simply stored.
        if (resultCallback != null) {
            // 启动轮训和倒计时
            queryPayStatus(context, new QueryPayStatusCallback(this, context));
            refreshText.setVisibility(View.GONE);
            refreshText.setClickable(false);
            String timeText = " " + String.valueOf(this.countdownSeconds) + "s ";
            String text = "本支付将在" + timeText + "后关闭";
            countdownText.setText(buildCountdownText(text, timeText));

            // Posted on the countdown view rather than on handler; PayCountdownTask reposts itself
            // the same way each second.
            countdownText.postDelayed(new PayCountdownTask(this), 1000);
        }
    }

    public void dismiss() {
        // Set before the null check, so pending pollers see cancellation even if the dialog was
        // already dismissed.
        cancelled = true;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 启动轮训查询支付状态
     */
    public void queryPayStatus(Context context, QueryCallback callback) {
        Log.d(TAG, "queryToPayStatus, time=" + pollCount);
        // Only the first poll is scheduled here, 3 seconds out; the poller carries the callback it
        // reports to.
        handler.postDelayed(new PayStatusPoller(this, callback, context), 3000);
    }

    /**
     * 启动轮训查询兑换状态
     */
    public void queryExchangeStatus(Context context, QueryCallback callback) {
        Log.d(TAG, "queryToExchangeStatus, time=" + pollCount);
        handler.postDelayed(new ExchangeStatusPoller(this, callback, context), 3000);
    }
}
