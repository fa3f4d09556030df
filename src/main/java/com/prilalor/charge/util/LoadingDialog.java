/*
 * A dialog showing a message and an animated image, built from a style, layout and view ids looked
 * up by name at runtime. DialogHelper2 starts the animation after showing it.
 * DialogDismissListener stops the animation on dismiss.
 */
package com.prilalor.charge.util;

import com.ld.sdk.common.util.GetResouesId;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class LoadingDialog extends Dialog {

	private TextView messageView;
	private AnimationDrawable animation;

	public LoadingDialog(Context context) {
		// The style is resolved by name through GetResouesId rather than a compiled resource
		// constant.
		super(context, GetResouesId.getId(context, "KKKDialog", "style"));
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(GetResouesId.getId(context, "ld_charge_loading", "layout"), null);
		messageView = (TextView) view.findViewById(GetResouesId.getId(context, "kkk_loading_message", "id"));
		ImageView img = (ImageView) view.findViewById(GetResouesId.getId(context, "kkk_loading_img", "id"));
		// The image's drawable must be an AnimationDrawable or this cast throws. If the image has
		// no drawable, animation stays null and the start and stop methods do nothing.
		animation = (AnimationDrawable) img.getDrawable();
		setContentView(view);
	}

	/**
	 * 开始播放动画
	 */
	void startAnimation() {
		// The isRunning check keeps a second call from restarting an animation already in
		// progress.
		if (animation != null && !animation.isRunning()) {
			animation.start();
		}
	}

	/**
	 * 设置显示的提示消息
	 */
	void setMessage(String message) {
		this.messageView.setText(message);
	}

	/**
	 * 关闭掉动画
	 */
	void stopAnimation() {
		if (animation != null && animation.isRunning()) {
			animation.stop();
		}
	}
}
