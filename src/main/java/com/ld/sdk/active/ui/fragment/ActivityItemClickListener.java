package com.ld.sdk.active.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.data.WelfareActive;

class ActivityItemClickListener implements View.OnClickListener {
        final WelfareActive item;
        final MainPageFragment2 fragment;

        ActivityItemClickListener(MainPageFragment2 fragment, WelfareActive item) {
            this.fragment = fragment;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            Bundle b = new Bundle();
            b.putString("activeid", this.item.activeId);
            PageManager.getInstance().setPageArguments(b);
            PageManager.getInstance().pushView2Stack(PageManager.getInstance().getFragment(5, this.fragment.getActivity()));
        }
    }
