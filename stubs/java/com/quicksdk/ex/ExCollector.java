// Stand-in for the QuickSDK core library: the real one uploads errors to QuickSDK; this one logs them.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Exception e, ExNode node) {
        Log.e("QuickSDK", "error at " + node, e);
    }
}
