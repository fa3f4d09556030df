// Stand-in for the QuickSDK core library: hands each call to the configured channel's adapters.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Passes each call to the channel's adapters, loading the channel on first use; onNewIntent only
 * looks it up, so it throws until an earlier call has loaded it.
 */
public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        Channel.factory(activity).adtActivity().onCreate(activity);
    }

    public void init(Activity activity, String productCode, String productKey) {
        Channel.factory(activity).adtSdk().init(activity);
    }

    public void onRestart(Activity activity) {
        Channel.factory(activity).adtActivity().onRestart(activity);
    }

    public void onStart(Activity activity) {
        Channel.factory(activity).adtActivity().onStart(activity);
    }

    public void onResume(Activity activity) {
        Channel.factory(activity).adtActivity().onResume(activity);
    }

    public void onPause(Activity activity) {
        Channel.factory(activity).adtActivity().onPause(activity);
    }

    public void onStop(Activity activity) {
        Channel.factory(activity).adtActivity().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        Channel.factory(activity).adtActivity().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        Channel.factory().adtActivity().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Channel.factory(activity).adtActivity().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void exit(Activity activity) {
        Channel.factory(activity).adtSdk().exit(activity);
    }
}
