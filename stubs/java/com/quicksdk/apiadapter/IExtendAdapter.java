// Stand-in for the QuickSDK core library: what a channel adapter implements.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface IExtendAdapter {
    String callFunction(Activity activity, int funcCode);

    boolean isFunctionSupported(int funcCode);
}
