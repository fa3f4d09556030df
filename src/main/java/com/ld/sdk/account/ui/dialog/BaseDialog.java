/*
 * Builds a generic modal dialog with a title, content and one action view, all looked up by
 * resource name at runtime. create fills the texts and wires the action view to
 * BaseDialogActionListener, which closes the dialog and then runs the callback. The caller still
 * has to call show. The close icon is hidden, outside touches do not cancel, and
 * BaseDialogKeyListener swallows the back key, so the action view is the usual way out.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseDialog extends Dialog {

	public TextView titleView;
	public TextView contentView;
	public TextView actionView;
	public TextView rightView;
	public TextView leftView;
	
	private ImageView closeView;
	private LinearLayout actionLayout;
	
	public static BaseDialog create(Activity context, String content, ActionCallback callback) {
		// Short form that passes an empty title and empty action text.
		return create(context, "", content, "", callback);
	}
	public static BaseDialog create(Activity context, String title, String content, String actionText, ActionCallback callback) {
		BaseDialog dialog = new BaseDialog(context);
		dialog.setTitleText(title);
		dialog.setContentText(content);
		dialog.setActionText(actionText);
		dialog.setActionListener(new BaseDialogActionListener(dialog, callback));
		return dialog;
	}
	public void setActionListener(View.OnClickListener listener) {
		actionView.setOnClickListener(listener);
	}
	public void setTitleText(String text) {
		titleView.setText(text);
	}
	
	public void setContentText(String text) {
		contentView.setText(text);
	}
	
	public void setActionText(String text) {
		actionView.setText(text);
	}
	
	/**
	 * initViews runs here, so the view fields are set before any setter can be called.
	 */
	public BaseDialog(Context context) {
		super(context, context.getResources().getIdentifier("kkk_gift_dialog", "style", context.getPackageName()));
		this.initViews(context);
	}
	
	public void initViews(Context context) {
		setContentView(context.getResources().getIdentifier("ld_base_dialog", "layout", context.getPackageName()));
		
		titleView = (TextView) findViewById(context.getResources().getIdentifier("tv_title", "id", getContext().getPackageName()));
		contentView = (TextView) findViewById(context.getResources().getIdentifier("tv_content", "id", getContext().getPackageName()));
		actionView = (TextView) findViewById(context.getResources().getIdentifier("tv_action", "id", getContext().getPackageName()));
		closeView = (ImageView) findViewById(context.getResources().getIdentifier("iv_close", "id", getContext().getPackageName()));
		
		actionLayout = (LinearLayout) findViewById(context.getResources().getIdentifier("ll_action", "id", getContext().getPackageName()));
		leftView = (TextView) findViewById(context.getResources().getIdentifier("tv_left", "id", getContext().getPackageName()));
		rightView = (TextView) findViewById(context.getResources().getIdentifier("tv_right", "id", getContext().getPackageName()));
		
		closeView.setVisibility(View.GONE);
		
		// Outside touches are ignored and the back key is swallowed, so while the close icon stays
		// hidden the action view is what closes the dialog.
		this.setCanceledOnTouchOutside(false);
		this.setOnKeyListener(new BaseDialogKeyListener(this));
		closeView.setOnClickListener(new BaseDialogCloseListener(this));
	}
	
}
