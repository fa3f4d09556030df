// Stand-in for the QuickSDK core library: reads the QuickSDK config the app ships as assets/quicksdk.properties.
package com.quicksdk.utility;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Properties values = new Properties();

    public static AppConfig getInstance() {
        return instance;
    }

    public void load(Context context) {
        try {
            InputStream in = context.getAssets().open("quicksdk.properties");
            values.load(in);
            in.close();
        } catch (Exception e) {
            throw new IllegalStateException("assets/quicksdk.properties", e);
        }
    }

    public String getConfigValue(String key) {
        return values.getProperty(key);
    }

    public int getChannelType() {
        return Integer.parseInt(values.getProperty("channel_type", "0"));
    }

    public String getProductCode() {
        return values.getProperty("product_code");
    }
}
