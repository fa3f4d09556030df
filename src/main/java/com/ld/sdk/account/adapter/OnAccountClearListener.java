/*
 * Called by AccountListAdapter after a saved account row is deleted.
 */
package com.ld.sdk.account.adapter;

public interface OnAccountClearListener {
    void onClear();
}
