/*
 * Click handler that builds the fragment for the clicked view's id and pushes it onto the
 * PageManager stack.
 */
package com.ld.sdk.active;

import android.content.Context;
import android.view.View;

class PageClickListener implements View.OnClickListener {
    final PageManager manager;
    final Context context;

    PageClickListener(PageManager manager, Context pageContext) {
        this.manager = manager;
        this.context = pageContext;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a non-null Integer, or the cast or unboxing throws.
        int id = (Integer) v.getTag();
        PageManager.getInstance().pushView2Stack(
                PageManager.getInstance().getFragment(id, this.context));
    }
}
