/*
 * Callback reporting true when an address is saved, false when the dialog is closed.
 */
package com.ld.sdk.active.ui.dialog;

public interface AddressListener {
    public void onAddressChosen(boolean isChosen);
}
