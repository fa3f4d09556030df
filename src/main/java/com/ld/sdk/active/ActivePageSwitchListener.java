/*
 * Ties PageManager page events to ActiveTaskActivity: an empty page stack finishes the activity,
 * and each page switch updates the title bar from the page now in front.
 */
package com.ld.sdk.active;

import android.content.res.Configuration;
import android.view.View;

import com.ld.sdk.active.api.OnActivePageListener;
import com.ld.sdk.active.ui.fragment.BaseFragment;

class ActivePageSwitchListener implements OnActivePageListener {

    final ActiveTaskActivity activity;

    ActivePageSwitchListener(ActiveTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStackEmpty() {
        activity.finish();
    }

    @Override
    public void onPageSwitch(BaseFragment backPage, BaseFragment frontPage) {
        // In landscape the title bar is left untouched; only other orientations show or hide it
        // according to the front page's title.
        if (PageManager.getInstance().getCurrentDirection() != Configuration.ORIENTATION_LANDSCAPE) {
            // A missing front page or one with no title hides the bar instead of showing blank
            // text.
            if (frontPage == null || frontPage.getTitle() == null) {
                activity.mTitleBar.setVisibility(View.GONE);
            } else {
                activity.mTitleBar.setVisibility(View.VISIBLE);
                activity.mTitleTv.setText(frontPage.getTitle());
            }
        }
    }
}
