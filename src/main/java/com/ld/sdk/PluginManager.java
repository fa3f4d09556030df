/*
 * Reads plugin class names from XML files in the app's assets and instantiates those classes by
 * reflection. The single shared instance keeps two configurations, one from
 * plugin/plugin_config.xml and one from plugin/report_config.xml. loadPluginConfig or
 * loadReportConfig must run before createPlugin or createReportPlugin, which otherwise return
 * null. Missing assets, XML errors and unknown classes end as a null result or false rather than
 * an exception.
 */
package com.ld.sdk;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 从 assets 读取插件配置并创建插件实例
 */
public class PluginManager {
    private static PluginManager instance = null;

    /**
     * Null until loadPluginConfig succeeds; createPlugin returns null while it is.
     */
    private PluginConfig pluginConfig;
    private PluginConfig reportConfig;

    private PluginManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances with separate
     * configs.
     */
    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Line breaks are dropped because readLine strips them and nothing is appended between lines,
     * so lines "<a>" and "<b/>" become "<a><b/>". Returns null if the asset cannot be opened or
     * read.
     */
    private static String readAssetText(Context context, String asset) {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        String result = null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open(asset));
            reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns a config for the first element named plugin and stops there, ignoring everything
     * else. Attributes are taken by position, not by name: the first becomes className and the
     * second label, so their order in the XML matters. Returns null when the asset is missing, the
     * XML is malformed before a plugin element, or no plugin element exists.
     */
    public PluginConfig loadConfig(Context context, String assetName) {
        PluginConfig result = null;
        String xmlContent = readAssetText(context, assetName);
        if (xmlContent == null) {
            Log.e("LdMgUtil", "fail to load xml, " + assetName);
            return null;
        }
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            StringReader stringReader = new StringReader(xmlContent);
            xmlPullParser.setInput(stringReader);
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String elemName = xmlPullParser.getName();
                        if ("plugin".equals(elemName)) {
                            result = new PluginConfig(this);
                            // The element needs at least two attributes; with fewer,
                            // getAttributeValue throws IndexOutOfBoundsException, which neither
                            // catch below handles.
                            result.className = xmlPullParser.getAttributeValue(0);
                            result.label = xmlPullParser.getAttributeValue(1);
                            Log.d("LdMgUtil", "Curr Supported Plugin: " + result.label + "; pluginName:" + result.className);
                            return result;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the class named by the plugin config through its no-argument constructor. Returns
     * null when no config is loaded, the class is not found, or construction throws.
     */
    public Object createPlugin(Context context) {
        Object result = null;

        try {
            if (pluginConfig == null || pluginConfig.className == null) {
                return null;
            }
            Class pluginClass = Class.forName(pluginConfig.className);

            try {

                result = pluginClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Replaces any earlier config, with null if loading fails, and reports whether one was found.
     */
    public boolean loadPluginConfig(Context context) {
        pluginConfig = loadConfig(context, "plugin/plugin_config.xml");
        return pluginConfig != null;
    }

    /**
     * Same steps as createPlugin, using the config set by loadReportConfig.
     */
    public Object createReportPlugin(Context context) {
        Object result = null;

        try {
            if (reportConfig == null || reportConfig.className == null) {
                return null;
            }
            Class pluginClass = Class.forName(reportConfig.className);

            try {

                result = pluginClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    public boolean loadReportConfig(Context context) {
        reportConfig = loadConfig(context, "plugin/report_config.xml");
        return reportConfig != null;
    }
}
