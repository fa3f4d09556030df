/*
 * Passes each number string from the exchange grid's adapter callback straight into
 * PointExchangeFragment's points label, without parsing or checking it.
 */
package com.ld.sdk.active.ui.fragment;

import com.ld.sdk.active.adapter.CoinAndPointRechargeAdapter;

class RechargeNumberCallback implements CoinAndPointRechargeAdapter.OnNumberCallback {
    final PointExchangeFragment fragment;

    RechargeNumberCallback(PointExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallback(String number) {
        this.fragment.integralText.setText(number);
    }
}
