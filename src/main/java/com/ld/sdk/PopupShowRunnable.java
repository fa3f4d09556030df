/*
 * Deferred popup display that shows the user center popup only if it is still wanted and the
 * window is still showing when the task runs.
 */
package com.ld.sdk;

class PopupShowRunnable implements Runnable {

	final UserCenterPopupWindow window;

	PopupShowRunnable(UserCenterPopupWindow userCenterPopupWindow) {
		window = userCenterPopupWindow;
	}

	@Override
	public void run() {
		if (window.isShowPopupWindow && window.isShowing()) {
			window.showPopupWindow();
		}
	}
}
