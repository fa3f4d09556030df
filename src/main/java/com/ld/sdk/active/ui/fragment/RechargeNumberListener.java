/*
 * Writes each new number reported by the recharge adapter straight into the wallet fragment's
 * balance text, replacing what was shown.
 */
package com.ld.sdk.active.ui.fragment;

import com.ld.sdk.active.adapter.CoinAndPointRechargeAdapter;

class RechargeNumberListener implements CoinAndPointRechargeAdapter.OnNumberCallback {
    final CoinWalletFragment fragment;

    RechargeNumberListener(CoinWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallback(String newNumber) {
        fragment.balanceText.setText(newNumber);
    }
}
