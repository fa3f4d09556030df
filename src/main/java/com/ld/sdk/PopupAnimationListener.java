/*
 * Drives the user center dialog layout through a popup animation. At start it can make the layout
 * visible. At end it marks the animation finished on the window, clears the animation from the
 * layout and runs an optional completion callback.
 */
package com.ld.sdk;

import android.view.View;
import android.view.animation.Animation;

class PopupAnimationListener implements Animation.AnimationListener {

	final UserCenterPopupWindow window;
	/**
	 * When true, the layout is made visible as the animation starts.
	 */
	final boolean visibleOnStart;
	final LoadCompleteCallback endCallback;

	PopupAnimationListener(UserCenterPopupWindow userCenterPopupWindow, boolean visibleOnStart,
			LoadCompleteCallback endCallback) {
		window = userCenterPopupWindow;
		this.visibleOnStart = visibleOnStart;
		this.endCallback = endCallback;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		window.isAnimationEnd = true;
		window.mUserCenterDialogLayout.clearAnimation();
		if (endCallback != null) {
			endCallback.onComplete();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (visibleOnStart) {
			window.mUserCenterDialogLayout.setVisibility(View.VISIBLE);
		}
	}
}
