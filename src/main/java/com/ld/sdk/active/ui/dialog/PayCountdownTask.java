/*
 * Ticks the payment countdown once per second by reposting itself on the countdown view. While
 * time remains it rewrites the highlighted remaining-time text. At zero it shows the expired text,
 * reveals and enables the refresh link, and sets the shared cancelled flag that the status pollers
 * read.
 */
package com.ld.sdk.active.ui.dialog;

import android.view.View;

// 每秒更新支付倒计时
class PayCountdownTask implements Runnable {
    final PayQrCodeDialog owner;

    PayCountdownTask(PayQrCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Decrements before checking, so a countdown started at 120 shows 119 on its first tick.
        owner.countdownSeconds--;
        if (owner.countdownSeconds <= 0) {
            owner.countdownText.setText("支付已过期，");
            owner.refreshText.setVisibility(View.VISIBLE);
            owner.refreshText.setClickable(true);
            owner.cancelled = true;// 取消轮训
        } else {
            String timeText = " " + String.valueOf(owner.countdownSeconds) + "s ";
            String text = "本支付将在" + timeText + "后关闭";
            owner.countdownText.setText(owner.buildCountdownText(text, timeText));
            owner.countdownText.postDelayed(this, 1000);
        }
    }
}
