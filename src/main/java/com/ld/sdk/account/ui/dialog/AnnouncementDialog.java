/*
 * Shows the first queued announcement message in a dialog as soon as it is constructed, with its
 * text and an optional image. Tapping the image opens the message link through Utils.intentBrowser
 * and closes the dialog, while the close icon just closes it. Each dismissal is forwarded to the
 * caller's DismissCallback through AnnouncementDismissListener. Once the dialog is shown, the
 * message id is saved under "msgId" in preferences.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.LdService;
import com.ld.sdk.account.data.Message;
import com.ld.sdk.active.util.ImageOptions;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AnnouncementDialog implements View.OnClickListener {

	public static String openHostUriAction = "android.intent.action.OPEN_HOST_URI";
	private Dialog dialog;
	private Context context;

	private Message info;
	public AnnouncementDialog(Activity activity, DismissCallback callback) {

	    this.context = activity;

		// The message list must hold at least one entry, because its first element is read before
		// any check.
		this.info = (Message) LdService.messageList.messages.get(0);

		// Fall back to the service context when the activity is gone
		if (this.context == null || ((Activity) this.context).isFinishing()) {
			this.context = LdService.getContext();
		}
		
		// A null first message leaves dialog null, so nothing is shown and dismiss does nothing.
		if (this.info != null) {
			LayoutInflater factory = LayoutInflater.from(context);
			final View view = factory.inflate(GetResouesId.getId(context, "ld_dialog_sdk_announcement_layout", "layout"),
					null);

			View close_dialog_img = GetResouesId.getView(view, context, "close_dialog_img", "id");
			close_dialog_img.setOnClickListener(this);

			TextView titleView = (TextView) GetResouesId.getView(view, context,
					"announcement_title_tv", "id");
			titleView.setText("");
			TextView msgTv = (TextView) GetResouesId.getView(view, context, "msg_tv", "id");
			msgTv.setVisibility(View.VISIBLE);
			msgTv.setText(info.content);
			
			// The image is loaded and made clickable only for a non-empty URL, so a message
			// without one has no clickable image.
			if (info.imgUrl != null && !info.imgUrl.equals("")) {
				ImageView adImg = (ImageView) GetResouesId.getView(view, context, "announcement_ad_img",
						"id");
				adImg.setOnClickListener(this);
				ImageLoader.getInstance().displayImage(info.imgUrl, adImg,
						ImageOptions.getDisplayOptions(context));
			}

			dialog = new Dialog(context, GetResouesId.getId(context, "package_code_dialog_shadow", "style"));
			dialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			dialog.setOnDismissListener(new AnnouncementDismissListener(this, callback));
			
			dialog.show();
			
			
	        // This runs after show, so the id is stored only for a message that was actually
	        // displayed, using the possibly replaced context.
	        com.ld.sdk.common.storage.prefs.PreferenceHelper.getInstance().put(this.context, "msgId", info.id); 
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// View ids are resolved by name on each click. A link click opens info.link and then
		// dismisses, which fires the callback.
		if (v.getId() == GetResouesId.getId(context, "close_dialog_img", "id")) {

			dismiss();

		} else if (v.getId() == GetResouesId.getId(context, "announcement_http",
				"id") || v.getId() == GetResouesId.getId(context, "announcement_ad_img", "id")) {
				Utils.intentBrowser(context, "1", info.link);
			dismiss();
		}
	}
}
