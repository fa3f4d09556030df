/*
 * Applies the reply to a resubmitted third-party order after the QR code expired. On success it
 * stores the new bill number and code URL on the pay dialog, redraws the QR image and restarts the
 * countdown.
 */
package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;

import com.ld.sdk.active.request.ChargeCallback;
import com.ld.sdk.active.request.OrderResponse;
import com.ld.sdk.common.util.ToastUitl;
import com.prilalor.charge.util.QrCodeGenerator;

// submitThirdPartyOrder 回调
class RefreshQrCallback implements ChargeCallback {
    final RefreshQrClickListener owner;
    final Dialog progressDialog;

    RefreshQrCallback(RefreshQrClickListener owner, Dialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void callback(OrderResponse orderResponse) {
        // The progress dialog closes on every outcome, including null.
        progressDialog.dismiss();
        if (orderResponse == null) {
            ToastUitl.ToastMessage(owner.owner.context, "很遗憾，兑换失败，如有扣费请联系客服。");
        } else if (orderResponse.status == 0 || orderResponse.codeUrl == null
            || orderResponse.billNo == null) {
            // Status 0, or a missing codeUrl or billNo, counts as a rejection, so the server's
            // message is shown.
            ToastUitl.ToastMessage(owner.owner.context, orderResponse.message);
        } else {
            // 更新订单号，二维码
            owner.owner.orderId = orderResponse.billNo;
            owner.owner.qrContent = orderResponse.codeUrl;
            // The image is redrawn at 230 by 230 pixels from the new code URL.
            Bitmap bitmap = QrCodeGenerator.createQrCode(owner.owner.qrContent, 230, 230, null);
            owner.owner.qrImageView.setImageBitmap(bitmap);
            owner.owner.startCountdown(owner.context, 120, 60);
        }
    }
}
