/*
 * On each generic motion event from the load-more listener, such as a mouse-wheel scroll, asks the
 * fragment to check whether its scroll view needs more tasks.
 */
package com.ld.sdk.active.ui.fragment;

import android.view.MotionEvent;

import com.ld.sdk.active.autolayout.widget.LoadMoreGenericMotionListener;

/**
 * 滑动监听
 */

class GenericMotionHandler implements LoadMoreGenericMotionListener {

    final ActiveTaskListFragment fragment;

    GenericMotionHandler(ActiveTaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGenericMotionEvent(MotionEvent event) {
        fragment.checkLoadMore(fragment.scrollView);
    }

}
