package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.info.usercenter.Coupon;
import com.ld.sdk.account.info.usercenter.UserCenter;
import com.ld.sdk.active.util.ResourceUtil;

/**
 * 兑换优惠券
 */

public class CouponDialog implements View.OnClickListener {
    private Dialog dialog;

    public CouponDialog (Context context, Coupon coupon) {

        View dialogView = LayoutInflater.from(context).inflate(
                ResourceUtil.getResId(context, "layout", "ld_dialog_account_coupons"), null);

        TextView titleTv = (TextView) ResourceUtil.findView(context, "dialog_title_tv", dialogView);
        titleTv.setText(ResourceUtil.getResId(context, "string", "receive_success"));

        View close = ResourceUtil.findView(context, "close_dialog_img", dialogView);
        close.setOnClickListener(this);

        TextView name = (TextView) ResourceUtil.findView(context, "nameView", dialogView);
        TextView  type = (TextView) ResourceUtil.findView(context, "typeView", dialogView);
        TextView condition = (TextView) ResourceUtil.findView(context, "conditionView", dialogView);
        TextView desc = (TextView) ResourceUtil.findView(context, "descView", dialogView);
        TextView endDate = (TextView) ResourceUtil.findView(context, "time_tv", dialogView);
        TextView number = (TextView) ResourceUtil.findView(context, "numberView", dialogView);
        if (coupon.couponType == 1) {
            type.setText("折");
            condition.setText("无门槛");
        } else {
            type.setText("元");
            condition.setText("满" + coupon.code + "元可用");
        }

        name.setText(coupon.value);
        desc.setText(coupon.desc);

        if (coupon.isDate) {
            endDate.setText("有效期至：" + UserCenter.formatDate(coupon.minDate + "000"));
        } else {
            endDate.setText("有效期至：永久有效");
        }
        number.setText("券编号:" + coupon.id);
        dialog = new Dialog(context, ResourceUtil.getResId(context, "style", "package_code_dialog_shadow"));
        dialog.setCanceledOnTouchOutside(false);


        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    public void dismiss () {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
