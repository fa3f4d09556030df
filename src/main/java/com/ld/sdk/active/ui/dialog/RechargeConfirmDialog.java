/*
 * Shows an order confirmation with the points, converted price, QQ number and region as soon as it
 * is constructed. It turns button clicks into the payment codes of ConfirmClickListener: 2 for
 * Alipay, 1 for WeChat, and -1 for close or cancel. The listener is told first and then the dialog
 * is dismissed. Because dismiss clears the field, only the first dismiss acts.
 */
package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.util.InputValidator;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.MoneyConvert;

/**
 * 王者荣耀点券充值订单确认
 */

public class RechargeConfirmDialog implements View.OnClickListener {
    private Dialog dialog;
    private ConfirmClickListener clickListener;
    private Context context;


    public RechargeConfirmDialog(Context context, String qq, String region, String points, String price, ConfirmClickListener clickListener) {
        this.clickListener = clickListener;
        this.context = context;
        View dialogView = LayoutInflater.from(context).inflate(
                GetResouesId.getId(context, "ld_dialog_wzry_recharge_confirm_layout", "layout"), null);

        TextView titleTv = (TextView) GetResouesId.getView(dialogView, context, "dialog_title_tv", "id");
        titleTv.setText("订单确认");


        View close = GetResouesId.getView(dialogView, context, "close_dialog_img", "id");
        close.setOnClickListener(this);

        TextView commodityName = (TextView) GetResouesId.getView(dialogView, context, "wzry_commodity_details", "id");
        commodityName.setText("王者荣耀充值" + points + "点券");
        TextView priceTv = (TextView) GetResouesId.getView(dialogView, context, "wzry_price", "id");
        priceTv.setTextColor(Color.parseColor("#ff2727"));
        // The price passes through MoneyConvert.ldRMBToRMB before "元" is appended, so the caller
        // supplies it in the unit that converter expects.
        priceTv.setText(MoneyConvert.ldRMBToRMB(price) + "元");
        TextView qqTv = (TextView) GetResouesId.getView(dialogView, context, "wzry_qq", "id");
        qqTv.setText(qq);
        TextView regionTv = (TextView) GetResouesId.getView(dialogView, context, "wzry_region", "id");
        // Region text is shown after InputValidator.formatText, not as passed in.
        regionTv.setText(InputValidator.formatText(region));

        Button alipayExchange = (Button) GetResouesId.getView(dialogView, context, "wzry_alipay_exchange", "id");
        alipayExchange.setOnClickListener(this);
        Button cancelExchange = (Button) GetResouesId.getView(dialogView, context, "wzry_cancel_exchange", "id");
        cancelExchange.setOnClickListener(this);
        dialog = new Dialog(context, GetResouesId.getId(context, "package_code_dialog_shadow", "style"));
        // Touching outside does not cancel the dialog; a choice is reported through the buttons or
        // the close icon.
        dialog.setCanceledOnTouchOutside(false);


        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(dialogView);
        dialog.show();
    }

    /**
     * Setting the field to null after dismissing makes later calls do nothing, such as a call made
     * after a button click has already dismissed.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch compares against an id resolved by resource name at click time, and the
        // first matching name wins.
        if (v.getId() == GetResouesId.getId(context, "wzry_alipay_exchange", "id")) {
            if (clickListener != null) {
                clickListener.onClick(2);
                dismiss();
            }
        } else if (v.getId() == GetResouesId.getId(context, "wzry_wechat_exchange", "id")) {
            if (clickListener != null) {
                clickListener.onClick(1);
                dismiss();
            }
        } else if (v.getId() == GetResouesId.getId(context, "close_dialog_img", "id")) {
            //关闭点击 -1
            clickListener.onClick(-1);
            dismiss();
        } else if (v.getId() == GetResouesId.getId(context, "wzry_cancel_exchange", "id")) {
            // The cancel button reports -1 like the close icon, then dismisses.
            clickListener.onClick(-1);
            dismiss();
        }
    }
}
