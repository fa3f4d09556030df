/*
 * Builds and shows, at once, a dialog with one coupon's value, unit, use condition, description,
 * expiry and id, closed only by its close image.
 */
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
import com.ld.sdk.common.util.GetResouesId;

/**
 * 兑换优惠券
 */

public class CouponDialog implements View.OnClickListener {
    private Dialog dialog;

    /**
     * Everything happens here, so constructing the object shows the dialog; the coupon must not be
     * null, since its fields are read directly.
     */
    public CouponDialog (Context context, Coupon coupon) {

        View dialogView = LayoutInflater.from(context).inflate(
                GetResouesId.getId(context, "ld_dialog_account_coupons", "layout"), null);

        TextView titleTv = (TextView) GetResouesId.getView(dialogView, context, "dialog_title_tv", "id");
        titleTv.setText(GetResouesId.getId(context, "receive_success", "string"));

        View close = GetResouesId.getView(dialogView, context, "close_dialog_img", "id");
        close.setOnClickListener(this);

        TextView name = (TextView) GetResouesId.getView(dialogView, context, "nameView", "id");
        TextView  type = (TextView) GetResouesId.getView(dialogView, context, "typeView", "id");
        TextView condition = (TextView) GetResouesId.getView(dialogView, context, "conditionView", "id");
        TextView desc = (TextView) GetResouesId.getView(dialogView, context, "descView", "id");
        TextView endDate = (TextView) GetResouesId.getView(dialogView, context, "time_tv", "id");
        TextView number = (TextView) GetResouesId.getView(dialogView, context, "numberView", "id");
        // Type 1 is shown with the "折" unit and no threshold; any other type uses the "元" unit,
        // and coupon.code is the spend threshold, e.g. code "100" shows "满100元可用".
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
            // Three zeros are appended to minDate as text before formatting, e.g. "5" becomes
            // "5000"; coupons without a date are shown as never expiring.
            endDate.setText("有效期至：" + UserCenter.formatDate(coupon.minDate + "000"));
        } else {
            endDate.setText("有效期至：永久有效");
        }
        number.setText("券编号:" + coupon.id);
        dialog = new Dialog(context, GetResouesId.getId(context, "package_code_dialog_shadow", "style"));
        // Touches outside are ignored, so the close image is the one way to close it from the UI.
        dialog.setCanceledOnTouchOutside(false);


        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Only the close image has this listener, so any click here closes the dialog.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }

    /**
     * Clearing the reference makes a second call do nothing.
     */
    public void dismiss () {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
