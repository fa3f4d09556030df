/*
 * Relays sign-in adapter callbacks to MainPageFragment, rebuilding its weekly sign-in label from
 * the shared ActiveModel result.
 */
package com.ld.sdk.active.ui.fragment;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.adapter.SignInAdapter;

class SignInClickListener implements SignInAdapter.ImageViewOnClickListener {
    final MainPageFragment host;

    SignInClickListener(MainPageFragment host) {
        this.host = host;
    }

    /**
     * Each call re-reads weekSign from ActiveModel and passes today's index to buildSignInText.
     */
    @Override
    public void onUpdateFragment(int today) {
        //获得今天所在的位置
        host.weekSignInTv.setText(host.buildSignInText(host.getActivity(), ActiveModel.getInstance().getActiveCenterResult().weekSign, today));
    }
}
