/*
 * Callback interface that delivers one result string to onFinish.
 */
package com.ld.sdk.account.api;

public interface ApiCallBack{
	void onFinish (String result);
}
