/*
 * Turns the notice web view into a button: each ACTION_DOWN pushes the home notice page. Returning
 * true for every event consumes it, so none reach the web view's own touch handling.
 */
package com.ld.sdk.active.ui.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.ld.sdk.active.PageManager;

class MainTouchListener implements View.OnTouchListener {
    final MainPageFragment host;
    final Context context;

    MainTouchListener(MainPageFragment host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                PageManager.getInstance().pushView2Stack(PageManager.getInstance().getFragment(BaseFragment.LD_HOME_NOTICE_FRAGMENT, context));
                break;
        }
        return true;
    }
}
