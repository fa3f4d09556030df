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
import com.ld.sdk.active.util.ResourceUtil;
import com.ld.sdk.active.util.ToastHelper;

/**
 * qq绑定
 */

public class QqBindingDialog implements View.OnClickListener {
    private EditText qqInput;
    private EditText confirmInput;
    private Context context;
    private Dialog dialog;
    String qqNumber;
    BindingResultListener listener = null;

    public QqBindingDialog(Context context) {
        this.context = context;
        View dialogView = LayoutInflater.from(context).inflate(
                ResourceUtil.getResId(context, "layout", "ld_dialog_binding_qq_layout"), null);

        TextView titleTv = (TextView) ResourceUtil.findView(context, "dialog_title_tv", dialogView);
        titleTv.setText(ResourceUtil.getResId(context, "string", "qq_binding"));
        TextView prompt = (TextView) ResourceUtil.findView(context, "dialog_title_prompt_tv", dialogView);
        prompt.setVisibility(View.VISIBLE);
        prompt.setText(context.getString(ResourceUtil.getResId(context, "string", "double_confirm_qq")));
        qqInput = (EditText) ResourceUtil.findView(context, "qq_tv", dialogView);
        confirmInput = (EditText) ResourceUtil.findView(context, "double_confirm", dialogView);
        View bindingBtn = ResourceUtil.findView(context, "binding_qq_btn", dialogView);
        bindingBtn.setOnClickListener(this);
        View close = ResourceUtil.findView(context, "close_dialog_img", dialogView);
        close.setOnClickListener(this);

        dialog = new Dialog(context, ResourceUtil.getResId(context, "style", "package_code_dialog_shadow"));
        dialog.setCanceledOnTouchOutside(false);


        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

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
        if (v.getId() == ResourceUtil.getResId(context, "id", "binding_qq_btn")) {
            qqNumber = qqInput.getText().toString().trim();
            if (qqNumber.length() < 5) {
                ToastHelper.showToast(context, "请输入正确的QQ号码!");
                return;
            } else if (!qqNumber.equals(confirmInput.getText().toString().trim())) {
                ToastHelper.showToast(context, context.getString(ResourceUtil.getResId(context, "string", "twice_input_inconsistent")));
                return;
            }
            ActiveModel.getInstance().bindingQQ(context, new QqBindingCallback(this), qqNumber);
        }
        dismiss();
    }
}
