// Stand-in for the AndroidAutoLayout library (it scales sizes given for a design screen): no design size is
// set, so views and sizes are left as they are.
package com.ld.sdk.active.autolayout.utils;

import android.view.View;

public class AutoUtils {
    public static void auto(View view) {
    }

    public static void autoSize(View view) {
    }

    public static int getPercentHeightSize(int value) {
        return value;
    }
}
