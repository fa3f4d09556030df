/*
 * Static helpers that read device identifiers and system properties. Several helpers cache their
 * first answer in static fields. The property-based ids (getEmCmid, getEmOpenId, getPhoneIndex)
 * try a "ro.product." key first, then a "phone." key through Utils.getProperty. If both are empty
 * they fall back to the fixed defaults "0", "100" and "0". The Build-based getters return "" when
 * reading fails. getMacAddress falls back to the wlan0 interface's hardware address when the Wi-Fi
 * service reports the placeholder address.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.ld.sdk.security.EmulatorDetector;
import com.ld.sdk.common.util.FileUtil;
import com.ld.sdk.common.util.Utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfo {

    /**
     * -1 means not yet checked, 1 an emulator and 0 not one. If detection throws, the value stays
     * -1 and detection runs again on the next call.
     */
    private static int    s_isEmulator = -1;

    /**
     * Null until the first getEmCmid call, after which it is never null.
     */
    private static String s_cmid       = null;

    private static String s_androidId;
    private static String s_emOpenId;
    private static String s_macAddress;
    private static String s_imei;

    /**
     * While s_androidId is null, the "android_id" setting is returned directly and not stored, so
     * the lookup runs on each call. The method returns null if the lookup throws.
     */
    public static String getAndroidId (Context context){
        if (DeviceInfo.s_androidId == null) {
            try {
                return android.provider.Settings.System.getString (
                        context.getContentResolver (), "android_id");
            } catch (Exception e) {
                e.printStackTrace ();
            }
        }
        return DeviceInfo.s_androidId;
    }

    public static String getBrand (){
        String brand = "";
        try {
            brand = android.os.Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace ();
        }

        return brand;
    }
    
    public static String getEmCmid (Context context){
        if (DeviceInfo.s_cmid == null) {
            try {
                DeviceInfo.s_cmid = Utils.getProperty (context, "ro.product.cmid");
                if (DeviceInfo.s_cmid == null || DeviceInfo.s_cmid.equals ("")) {
                    DeviceInfo.s_cmid = Utils.getProperty (context, "phone.mechineid");
                }
            } catch (Exception e) {
                e.printStackTrace ();
            }

            // Empty results, null results and exceptions all lead to the "0" default, which is
            // then cached.
            if (DeviceInfo.s_cmid == null || DeviceInfo.s_cmid.equals ("")) {
                DeviceInfo.s_cmid = "0";
            }
        }

        return DeviceInfo.s_cmid;
    }

    public static String getEmOpenId (Context context){
        if (DeviceInfo.s_emOpenId == null) {
            try {
                DeviceInfo.s_emOpenId = Utils.getProperty (context, "ro.product.copenid");
                if (DeviceInfo.s_emOpenId == null || DeviceInfo.s_emOpenId.equals ("")) {
                    DeviceInfo.s_emOpenId = Utils.getProperty (context, "phone.openid");
                }
            } catch (Exception e) {
                e.printStackTrace ();
            }

            // Same fallback pattern as getEmCmid, with "100" as the cached default.
            if (DeviceInfo.s_emOpenId == null || DeviceInfo.s_emOpenId.equals ("")) {
                DeviceInfo.s_emOpenId = "100";
            }
        }

        return DeviceInfo.s_emOpenId;
    }

    /**
     * Reads the same Build.VERSION.RELEASE value as getOsVersion.
     */
    public static String getEmVersion (){
        String version = "";
        try {
            version = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return version;
    }

    /**
     * Caches whatever getDeviceId returns, including "" after an exception, so a failed read is
     * not retried. A null from getDeviceId leaves the cache null, so the lookup runs again next
     * time.
     */
    public static String getImeiCode (Context context){
        if (DeviceInfo.s_imei == null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);
            String imei = "";
            try {
                imei = tm.getDeviceId ();
            } catch (Exception e) {
                e.printStackTrace ();
            }
            DeviceInfo.s_imei = imei;
        }
        return DeviceInfo.s_imei;
    }

    public static String getMacAddress (Context context){
        if (DeviceInfo.s_macAddress == null) {
            try {
                WifiManager wifiMan = (WifiManager) context.getSystemService (Context.WIFI_SERVICE);
                // If getMacAddress returns null, the equals call below throws. The exception is
                // caught and s_macAddress stays null, so the lookup is retried.
                DeviceInfo.s_macAddress = wifiMan.getConnectionInfo ().getMacAddress ();

                // Placeholder address reported when the real one is hidden
                if (DeviceInfo.s_macAddress.equals ("02:00:00:00:00:00")) {
                    DeviceInfo.s_macAddress = DeviceInfo.getMacFromHardware ();
                }
            } catch (Exception e) {
                e.printStackTrace ();
            }
        }

        return DeviceInfo.s_macAddress;
    }

    /**
     * Returns "" if wlan0 has no hardware address. It returns the placeholder "02:00:00:00:00:00"
     * when no wlan0 interface exists or enumeration fails.
     */
    private static String getMacFromHardware (){
        try {
            List<NetworkInterface> all = Collections.list (NetworkInterface.getNetworkInterfaces ());
            for (NetworkInterface nif : all) {
                if (nif.getName ().equalsIgnoreCase ("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress ();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder ();
                    for (byte b : macBytes) {
                        // For a byte argument, %02X prints the unsigned value, e.g. bytes 0x0A and
                        // -1 give "0A:FF:" before the trailing colon is removed.
                        res1.append (String.format ("%02X:", b));
                    }

                    // Guards a zero-length address, which yields "".
                    if (res1.length () > 0) {
                        res1.deleteCharAt (res1.length () - 1);
                    }
                    return res1.toString ();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace ();
        }
        return "02:00:00:00:00:00";
    }

    public static String getModel (){
        String model = "";
        try {
            model = android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace ();
        }

        return model;
    }

    /**
     * Uses FileUtil.getCmid when it gives a non-empty value. Otherwise it falls back to the OS
     * release string.
     */
    public static String getOsVerEx (Context context){
        String cmid = "";
        try {
            cmid = FileUtil.getCmid (context);
        } catch (Exception e) {
            e.printStackTrace ();
        }

        if (cmid == null || cmid.equals ("")) {
            cmid = DeviceInfo.getOsVersion ();
        }
        return cmid;
    }

    public static String getOsVersion (){
        String version = "";
        try {
            version = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return version;
    }

    /**
     * Not cached. Every failure path, including an exception, yields "0".
     */
    public static String getPhoneIndex (Context context){
        String mID = "0";
        try {
            mID = Utils.getProperty (context, "ro.product.index");
            if (mID == null || mID.equals ("")) {
                mID = Utils.getProperty (context, "phone.index");
            }
            if (mID == null || mID.equals ("")) {
                mID = "0";
            }
        } catch (Exception e) {
            e.printStackTrace ();
            mID = "0";
        }

        return mID;
    }

    public static String getSdkVersion (){
        String sdkversion = "";
        try {
            // Build.VERSION.SDK holds the API level as a string.
            sdkversion = android.os.Build.VERSION.SDK;
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return sdkversion;
    }

    /**
     * Returns -1 when detection threw.
     */
    public static int isEmulator (Context context){
        if (DeviceInfo.s_isEmulator == -1) {
            try {
                boolean isEm = EmulatorDetector.isEmulator (context);
                DeviceInfo.s_isEmulator = isEm ? 1 : 0;
            } catch (Exception e) {
                e.printStackTrace ();
            }
        }

        return DeviceInfo.s_isEmulator;
    }
}
