// Stand-in for the QuickSDK core library: finds the configured channel's AdapterFactory and runs the
// channel's onApplicationInit once with the application context before the first call reaches it.
package com.quicksdk;

import android.content.Context;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.utility.AppConfig;

class Channel {
    private static IAdapterFactory factory;

    static synchronized IAdapterFactory factory(Context context) {
        if (factory == null) {
            Context app = context.getApplicationContext();
            AppConfig.getInstance().load(app);
            String name = "com.quicksdk.apiadapter." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name") + ".AdapterFactory";
            try {
                factory = (IAdapterFactory) Class.forName(name).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no channel adapter " + name, e);
            }
            factory.adtActivity().onApplicationInit(app);
        }
        return factory;
    }

    static synchronized IAdapterFactory factory() {
        if (factory == null) {
            throw new IllegalStateException("Sdk.onCreate has not run");
        }
        return factory;
    }
}
