/*
 * Regenerates an expired payment QR code. It shows a blocking progress dialog, then resubmits the
 * order with the pay dialog's game, server, user and pay type. RefreshQrCallback then closes the
 * dialog and applies the reply.
 */
package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ld.sdk.common.util.DialogHelper;
import com.ld.sdk.active.request.ActiveModel2;

// 二维码过期后点击重新获取
class RefreshQrClickListener implements View.OnClickListener {
    final PayQrCodeDialog owner;
    final Context context;

    RefreshQrClickListener(PayQrCodeDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Dialog progressDialog = DialogHelper.showProgress(owner.context, "正在重新获取二维码...", false);

        ActiveModel2 activeModel = ActiveModel2.getInstance();
        // The Handler is bound to the calling thread's looper, which is the UI thread for a click.
        // "dq" is passed as it stands.
        activeModel.submitThirdPartyOrder(owner.context, new Handler(),
            owner.gameId, owner.serverId, owner.userId,
            "dq", owner.payType,
            new RefreshQrCallback(this, progressDialog));
    }
}
