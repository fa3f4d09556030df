/*
 * Passes the address dialog outcome to PointExchangeFragment, reloading its delivery address only
 * when true; false does nothing.
 */
package com.ld.sdk.active.ui.fragment;

import com.ld.sdk.active.ui.dialog.AddressListener;

class ConfirmListener implements AddressListener {
	final PointExchangeFragment fragment;

	ConfirmListener(PointExchangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAddressChosen(boolean b) {
		if (b) {
			fragment.refreshDeliveryAddress();
		}
	}
}
