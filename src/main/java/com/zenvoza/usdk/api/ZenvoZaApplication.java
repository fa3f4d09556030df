/*
 * Records in SdkRuntime that the application was created and keeps its context, which
 * LdPlugin.getSDKParams reads for meta-data.
 */
package com.zenvoza.usdk.api;

import android.app.Application;

import com.zenvoza.usdk.runtime.SdkRuntime;

public class ZenvoZaApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        SdkRuntime.setApplicationCreated(true);
        SdkRuntime.setAppContext(this);
    }
}
