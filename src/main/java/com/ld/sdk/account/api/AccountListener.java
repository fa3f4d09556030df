/*
 * Callback interface with argument-free success and failure notifications.
 */
package com.ld.sdk.account.api;

public interface AccountListener{

	void onSuccess ();

	void onFailure ();
}
