/*
 * Singleton that forwards report calls to a plugin that PluginManager creates from the report
 * config. init must succeed first; until then, or when the config fails to load, every call does
 * nothing.
 */
package com.ld.sdk;

import android.content.Context;

import com.ld.sdk.report.IReportApi;
import com.ld.sdk.report.InitInfo;
import com.ld.sdk.report.RegInfo;

/**
 * 数据上报: 交给 assets/plugin/report_config.xml 配置的上报插件
 */
public class DataReport {
    private static DataReport instance;
    private IReportApi reportApi;

    public static synchronized DataReport getInstance() {
        if (instance == null) {
            instance = new DataReport();
        }
        return instance;
    }

    public void init(Context context, InitInfo info) {
        if (PluginManager.getInstance().loadReportConfig(context)) {
            // The plugin class must implement IReportApi, or this cast throws.
            reportApi = (IReportApi) PluginManager.getInstance().createReportPlugin(context);
        }
        if (reportApi != null) {
            reportApi.init(context, info);
        }
    }

    public void setRegister(RegInfo info) {
        if (reportApi != null) {
            reportApi.setRegister(info);
        }
    }
}
