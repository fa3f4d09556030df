/*
 * Callback that BaseDialogActionListener runs after the action view closes a BaseDialog.
 */
package com.ld.sdk.account.ui.dialog;

public interface ActionCallback {
	public void onAction();
}
