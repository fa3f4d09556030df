/*
 * Shows a payment QR code with a countdown that expires it after WAIT_TIME seconds. resetView sets
 * the title and hint for the payment type, wires the refresh button to request a new payment and
 * starts the countdown; showScannerQRCode draws the code and hides the expired panel. Each tick
 * reposts itself every second on timeOutView until it reaches zero, where it shows the expired
 * panel and reports failure code 107, or until stop interrupts it.
 */
package com.prilalor.charge.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.GetResouesId;
import com.prilalor.charge.listener.CouponCallback;
import com.prilalor.charge.util.QrCodeGenerator;

public class ChargeScannerView extends BaseChargeView {
    static int WAIT_TIME = 120;
    private String title = "扫码支付";
    private ImageView imageView;
    TextView timeOutView;
    /**
     * Static, so the remaining seconds are shared by every instance of this view rather than kept
     * per view.
     */
    static int waitTime = WAIT_TIME;
    private Button refreshView;
    private TextView actionDesView;
    LinearLayout qrCodeBeOverdue;
    Runnable mRunnable;
    /**
     * Set by stop so a tick already running does not post another; the tick clears it again after
     * seeing it.
     */
    boolean isStop = false;

    public ChargeScannerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_charge_scan", "layout", context.getPackageName()), this);
        imageView = (ImageView) view.findViewById(GetResouesId.getId(context, "imageView", "id"));
        timeOutView = (TextView) view.findViewById(GetResouesId.getId(context, "timeOutView", "id"));
        refreshView = (Button) view.findViewById(GetResouesId.getId(context, "refreshView", "id"));
        actionDesView = (TextView) view.findViewById(GetResouesId.getId(context, "actionDesView", "id"));
        qrCodeBeOverdue = (LinearLayout) view.findViewById(GetResouesId.getId(context, "qrCodeBeOverdue", "id"));
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Type 2 and type 4 set their own title and hint; any other type keeps the previous values,
     * which start as the generic scan title.
     */
    public void resetView(final int type, final CouponCallback callback) {
        if (type == 2) {//微信支付
            title = "微信扫码支付";
            actionDesView.setText("打开微信扫一扫付款");
        } else if (type == 4) {//支付宝支付
            title = "支付宝扫码支付";
            actionDesView.setText("打开支付宝扫一扫付款");
        }
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPay(type);
            }
        });
        // Cleared before restarting so a leftover stop request does not end the new countdown
        // after its first tick.
        isStop = false;
        setWaitTime(callback);
    }

    /**
     * 设置图片过期时间
     */
    protected void setWaitTime(final CouponCallback callback) {
        // The counter restarts at 120; the first tick after one second shows 119, and the 120th
        // tick reaches 0 and expires the code.
        waitTime = WAIT_TIME;
        timeOutView.setText("本次支付将于 " + waitTime + " 秒后关闭");
        mRunnable = new Runnable() {
            public void run() {
                waitTime--;
                if (waitTime <= 0) {
                    // Resets the shared counter so the next countdown starts full; no further tick
                    // is posted after expiry.
                    waitTime = WAIT_TIME;
                    timeOutView.setText("支付二维码过期");
                    qrCodeBeOverdue.setVisibility(View.VISIBLE);
                    callback.onFailure(107);
                } else {
                    timeOutView.setText("本次支付将于 " + waitTime + " 秒后关闭");
                    if (isStop) {
                        isStop = false;
                    } else {
                        timeOutView.postDelayed(mRunnable, 1000);
                    }
                }
            }
        };
        timeOutView.postDelayed(mRunnable, 1000);
    }

    public void showScannerQRCode(String qrcode, Bitmap logo) {
        qrCodeBeOverdue.setVisibility(View.GONE);
        // Renders the payload as a 240 by 240 bitmap with the given logo.
        Bitmap bitmap = QrCodeGenerator.createQrCode(qrcode, 240, 240, logo);
        imageView.setImageBitmap(bitmap);
    }

    public void stop() {
        try {
            // Removes any pending tick, and the flag covers a tick that is already executing.
            timeOutView.removeCallbacks(mRunnable);
            isStop = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
