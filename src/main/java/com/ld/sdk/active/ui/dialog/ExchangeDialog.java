/*
 * Builds and immediately shows a modal exchange dialog whose title and styled body text come from
 * the caller. The constructor inflates the layout and gives both the exchange button and the close
 * image a listener object that holds this wrapper and the caller's ExchangeCallback. Touches
 * outside the dialog do not close it. dismiss closes the window once and then drops the reference,
 * so later calls do nothing.
 */
package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.common.util.GetResouesId;

public class ExchangeDialog {

    /**
     * Set in the constructor and nulled by dismiss, which is what makes repeated dismiss calls
     * no-ops.
     */
    private Dialog exchangeDialog;

    public ExchangeDialog(Context context, SpannableStringBuilder spannableStringBuilder,
        String title, ExchangeCallback listener) {

        View root = LayoutInflater.from(context)
            .inflate(GetResouesId.getId(context, "ld_dialog_exchange_layout", "layout"), null);

        TextView dialogTitleTv = (TextView) GetResouesId.getView(root, context, "dialog_title_tv", "id");
        final TextView exchangeDataTv = (TextView) GetResouesId.getView(root, context, "exchange_data_tv", "id");

        View exchangeBtn = GetResouesId.getView(root, context, "exchange_btn", "id");
        // Each listener receives this wrapper as well as the callback; the close image below is
        // wired the same way with its own listener class.
        exchangeBtn.setOnClickListener(new ExchangeClickListener(this,listener));

        View closeDialogImg = GetResouesId.getView(root, context, "close_dialog_img", "id");
        closeDialogImg.setOnClickListener(new CloseClickListener(this,listener));

        exchangeDataTv.setText(spannableStringBuilder);

        dialogTitleTv.setText(title);

        exchangeDialog = new Dialog(context,
            GetResouesId.getId(context, "package_code_dialog_shadow", "style"));
        exchangeDialog.setCanceledOnTouchOutside(false);
        exchangeDialog.setContentView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Scales the inflated view tree after it is set as content and before show, so the first
        // frame is already adjusted.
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
