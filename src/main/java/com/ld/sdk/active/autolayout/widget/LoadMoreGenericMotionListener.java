/*
 * Callback through which AutoScrollView hands generic motion events to a page.
 */
package com.ld.sdk.active.autolayout.widget;

import android.view.MotionEvent;

public interface LoadMoreGenericMotionListener {
    void onGenericMotionEvent(MotionEvent event);
}
