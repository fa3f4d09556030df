package com.prilalor.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ld.sdk.LdService;
import com.prilalor.charge.listener.CouponCallback;
import com.prilalor.charge.listener.PayCallback2;
import com.prilalor.charge.listener.ServerApi;
import com.prilalor.charge.response.BaseResult;
import com.prilalor.charge.ui.BaseChargeView;
import com.prilalor.charge.ui.ChargeListView;
import com.prilalor.charge.ui.ChargeScannerView;
import com.prilalor.charge.ui.MyToolbar;
import com.prilalor.charge.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付界面: 下单后列出支付方式, 按所选方式支付, 结果交给 LdService.payCallback (0 成功, -1 失败, 1 取消)
 */
public class ChargeActivity extends Activity implements CouponCallback {
    private ChargeParams params;
    private MyToolbar toolbar;
    private FrameLayout content;
    private ChargeListView listView;
    private ChargeScannerView scannerView;
    private boolean reported;
    private int qrPoll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = ChargeParams.fromIntent(getIntent());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new MyToolbar(this);
        toolbar.setNavLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(toolbar);
        content = new FrameLayout(this);
        root.addView(content);
        setContentView(root);
        if (params == null) {
            finishWith(-1, "订单参数错误");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final OrderResponse response = ServerApi.getInstance(ChargeActivity.this)
                        .parseOrderResponse(ServerApi.getInstance(ChargeActivity.this).submitOrder(params));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onOrderCreated(response);
                    }
                });
            }
        }).start();
    }

    private void onOrderCreated(OrderResponse response) {
        if (isFinishing()) {
            return;
        }
        if (response == null || response.code != 1) {
            ToastHelper.showToast(this, "创建订单失败，请稍后重试");
            finishWith(-1, "创建订单失败");
            return;
        }
        params.response = response;
        listView = new ChargeListView(this, params, this,
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        show(listView);
    }

    private void show(BaseChargeView view) {
        content.removeAllViews();
        content.addView(view);
        toolbar.setTitle(view.getTitle());
    }

    @Override
    public void onPay(int payType) {
        params.payType = String.valueOf(payType);
        new PayThread(this, params, payType, new PayListener()).start();
    }

    @Override
    public void onFailure(int status) {
        if (status == 106) {
            chooseCoupon();
        } else if (status == 107) {
            qrPoll++;
            ToastHelper.showToast(this, "支付二维码已过期，请刷新");
        }
    }

    private void chooseCoupon() {
        final List<Coupon> usable = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (params.response.coupons != null) {
            for (Coupon item : params.response.coupons) {
                if (item.available) {
                    usable.add(item);
                    names.add(item.name);
                }
            }
        }
        names.add("不使用优惠券");
        new AlertDialog.Builder(this).setTitle("选择优惠券")
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCouponLoaded(which < usable.size() ? usable.get(which) : null);
                    }
                }).show();
    }

    @Override
    public void onCouponLoaded(Coupon coupon) {
        params.couponId = coupon == null ? null : coupon.id + "_" + coupon.recordId;
        listView.resetView(coupon);
    }

    /**
     * 支付结果: onPaid 成功, onFailed 失败, onSuccess 支付宝处理中 (按成功), onError 出错, onResult 显示二维码
     */
    private class PayListener implements PayCallback2 {
        @Override
        public void onPaid() {
            finishWith(0, "支付成功");
        }

        @Override
        public void onResult(String codeUrl, int type) {
            if (scannerView == null) {
                scannerView = new ChargeScannerView(ChargeActivity.this);
            }
            scannerView.stop();
            scannerView.resetView(type, ChargeActivity.this);
            scannerView.showScannerQRCode(codeUrl, null);
            show(scannerView);
            pollQr(++qrPoll);
        }

        @Override
        public void onFailed() {
            finishWith(-1, "支付失败");
        }

        @Override
        public void onSuccess(String msg) {
            ToastHelper.showToast(ChargeActivity.this, msg);
            finishWith(0, msg);
        }

        @Override
        public void onError(String errMsg) {
            ToastHelper.showToast(ChargeActivity.this, errMsg);
            finishWith(-1, errMsg);
        }
    }

    /**
     * 扫码支付: 二维码显示期间每 3 秒查询一次订单, 已支付即按成功结束; 过期、刷新或关闭后停止
     */
    private void pollQr(final int poll) {
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (poll != qrPoll) {
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean paid = billPaid();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (poll != qrPoll) {
                                    return;
                                }
                                if (paid) {
                                    finishWith(0, "支付成功");
                                } else {
                                    pollQr(poll);
                                }
                            }
                        });
                    }
                }).start();
            }
        }, 3000);
    }

    private boolean billPaid() {
        BaseResult result = BaseResult.parse(ServerApi.getInstance(this).queryOrder(params.response.orderId, params.gameId));
        return result != null && (result.status == 1 || result.status == 2);
    }

    /**
     * 关闭: 取消订单; 服务器拒绝取消 (如已支付) 时不报取消, 已支付报成功, 否则报失败
     */
    private void close() {
        if (reported || params == null || params.response == null) {
            finishWith(1, "取消支付");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResult refund = BaseResult.parse(ServerApi.getInstance(ChargeActivity.this).submitRefund(params));
                final int state = refund != null && refund.status == 1 ? 1 : billPaid() ? 0 : -1;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishWith(state, state == 0 ? "支付成功" : refund == null ? "取消失败" : refund.msg);
                    }
                });
            }
        }).start();
    }

    private void finishWith(int state, String msg) {
        qrPoll++;
        if (!reported) {
            reported = true;
            if (LdService.payCallback != null) {
                LdService.payCallback.callback(state, params == null ? "" : params.orderId,
                        params == null ? "" : params.productId, msg,
                        params == null || params.response == null ? "" : params.response.orderId);
            }
        }
        if (scannerView != null) {
            scannerView.stop();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
