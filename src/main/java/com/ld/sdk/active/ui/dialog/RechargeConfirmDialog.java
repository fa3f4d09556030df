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
import com.ld.sdk.active.util.ResourceUtil;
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
                ResourceUtil.getResId(context, "layout", "ld_dialog_wzry_recharge_confirm_layout"), null);

        TextView titleTv = (TextView) ResourceUtil.findView(context, "dialog_title_tv", dialogView);
        titleTv.setText("订单确认");


        View close = ResourceUtil.findView(context, "close_dialog_img", dialogView);
        close.setOnClickListener(this);

        TextView commodityName = (TextView) ResourceUtil.findView(context, "wzry_commodity_details", dialogView);
        commodityName.setText("王者荣耀充值" + points + "点券");
        TextView price1 = (TextView) ResourceUtil.findView(context, "wzry_price", dialogView);
        price1.setTextColor(Color.parseColor("#ff2727"));
        price1.setText(MoneyConvert.ldRMBToRMB(price) + "元");
        TextView qq1 = (TextView) ResourceUtil.findView(context, "wzry_qq", dialogView);
        qq1.setText(qq);
        TextView region1 = (TextView) ResourceUtil.findView(context, "wzry_region", dialogView);
        region1.setText(InputValidator.getRegionName(region));

        Button alipayExchange = (Button) ResourceUtil.findView(context, "wzry_alipay_exchange", dialogView);
        alipayExchange.setOnClickListener(this);
        Button cancelExchange = (Button) ResourceUtil.findView(context, "wzry_cancel_exchange", dialogView);
        cancelExchange.setOnClickListener(this);
        dialog = new Dialog(context, ResourceUtil.getResId(context, "style", "package_code_dialog_shadow"));
        dialog.setCanceledOnTouchOutside(false);


        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(dialogView);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResId(context, "id", "wzry_alipay_exchange")) {
            if (clickListener != null) {
                clickListener.onClick(2);
                dismiss();
            }
        } else if (v.getId() == ResourceUtil.getResId(context, "id", "wzry_wechat_exchange")) {
            if (clickListener != null) {
                clickListener.onClick(1);
                dismiss();
            }
        } else if (v.getId() == ResourceUtil.getResId(context, "id", "close_dialog_img")) {
            //关闭点击 -1
            clickListener.onClick(-1);
            dismiss();
        } else if (v.getId() == ResourceUtil.getResId(context, "id", "wzry_cancel_exchange")) {
            clickListener.onClick(-1);
            dismiss();
        }
    }
}
