/*
 * Builds SDK dialogs. showProgress shows a progress dialog, starts its animation and returns it;
 * the animation stops on dismiss. showTipsOnlyNoClose passes through to showTips, which shows a
 * tips dialog only while the activity is still usable.
 */
package com.ld.sdk.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ld.sdk.account.ui.dialog.TipsDialog;

public class DialogHelper {

	/**
	 * 进度对话框
	 *
	 * @param cancelable
	 *            是否可取消
	 */
	public static Dialog showProgress(Context context, String message,
			boolean cancelable) {
		final MyProgressDialog dialog = new MyProgressDialog(context, 0.8f);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		// The listener stops the animation on any dismissal, including a user cancel when
		// cancelable is true.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface di) {
				dialog.stopAnimation();
			}
		});
		dialog.show();
		dialog.startAnimation();
		return dialog;
	}

	/**
	 * 提示框，界面可用时直接显示
	 */
	private static TipsDialog showTips(Activity activity) {
		TipsDialog td = null;
		if (activity != null && !activity.isFinishing()) {
			td = new TipsDialog(activity);
			td.show();
		} else {
			td = new TipsDialog(activity);
		}
		return td;
	}

	public static TipsDialog showTipsOnlyNoClose(Activity activity) {
		return showTips(activity);
	}
}
