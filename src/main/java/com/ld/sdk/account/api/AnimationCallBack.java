/*
 * Callback interface with a single argument-free onFinish notification.
 */
package com.ld.sdk.account.api;

public interface AnimationCallBack{
	void onFinish ();
}
