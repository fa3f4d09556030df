/*
 * Passes the scroll view's scroll changes and generic motion events, such as mouse wheel
 * scrolling, to at most one listener of each kind, set by the page. Either listener may be unset,
 * in which case that event is handled as in a plain ScrollView.
 */
package com.ld.sdk.active.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 滚动或鼠标滚轮时通知列表页, 以便滚到底部时加载更多
 */
public class AutoScrollView extends ScrollView {
    private LoadMoreScrollChangedListener scrollChangedListener;
    private LoadMoreGenericMotionListener genericMotionListener;

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangedListener(LoadMoreScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    public void setGenericMotionListener(LoadMoreGenericMotionListener listener) {
        genericMotionListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs after the view's own handling and receives the new offsets along with
        // the old ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // The listener only observes the event; the return value still comes from ScrollView, so
        // the listener cannot consume it.
        if (genericMotionListener != null) {
            genericMotionListener.onGenericMotionEvent(event);
        }
        return super.onGenericMotionEvent(event);
    }
}
