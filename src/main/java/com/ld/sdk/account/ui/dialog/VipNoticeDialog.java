/*
 * Shows a push notice with a title, content and contact fields in a dialog as soon as it is
 * constructed, and does nothing for null info. The link text is cleared but stays clickable:
 * tapping it opens info.link in a browser and closes the dialog, while the close icon only closes
 * it. Dismissals reach the caller's DismissCallback through VipNoticeDismissListener.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.data.PushInfo;
import com.ld.sdk.common.util.GetResouesId;

public class VipNoticeDialog implements View.OnClickListener {

	private Dialog dialog;
	private Context context;

	private PushInfo info;

	public VipNoticeDialog(Context context, PushInfo info, DismissCallback callback) {

		this.context = context;

		this.info = info;

		if (info != null) {
			LayoutInflater factory = LayoutInflater.from(context);
			final View view = factory.inflate(GetResouesId.getId(context, "ld_dialog_sdk_vipnotice_layout", "layout"),
					null);

			View close_dialog_img = GetResouesId.getView(view, context, "close_dialog_img", "id");
			close_dialog_img.setOnClickListener(this);

			TextView announcementLinkTv = (TextView) GetResouesId.getView(view, context,
					"announcement_link_tv", "id");
			announcementLinkTv.setText("");
			announcementLinkTv.setOnClickListener(this);
			TextView titleView = (TextView) GetResouesId.getView(view, context,
					"announcement_title_tv", "id");
			titleView.setText(info.title);
			TextView contentView = (TextView) GetResouesId.getView(view, context,
					"announcement_content_tv", "id");
			contentView.setText(info.content);
			
			TextView announcementQqTv = (TextView) GetResouesId.getView(view, context,
					"announcement_qq_tv", "id");
			// Contact fields are set only when non-empty, so otherwise the layout's own text
			// remains.
			if (info.qq != null && !"".equals(info.qq))
				announcementQqTv.setText("" + info.qq);

			TextView announcementWechatTv = (TextView) GetResouesId.getView(view, context,
					"announcement_wechat_tv", "id");
			if (info.wx != null && !"".equals(info.wx))
				announcementWechatTv.setText("" + info.wx);

			dialog = new Dialog(context, GetResouesId.getId(context, "package_code_dialog_shadow", "style"));
			dialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			dialog.setOnDismissListener(new VipNoticeDismissListener(this, callback));
			
			dialog.show();
		}
	}
	
	/**
	 * Unlike CouponsDialog, this keeps the dialog reference after closing it.
	 */
	public void dismiss(){
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == GetResouesId.getId(context, "close_dialog_img", "id")) {

			dismiss();

		} else if (v.getId() == GetResouesId.getId(context, "announcement_link_tv",
				"id")
				|| v.getId() == GetResouesId.getId(context, "announcement_ad_img", "id")) {
			// Any failure to start the activity is caught and logged, and the dialog closes either
			// way.
			try {
				if (info != null && info.link != null) {
					// Aims the intent at the stock browser activity first. If that component does
					// not resolve on the device, clearing it lets the system pick any app that
					// handles the link.
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse(info.link));
					intent.setClassName("com.android.browser",
							"com.android.browser.BrowserActivity");
					if (intent.resolveActivityInfo(context.getPackageManager(), 0) == null) {
						intent.setComponent(null);
					}
					context.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dismiss();
		}
	}

}
