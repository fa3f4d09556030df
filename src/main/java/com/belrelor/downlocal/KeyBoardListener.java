/*
 * Resizes mWebView on every global layout so that its height matches the bottom edge of the
 * window's visible frame, shrinking it while the keyboard covers the screen.
 */
package com.belrelor.downlocal;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时把 WebView 的高度缩到可见区域, 收起时恢复
 */
public class KeyBoardListener {
    private WebView mWebView;
    private int mUsableHeight;

    public void init(WebView webView) {
        mWebView = webView;
        mWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect rect = new Rect();
        mWebView.getWindowVisibleDisplayFrame(rect);
        int usableHeight = rect.bottom;
        // The change check ends the cycle, since setLayoutParams triggers another layout pass;
        // mUsableHeight starts at 0, so the first positive reading always applies.
        if (usableHeight != mUsableHeight && usableHeight > 0) {
            ViewGroup.LayoutParams params = mWebView.getLayoutParams();
            params.height = usableHeight;
            mWebView.setLayoutParams(params);
            mUsableHeight = usableHeight;
        }
    }
}
