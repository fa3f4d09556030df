/*
 * Drives a two-step form for binding or changing the phone number on the logged-in account.
 * getTitle decides the mode from whether the captured session already has a phone, then
 * setEditText lays out the form. In change mode, step one verifies the current number through
 * unBindWaitCode and unbindPhone, and success moves the form to step two. Step two, which is also
 * the only step when no phone is bound, requests and verifies a code for the new number through
 * bindWaitCode and bindNewPhone. Both click handlers choose a path from isChangePhone together
 * with the button's current label, so that label also holds the step state.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.LdService;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.ApiResult;
import com.ld.sdk.account.data.UserInfo2;
import com.ld.sdk.account.data.VerifyInfo;
import com.ld.sdk.common.util.DialogHelper;
import com.ld.sdk.common.util.GetResouesId;

public class UnbindPhoneView extends BaseAccountView {

    TextView getCode;
    Button bindPhone;
    /**
     * Read once from LdService.userInfo in initView; getTitle and setEditText use this copy, while
     * the request methods check LdService.userInfo directly.
     */
    private UserInfo2 session;
    private EditText phoneNumber;
    private EditText code;
    private TextView stepDesc;
    /**
     * Written only by getTitle; a false value sends every click to the bind-new-phone path,
     * whatever the button says.
     */
    boolean isChangePhone = false;

    public UnbindPhoneView(Activity activity, OnClickListener listener) {
        super(activity);
        initView(activity, listener);
    }

    private void initView(final Activity activity, final OnClickListener listener) {
        this.session = LdService.userInfo;
        View view = LayoutInflater.from(activity).inflate(getResources().getIdentifier
                ("ld_unbind_phone", "layout", activity.getPackageName()), this);

        phoneNumber = (EditText) view.findViewById(GetResouesId.getId(activity,"bind_phone_number","id"));
        code = (EditText) view.findViewById(GetResouesId.getId(activity,"bind_phone_code","id"));

        bindPhone = (Button) view.findViewById(GetResouesId.getId(activity,"account_bind_phone","id"));
        stepDesc = (TextView) view.findViewById(GetResouesId.getId(activity,"step_desc","id"));
        // "下一步" (next) also serves as the step marker: both handlers and setEditText compare
        // against this exact literal, so changing the wording in one place breaks routing.
        bindPhone.setText("下一步");
        bindPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step one of a change only while the label is still "下一步"; once
                // setEditText(false) sets it to "完成" (done), clicks go to bindNewPhone.
                if(isChangePhone && bindPhone.getText().toString().equals("下一步")) {
                    unbindPhone(activity,listener);
                } else {
                    bindNewPhone(activity,listener);
                }
            }
        });
        // The current number is prefilled and locked, because step one must verify the number
        // already on the account.
        if(session!=null){
            phoneNumber.setText(session.phone);
            phoneNumber.setEnabled(false);
        }
        getCode = (TextView) view.findViewById(GetResouesId.getId(activity,"bind_phone_get_code","id"));
        getCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isChangePhone && bindPhone.getText().toString().equals("下一步")) {
                    unBindWaitCode(activity );
                } else {
                    bindWaitCode(activity);
                }
            }
        });
    }
    /**
     * Resets code input, the get-code label and colour, and the countdown on every call; flag true
     * asks for step one, but it takes effect only in change mode.
     */
    final void setEditText(boolean flag){
        stepDesc.setVisibility(isChangePhone?VISIBLE:GONE);
        code.setText("");
        getCode.setText("获取验证码");
        getCode.setTextColor(Color.parseColor("#3399ff"));
        AccountHelper.resetCountdown();
        // Focus is removed from the phone field up front, and only the step-two branch gives it
        // back, so step one stays read-only.
        phoneNumber.setCursorVisible(false);
        phoneNumber.setFocusable(false);
        phoneNumber.setFocusableInTouchMode(false);
        // With no bound phone, isChangePhone is false and this falls to step two even when flag is
        // true; stepDesc is then hidden.
        if(isChangePhone&&flag) {
            phoneNumber.setEnabled(false);
            phoneNumber.setText(session.phone);
            bindPhone.setText("下一步");
            stepDesc.setText("第一步: 验证手机");
        }
        else {
            phoneNumber.setEnabled(true);
            phoneNumber.setFocusable(true);
            phoneNumber.setCursorVisible(true);
            phoneNumber.setFocusableInTouchMode(true);
            phoneNumber.requestFocus();
            bindPhone.setText("完成");
            phoneNumber.setText("");
            phoneNumber.setHint(isChangePhone?"请输入新手机号":"请输入手机号");
            stepDesc.setText("第二步: 绑定新手机");
        }
    }
    public void bindWaitCode(final Activity activity) {

        if (LdService.userInfo != null) {

            if (AccountHelper.validatePhone(activity, phoneNumber.getText().toString())) {

                // The progress dialog is not cancelable and is closed only in the callback, so the
                // user waits for the server reply.
                final Dialog dialog = DialogHelper.showProgress(activity, "正在获取验证码", false);

                AccountApi.getInstance(activity).sendMobileCode(phoneNumber.getText().toString(),
                        String.valueOf(LdService.userInfo.userId), new ApiCallBack() {
                            @Override
                            public void onFinish(String response) {
                                dialog.dismiss();
                                ApiResult apiResult = ApiResult.parse(response,"bind");
                                // The get-code view is handed over with the parsed result under
                                // the "bind" tag, and handleApiResult acts on it.
                                AccountHelper.handleApiResult(activity, apiResult,getCode);

                            }
                        });
            }
        }
    }


    public void bindNewPhone(final Activity activity, final OnClickListener listener) {
        if (LdService.userInfo != null) {
            final String phone = phoneNumber.getText().toString();
            final String codeText = code.getText().toString();
            // Phone and code are checked locally first; if they fail, no request is sent and no
            // dialog appears.
            if (AccountHelper.validatePhoneCode(activity, phone, codeText)) {
                final Dialog dialog = DialogHelper.showProgress(activity, "绑定手机中...", false);
                AccountApi.getInstance(activity).verifyMobileCode(phone, LdService.userInfo.userId, codeText
                        , new ApiCallBack() {
                            @Override
                            public void onFinish(String response) {
                                dialog.dismiss();
                                VerifyInfo verifyInfo = VerifyInfo.parse(response);
                                if(AccountHelper.handlePhoneBind(activity, phone, verifyInfo, listener)){
                                    // tells the host listener that the phone has been bound
                                    View view = new View(activity);
                                    // The new View is never shown; it only carries the operation
                                    // code in its tag for the host listener to read.
                                    view.setTag(Integer.valueOf(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BACK));
                                    listener.onClick(view);
                                }

                            }
                        });
            }
        }
    }

    @Override
    public String getTitle() {
        // Runs every time the title is asked for, so it also resets the form: a bound phone gives
        // "换绑手机" (change phone) and step one, and null gives "绑定手机" (bind phone) and step two.
        isChangePhone = session!=null&&session.phone!=null;
        setEditText(true);
        return isChangePhone?"换绑手机":"绑定手机";
    }

    @Override
    public void resetView() {

    }


    public void unBindWaitCode(final Activity activity) {

        if (LdService.userInfo != null) {

            if (AccountHelper.validatePhone(activity, phoneNumber.getText().toString())) {

                final Dialog dialog = DialogHelper.showProgress(activity, "正在获取验证码", false);

                // The code request for the old number goes through AccountApi.unbindPhone, using
                // the locked phone field and the user id as a string.
                AccountApi.getInstance(activity).unbindPhone(phoneNumber.getText().toString(),
                        String.valueOf(LdService.userInfo.userId), new ApiCallBack() {
                            @Override
                            public void onFinish(String response) {
                                dialog.dismiss();
                                ApiResult apiResult = ApiResult.parse(response,"bind");
                                AccountHelper.handleApiResult(activity, apiResult,getCode);

                            }
                        });
            }
        }
    }

    public void unbindPhone(final Activity activity, final OnClickListener listener) {
        if (LdService.userInfo != null) {
            final String phone = phoneNumber.getText().toString();
            final String codeText = code.getText().toString();
            if (AccountHelper.validatePhoneCode(activity, phone, codeText)) {
                final Dialog dialog = DialogHelper.showProgress(activity, "正在解绑手机号...", false);
                // Verifies the code against the current number with the user id as its raw value,
                // unlike the string sent when the code was requested.
                AccountApi.getInstance(activity).verifyUnbindPhone(phone, LdService.userInfo.userId, codeText
                        , new ApiCallBack() {
                            @Override
                            public void onFinish(String response) {
                                dialog.dismiss();
                                VerifyInfo verifyInfo = VerifyInfo.parse(response);
                                if(AccountHelper.handleServerResult(activity, verifyInfo, listener)){
                                    // After the old number is verified, the form moves to step
                                    // two: the field is cleared and editable, and the button reads
                                    // "完成".
                                    setEditText(false);
                                }

                            }
                        });
            }
        }
    }



}
