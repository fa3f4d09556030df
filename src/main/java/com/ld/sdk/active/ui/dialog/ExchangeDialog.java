package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.util.ResourceUtil;

public class ExchangeDialog {

    private Dialog exchangeDialog;

    public ExchangeDialog(Context context, SpannableStringBuilder spannableStringBuilder,
        String title, ExchangeCallback listener) {

        View root = LayoutInflater.from(context)
            .inflate(ResourceUtil.getIdentifier(context, "layout", "ld_dialog_exchange_layout"), null);

        TextView dialogTitleTv = (TextView) ResourceUtil.findView(context, "dialog_title_tv", root);
        final TextView exchangeDataTv = (TextView) ResourceUtil.findView(context, "exchange_data_tv", root);

        View exchangeBtn = ResourceUtil.findView(context, "exchange_btn", root);
        exchangeBtn.setOnClickListener(new ExchangeClickListener(this,listener));

        View closeDialogImg = ResourceUtil.findView(context, "close_dialog_img", root);
        closeDialogImg.setOnClickListener(new CloseClickListener(this,listener));

        exchangeDataTv.setText(spannableStringBuilder);

        dialogTitleTv.setText(title);

        exchangeDialog = new Dialog(context,
            ResourceUtil.getIdentifier(context, "style", "package_code_dialog_shadow"));
        exchangeDialog.setCanceledOnTouchOutside(false);
        exchangeDialog.setContentView(root, new LinearLayout.LayoutParams(-1, -1));

        AutoUtils.auto(root);

        exchangeDialog.show();
    }

    public void dismiss() {
    	if (exchangeDialog != null) {
	        exchangeDialog.dismiss();
	        exchangeDialog = null;
    	}
    }

}
