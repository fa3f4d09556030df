// Stand-in for the AndroidAutoLayout library (hongyangAndroid, renamed into this package): a plain RelativeLayout
// (no design size is set, so nothing is scaled).
package com.ld.sdk.active.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
