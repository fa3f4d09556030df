/*
 * Shows a list of coupons in a RecyclerView inside a dialog that appears as soon as the object is
 * built. The close icon and outside touches both close it. Every dismissal is passed to the
 * caller's DismissCallback through CouponsDismissListener.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ld.sdk.account.adapter.CouponsAdapter;
import com.ld.sdk.common.util.GetResouesId;

import java.util.List;

public class CouponsDialog implements View.OnClickListener {

	private Dialog dialog;
	private RecyclerView couponsView;

	public CouponsDialog(Context context, List coupons, DismissCallback callback) {
		LayoutInflater factory = LayoutInflater.from(context);
		final View view = factory.inflate(GetResouesId.getId(context, "ld_dialog_account_couponsnotice_layout", "layout"),
				null);

		View close_dialog_img = GetResouesId.getView(view, context, "close_dialog_img", "id");
		close_dialog_img.setOnClickListener(this);

		couponsView = (RecyclerView) view.findViewById(context.getResources().getIdentifier("couponsView", "id", context.getPackageName()));
		couponsView.setHasFixedSize(true);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
		couponsView.setLayoutManager(layoutManager);
		CouponsAdapter couponsAdapter = new CouponsAdapter(context, false, coupons);
		couponsView.setAdapter(couponsAdapter);

		dialog = new Dialog(context, GetResouesId.getId(context, "package_code_dialog_shadow", "style"));
		// Unlike the announcement and VIP dialogs, a tap outside closes this one, and that still
		// fires the dismiss callback.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.setOnDismissListener(new CouponsDismissListener(this, callback));
		
		dialog.show();
	}
	
	/**
	 * Nulls the dialog after closing it, so later calls do nothing.
	 */
	public void dismiss(){
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		// The close icon is the only view given this listener here, so every click closes the
		// dialog.
		dismiss();
	}

}
