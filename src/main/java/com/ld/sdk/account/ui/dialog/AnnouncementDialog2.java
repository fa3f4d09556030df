/*
 * Shows a notice as a dialog built and shown entirely inside the constructor. A non-empty image
 * URL selects the image variant; otherwise the text variant shows the content plus an underlined
 * link. Tapping the image or link opens the browser through Utils.intentBrowser with the notice
 * type and link, then dismisses. Every dismissal reaches the caller's DismissCallback through
 * AnnouncementDismissListener2. When the notice is null nothing is built, dialog stays null and
 * dismiss() does nothing.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.LdService;
import com.ld.sdk.account.data.PushNotice;
import com.ld.sdk.active.util.ImageOptions;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 公告2
 * 
 */
public class AnnouncementDialog2 implements android.view.View.OnClickListener {
	private Context context;
	private Dialog dialog;
	private PushNotice announcement;

	public AnnouncementDialog2(Activity activity, PushNotice announcement, DismissCallback dismissCallback) {
		this.context = activity;
		this.announcement = announcement;

		// A missing or finishing activity cannot host the dialog window, so the current activity
		// from LdService is used instead.
		if (activity == null || activity.isFinishing()) {
			context = LdService.getCurrentActivity();
		}

		if (announcement != null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Layout, view ids and the style are looked up by resource name at runtime through
			// GetResouesId, not through generated R constants.
			View layout = inflater.inflate(
					(GetResouesId.getId(context, "ld_dialog_sdk_announcement_layout", "layout")), null);

			View close_dialog_img = GetResouesId.getView(layout, context, "close_dialog_img", "id");
			close_dialog_img.setOnClickListener(this);

			TextView announcement_title_tv = (TextView) GetResouesId.getView(layout, context, "announcement_title_tv",
					"id");
			announcement_title_tv.setText(announcement.title);

			ImageView announcement_ad_img = (ImageView) GetResouesId.getView(layout, context, "announcement_ad_img", "id");
			LinearLayout text_content_layout = (LinearLayout) GetResouesId.getView(layout, context, "text_content_layout",
					"id");
			// Null or "" takes the text branch; any other string, even one that is not a valid
			// URL, takes the image branch and hides the text block.
			if (announcement.imgUrl != null && !announcement.imgUrl.equals("")) {////有图片
				text_content_layout.setVisibility(View.GONE);
				announcement_ad_img.setVisibility(View.VISIBLE);
				announcement_ad_img.setOnClickListener(this);
				if (announcement.imgUrl != null) {

					ImageLoader.getInstance().displayImage(announcement.imgUrl, announcement_ad_img,
							ImageOptions.getOptions(context));
				}
			} else {////无图片
				text_content_layout.setVisibility(View.VISIBLE);
				announcement_ad_img.setVisibility(View.GONE);
				TextView link = (TextView) GetResouesId.getView(layout, context, "announcement_http", "id");
				link.setText(this.announcement.link);
				// Replaces the paint flags with underline only, so the link reads as clickable.
				link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				link.setOnClickListener(this);

				TextView announcement_content_tv = (TextView) GetResouesId.getView(layout, context,
						"announcement_content_tv", "id");
				announcement_content_tv.setText(announcement.content);
			}

			this.dialog = new Dialog(context, GetResouesId.getId(context, "package_code_dialog_shadow", "style"));
			this.dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			this.dialog.show();

			// Registered after show(); it still fires on every later dismissal, whether from the
			// close button, a link tap or the system.
			this.dialog.setOnDismissListener(new AnnouncementDismissListener2(this, dismissCallback));
		}
	}

	/**
	 * Does nothing when the constructor received a null notice, because no dialog was created.
	 */
	public void dismiss() {
		if (dialog != null) {
			this.dialog.dismiss();
		}
	}
 
	@Override
	public void onClick(View v) {
		 // View ids are resolved by name on each click and compared with the clicked view's id.
		 if (v.getId() == GetResouesId.getId(context, "close_dialog_img", "id")) {
			this.dismiss();
		 } else if (v.getId() == GetResouesId.getId(context, "announcement_http", "id") || v.getId() == GetResouesId.getId(context, "announcement_ad_img", "id")) {
			// The numeric type is passed as a string; the link is used for both the image and the
			// text variant.
			Utils.intentBrowser(context,String.valueOf(this.announcement.type),this.announcement.link);
			 
			dismiss();
		}
	} 
}
