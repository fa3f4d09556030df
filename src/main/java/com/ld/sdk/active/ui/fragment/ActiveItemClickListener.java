package com.ld.sdk.active.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.data.ActiveItem;

class ActiveItemClickListener implements View.OnClickListener {
    final MainPageFragment host;
    final ActiveItem item;

    ActiveItemClickListener(MainPageFragment host, ActiveItem item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("activeid", item.id);
        PageManager.getInstance().setPageArguments(bundle);
        PageManager.getInstance().pushView2Stack(PageManager.getInstance().getFragment(5, host.getActivity()));
    }
}
