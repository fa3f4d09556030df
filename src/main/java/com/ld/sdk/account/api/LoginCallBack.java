/*
 * Callback interface receiving state code, user id, name, token and message.
 */
package com.ld.sdk.account.api;

public interface LoginCallBack{
	void callback (int stateCode, String uid, String userName, String token, String msg);
}
