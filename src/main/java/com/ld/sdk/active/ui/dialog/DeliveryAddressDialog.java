/*
 * Shows a form for a delivery name, phone and address, filled in from stored preferences when an
 * address was saved before. On confirm it checks the three fields in order, stores them under the
 * "delivery_name", "delivery_phone_number" and "delivery_address" keys, reports true to the
 * AddressListener and closes. The close image reports false and closes. Nothing is returned to the
 * caller; the values are kept only in preferences.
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

import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.util.InputValidator;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.common.storage.prefs.PreferenceHelper;

public class DeliveryAddressDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context context;
    private AddressListener listener;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText addressInput;

    public DeliveryAddressDialog(Context context, AddressListener addressListener) {
        this.context = context;
        this.listener = addressListener;
        View dialogView = LayoutInflater.from(context).inflate(
                GetResouesId.getId(context, "ld_dialog_delivery_address_layout", "layout"),
                null);
        ((TextView) GetResouesId.getView(dialogView, context, "dialog_title_tv",
                "id")).setText("收货地址");
        GetResouesId.getView(dialogView, context, "close_dialog_img", "id")
                .setOnClickListener(this);

        nameInput = (EditText) GetResouesId.getView(dialogView, context,
                "delivery_name_et", "id");
        phoneInput = (EditText) GetResouesId.getView(dialogView, context, "delivery_phone_number_et",
                "id");
        addressInput = (EditText) GetResouesId.getView(dialogView, context,
                "delivery_address_details_tv", "id");

        // The stored address decides the prefill: if it is empty, the saved name and phone are not
        // restored either, even if they exist.
        String add = PreferenceHelper.getInstance().getString(context, "delivery_address", "");

        if (add != null && !add.equals("")) {
            String savedName = PreferenceHelper.getInstance().getString(context, "delivery_name", "");
            String savedPhone = PreferenceHelper.getInstance().getString(context, "delivery_phone_number", "");
            nameInput.setText(savedName);
            phoneInput.setText(savedPhone);
            addressInput.setText(add);
        }

        (GetResouesId.getView(dialogView, context, "delivery_address_details_btn", "id"))
                .setOnClickListener(this);

        dialog = new Dialog(context, GetResouesId.getId(context, "package_code_dialog_shadow", "style"));
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touches outside are ignored, so the listener hears about the outcome only through the
        // confirm button or the close image.
        dialog.setCanceledOnTouchOutside(false);
        AutoUtils.auto(dialogView);
        dialog.show();
    }

    /**
     * The reference is kept, so later calls call Dialog.dismiss again on the same dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The view ids are looked up by name on each click and compared with the clicked view.
        if (v.getId() == GetResouesId.getId(context, "delivery_address_details_btn", "id")) {
            // The text is not trimmed, so a name of spaces only passes the empty check.
            String name = nameInput.getText().toString(), phone = phoneInput.getText().toString(), add = addressInput.getText().toString();
            // Checks run in order and stop at the first failure, showing a toast and keeping the
            // dialog open; e.g. an empty name with a bad phone reports only the name.
            if (name.equals("")) {
                ToastUitl.ToastMessage(context, "请填写姓名！");
            } else if (!(InputValidator.isMobilePhone(phone) || InputValidator.isTelephone(phone))) {
                ToastUitl.ToastMessage(context, "联系电话格式不正确！");
            } else if (add.equals("")) {
                ToastUitl.ToastMessage(context, "请填写详细地址！");
            } else {
                // All three values are written before the listener is called and the dialog
                // closes.
                PreferenceHelper.getInstance().putString(context, "delivery_name", name);
                PreferenceHelper.getInstance().putString(context, "delivery_phone_number", phone);
                PreferenceHelper.getInstance().putString(context, "delivery_address", add);
                if (listener != null) {
                    listener.onAddressChosen(true);
                }
                dismiss();
            }

        } else if (v.getId() == GetResouesId
                .getId(context, "close_dialog_img", "id")) {
            //点击关闭
            if (listener != null) {
                // Closing without saving reports false; the stored values stay as they were.
                listener.onAddressChosen(false);
            }
            dismiss();
        }
    }
}
