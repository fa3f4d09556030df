/*
 * Positions a toast next to the user center VIP image once the anchor view has been laid out. It
 * replaces the given toast with a new long-duration toast stored in the window's mToast.
 */
package com.ld.sdk;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

class ToastPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final UserCenterPopupWindow window;
	final Toast toast;
	final View anchorView;
	final int offsetX;
	final int offsetY;

	ToastPositionListener(UserCenterPopupWindow userCenterPopupWindow, Toast toast, View anchorView,
			int offsetX, int offsetY) {
		window = userCenterPopupWindow;
		this.toast = toast;
		this.anchorView = anchorView;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public void onGlobalLayout() {
		int statusBarHeight = 0;
		// The passed toast is cancelled so that only the newly placed toast stays visible.
		toast.cancel();
		window.mToast = new Toast(window.mActivity);
		window.mToast.setDuration(Toast.LENGTH_LONG);
		anchorView.setVisibility(View.VISIBLE);
		window.mToast.setView(anchorView);
		// Centres the VIP image under the offset: an anchor width of 200 and an image width of 40
		// give x = 80, so with offsetX 300 the toast's left edge lands at 220.
		int x = anchorView.getWidth() / 2 - window.vipImageView.getWidth() / 2;
		// In a fullscreen window the status bar height is subtracted from the y offset. Without
		// the system dimen it falls back to 20 dp, so a density of 2.75 gives ceil(55.0) = 55 px.
		if ((window.mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
				== WindowManager.LayoutParams.FLAG_FULLSCREEN) {
			int resourceId = window.mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = window.mActivity.getResources().getDimensionPixelSize(resourceId);
			} else {
				statusBarHeight = (int) Math.ceil(20 * window.mActivity.getResources().getDisplayMetrics().density);
			}
		}
		window.mToast.setGravity(Gravity.LEFT | Gravity.TOP, offsetX - x,
				offsetY + anchorView.getHeight() / 4 - statusBarHeight);
		window.mToast.show();
		// Removing itself makes the positioning run once; otherwise each later layout pass would
		// show another toast.
		anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
