/*
 * Callback that PopupAnimationListener runs once a popup animation ends.
 */
package com.ld.sdk;

interface LoadCompleteCallback {
	void onComplete();
}
