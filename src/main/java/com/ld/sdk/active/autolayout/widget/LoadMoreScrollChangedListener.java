/*
 * Callback through which AutoScrollView reports each scroll offset change.
 */
package com.ld.sdk.active.autolayout.widget;

public interface LoadMoreScrollChangedListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
