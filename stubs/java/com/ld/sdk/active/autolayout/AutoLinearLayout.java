// Stand-in for the AndroidAutoLayout library (hongyangAndroid, renamed into this package): a plain LinearLayout
// (no design size is set, so nothing is scaled).
package com.ld.sdk.active.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {
    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
