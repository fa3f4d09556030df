/*
 * Asks for a QQ number twice and, if it is at least five characters after trimming and both
 * entries match, sends a binding request through ActiveModel with a QqBindingCallback built on
 * this object. A failed check shows a toast and keeps the dialog open; any other path closes it.
 * The listener set through setListener is stored but not called here.
 */
package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;

/**
 * qq绑定
 */

public class QqBindingDialog implements View.OnClickListener {
    private EditText qqInput;
    private EditText confirmInput;
    private Context context;
    private Dialog dialog;
    /**
     * Holds the trimmed number from the last click on the binding button, set before the checks
     * run.
     */
    String qqNumber;
    BindingResultListener listener = null;

    public QqBindingDialog(Context context) {
        this.context = context;
        View dialogView = LayoutInflater.from(context).inflate(
                GetResouesId.getId(context, "ld_dialog_binding_qq_layout", "layout"), null);

        TextView titleTv = (TextView) GetResouesId.getView(dialogView, context, "dialog_title_tv", "id");
        titleTv.setText(GetResouesId.getId(context, "qq_binding", "string"));
        TextView prompt = (TextView) GetResouesId.getView(dialogView, context, "dialog_title_prompt_tv", "id");
        prompt.setVisibility(View.VISIBLE);
        prompt.setText(context.getString(GetResouesId.getId(context, "double_confirm_qq", "string")));
        qqInput = (EditText) GetResouesId.getView(dialogView, context, "qq_tv", "id");
        confirmInput = (EditText) GetResouesId.getView(dialogView, context, "double_confirm", "id");
        View bindingBtn = GetResouesId.getView(dialogView, context, "binding_qq_btn", "id");
        bindingBtn.setOnClickListener(this);
        View close = GetResouesId.getView(dialogView, context, "close_dialog_img", "id");
        close.setOnClickListener(this);

        dialog = new Dialog(context, GetResouesId.getId(context, "package_code_dialog_shadow", "style"));
        dialog.setCanceledOnTouchOutside(false);


        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Clearing the reference makes a repeated call do nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setListener(BindingResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == GetResouesId.getId(context, "binding_qq_btn", "id")) {
            // Spaces at either end are trimmed before both the length and the match checks.
            qqNumber = qqInput.getText().toString().trim();
            // Only the length is checked: "1234" is rejected and "12345" passes, whatever the
            // characters are.
            if (qqNumber.length() < 5) {
                ToastUitl.ToastMessage(context, "请输入正确的QQ号码!");
                // Returning here skips the dismiss below, so the user can correct the input.
                return;
            } else if (!qqNumber.equals(confirmInput.getText().toString().trim())) {
                ToastUitl.ToastMessage(context, context.getString(GetResouesId.getId(context, "twice_input_inconsistent", "string")));
                return;
            }
            // The request is sent and the dialog closes right after, before any reply arrives.
            ActiveModel.getInstance().bindingQQ(context, new QqBindingCallback(this), qqNumber);
        }
        // Reached after a sent request and after a click on the close image.
        dismiss();
    }
}
