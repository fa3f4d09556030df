/*
 * Subclasses the platform WebView, building it from a context alone with a null attribute set.
 */
package com.belrelor.downlocal;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context, (AttributeSet) null);
    }
}
