/*
 * Callback interface receiving a state code and a user id.
 */
package com.ld.sdk.account.api;

public interface StatusCallBack{
	void onResult (int stateCode, String uid);
}
