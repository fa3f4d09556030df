/*
 * Forwards each scroll change of the task list's scroll view to checkLoadMore, ignoring the
 * reported offsets.
 */
package com.ld.sdk.active.ui.fragment;

import com.ld.sdk.active.autolayout.widget.LoadMoreScrollChangedListener;

/**
 * 监听滚动事件
 */

class ScrollChangedHandler implements LoadMoreScrollChangedListener {

    final ActiveTaskListFragment fragment;

    ScrollChangedHandler(ActiveTaskListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        fragment.checkLoadMore(fragment.scrollView);
    }

}
