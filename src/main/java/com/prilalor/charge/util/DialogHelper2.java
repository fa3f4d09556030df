/*
 * Builds and shows a loading dialog with a message, then starts its animation. The attached
 * dismiss listener stops the animation again when the dialog closes.
 */
package com.prilalor.charge.util;

import android.app.Dialog;
import android.content.Context;

public class DialogHelper2 {

	public static Dialog showLoading(Context context, String message, boolean cancelable) {
		LoadingDialog d = new LoadingDialog(context);
		d.setMessage(message);
		d.setCancelable(cancelable);
		// Touches outside never close it; the cancelable flag only governs the back key.
		d.setCanceledOnTouchOutside(false);
		d.setOnDismissListener(new DialogDismissListener(d));
		d.show();
		// Started after show(); the caller keeps the returned Dialog to dismiss it later.
		d.startAnimation();
		return d;
	}
}
