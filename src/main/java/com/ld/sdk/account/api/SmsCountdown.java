/*
 * Runnable that ticks a shared SMS-code countdown once a second, reposting itself on the TextView
 * until the count runs out.
 */
package com.ld.sdk.account.api;

import android.graphics.Color;
import android.widget.TextView;

final class SmsCountdown implements Runnable {
    final TextView view;

    SmsCountdown(TextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The counter is static in AccountHelper, so every instance shares it; resetting to 60 at
        // zero starts the next send from a full minute.
        AccountHelper.countdown--;
        if (AccountHelper.countdown <= 0) {
            AccountHelper.countdown = 60;
            view.setText("获取验证码");
            view.setClickable(true);
            view.setTextColor(Color.parseColor("#3399ff"));
        } else {
            view.setText("已发送 (" + AccountHelper.countdown + "s)");
            view.postDelayed(this, 1000);
        }
    }
}
