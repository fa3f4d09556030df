/*
 * Click handler for refreshing; each click asks the task list fragment to load more tasks.
 */
package com.ld.sdk.active.ui.fragment;

import android.view.View;

/**
 * 点击刷新
 */

class RefreshClickListener implements View.OnClickListener{

    final ActiveTaskListFragment fragment;

    RefreshClickListener(ActiveTaskListFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.loadMoreTasks();
    }
}
