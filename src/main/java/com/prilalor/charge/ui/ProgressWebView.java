/*
 * Extends WebView with a thin horizontal progress bar placed as a child view and kept at the top
 * of the visible area while the page scrolls. Its own chrome client drives the bar from load
 * progress and, once a title view is bound through setTitle, shows the page title cut to ten
 * characters. Its own view client logs history updates and, when back history exists, loads
 * clicked links itself inside this view.
 */
package com.prilalor.charge.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ld.sdk.common.util.DimensionUtil;
import com.prilalor.charge.util.Logger2;

public class ProgressWebView extends WebView {
    private final static String TAG = "ProgressWebView";

    TextView titleTextView;

    public ProgressWebView(Context context) {
        super(context);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Height is 6 dp converted to pixels here, but a raw 6 pixels in the attribute-set
        // constructor.
        progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(context, 6), 0, 0));
        addView(progressbar);
        // These names resolve to the inner classes below, not to the android.webkit ones, which is
        // what enables the progress and title handling.
        this.setWebViewClient(new WebViewClient());
        this.setWebChromeClient(new WebChromeClient());
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        addView(progressbar);
        this.setWebViewClient(new WebViewClient());
        this.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Created in both constructors, so it is never null once an instance exists.
     */
    public ProgressBar progressbar;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moving the bar to the new scroll offset keeps it pinned at the top of the visible page
        // instead of scrolling away with the content.
        LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Logger2.log(" onProgressChanged  + newProgress" + newProgress);
            // Hidden at 100 and shown again on the next lower value, so each new page load brings
            // the bar back.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger2.log("webview title:" + view.getTitle());
            if (null != titleTextView && !TextUtils.isEmpty(view.getTitle())) {
                String showTitle = view.getTitle();
                // Longer titles keep their first ten characters plus "...", e.g. a 14-character
                // title shows 10 characters and the ellipsis; titles of 10 or fewer are shown
                // whole.
                if (showTitle.length() > 10) {
                    showTitle = showTitle.substring(0, 10) + "...";
                }
                titleTextView.setText(showTitle);
            }
        }
    }

    /**
     * Until this is called, or if null is passed, page titles are only logged.
     */
    public void setTitle(TextView textTitle) {
        titleTextView = textTitle;
    }

    class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            Logger2.logWithTag(TAG, "doUpdateVisitedHistory url=" + url);
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                HitTestResult hr = view.getHitTestResult();
                // Only when back history exists is the URL loaded here and true returned; on the
                // first page false lets the WebView handle the link itself.
                if (view.canGoBack() && hr != null) {
                    Logger2.logWithTag(TAG, "shouldOverrideUrlLoading url=" + url);
                    view.loadUrl(url);
                    return true;
                } else {
                    Logger2.log("!view.canGoBack()");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Also reached after any exception, which is printed and leaves loading to the
            // WebView.
            return false;
        }
    }
}
