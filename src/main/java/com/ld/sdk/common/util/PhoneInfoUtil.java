/*
 * Reads device, display, network, SIM and package details from Android system services and returns
 * them mostly as strings or short status codes. Most methods wrap the service calls in try/catch
 * and fall back to an empty string or a fixed default code when a call throws. checkNetworkState,
 * getNet and getNetType share one test that checks the mobile network before Wi-Fi, so mobile wins
 * when both are up. GetHostIp chooses between the Wi-Fi address, unpacked by intToIp, and a scan
 * of network interfaces in getLocalIpAddress.
 */
package com.ld.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PhoneInfoUtil {

    public static String GetHostIp(Context context) {
        WifiManager wifimanager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        // Tests whether the Wi-Fi radio is enabled, not whether it is connected, so the interface
        // scan runs only when Wi-Fi is switched off.
        if (wifimanager.isWifiEnabled()) {
            WifiInfo wifiinfo = wifimanager.getConnectionInfo();
            int ipAddress = wifiinfo.getIpAddress();
            // The connection info packs the IPv4 address into an int with the first octet in the
            // low byte, and intToIp unpacks it.
            return intToIp(ipAddress);
        } else {
            return getLocalIpAddress();
        }
    }

    //判断是否有网络连接
    public static boolean checkNetworkState(Context context) {
        boolean flag = false;
        //得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A null NetworkInfo for the mobile type, which is returned when the device does not
        // support that type, is treated as disconnected.
        NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
        NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        //去进行判断网络是否连接
        if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {

            flag = true;

        } else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {

            flag = true;

        }

        return flag;

    }

    /**
     * 返回应用程序名称
     */
    public static String getAppName(Context context) {
        ApplicationInfo appInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            // Flags 0 is enough because only the label is read from the returned ApplicationInfo.
            appInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(appInfo);
    }

    public static String getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        // Returns width and height joined by "*", for example "1080*1920", as reported by
        // getMetrics for the default display in its current rotation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getDisplayHeight(Activity mActivity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Uses the activity's own window manager, so the height follows the activity's current
        // orientation.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getDisplayWidth(Activity mActivity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    // 手机 IMEI 码
    public static String getImeiCode(Context context) {
        String imeicode = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a missing phone-state permission, leaves the empty string. A
            // null from getDeviceId is returned as is.
            imeicode = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imeicode;
    }

    public static String getIsSdCard() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        // Returns "0" when external storage is mounted and "1" for any other state, such as
        // removed or read-only.
        return sdCardExist ? "0" : "1";

    }

    /**
     * 获取内网IP地址
     */
    private static String getLocalIpAddress() {
        // Returns the first non-loopback IPv4 address in interface enumeration order. IPv6
        // addresses are skipped, and no match or a SocketException yields an empty string.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return "";
    }

    public static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // Any exception leaves the empty string. Otherwise whatever the connection info
            // reports is returned unchanged.
            macAddress = info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * Maps the connection to a code: "1" for the listed 3G subtypes, "2" for any other mobile
     * subtype (LTE included), "3" for Wi-Fi, and "4" when neither is up or a call throws.
     * getNetType applies the same rules with text labels.
     */
    public static String getNet(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
            NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (mobile == NetworkInfo.State.CONNECTED
                    || mobile == NetworkInfo.State.CONNECTING) {
                // The subtype comes from the active network, not from the mobile NetworkInfo. If
                // no network is active, getSubtype on null throws and the catch leads to "4". If
                // Wi-Fi is the active network, its subtype matches no listed constant and gives
                // "2".
                NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
                int nType = mNetworkInfo.getSubtype();
                if (nType == TelephonyManager.NETWORK_TYPE_EVDO_0 || nType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nType == TelephonyManager.NETWORK_TYPE_EVDO_B || nType == TelephonyManager.NETWORK_TYPE_HSDPA) {
                    return "1";
                } else if (nType == TelephonyManager.NETWORK_TYPE_UMTS) {
                    return "1";
                } else {
                    return "2";
                }
            } else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                return "3";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "4";
    }

    /**
     * Makes the same decision as getNet but returns "3G", "2G", "wifi", or the fallback string
     * exactly as written when nothing is connected or a call throws.
     */
    public static String getNetType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
            NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (mobile == NetworkInfo.State.CONNECTED
                    || mobile == NetworkInfo.State.CONNECTING) {
                NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
                int nType = mNetworkInfo.getSubtype();
                if (nType == TelephonyManager.NETWORK_TYPE_EVDO_0 || nType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nType == TelephonyManager.NETWORK_TYPE_EVDO_B || nType == TelephonyManager.NETWORK_TYPE_HSDPA) {
                    return "3G";
                } else if (nType == TelephonyManager.NETWORK_TYPE_UMTS) {
                    return "3G";
                } else {
                    return "2G";
                }

            } else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                return "wifi";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "OHTER";
    }

    public static String getOper(Context context) {
        try {
            TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM operator code string is compared against the exact codes below. An empty or
            // unmatched code, or any exception, falls through to "4".
            String IMSI = iPhoneManager.getSimOperator();
            if (IMSI.length() > 0) {
                if (IMSI.equals("46000") || IMSI.equals("46002")) {
                    return "1";// 中国移动
                } else if (IMSI.equals("46001")) {
                    return "2";// 中国联通
                } else if (IMSI.equals("46003")) {
                    return "3";// 中国电信
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "4";
    }

    public static String getOperate(Context context) {
        try {
            TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = iPhoneManager.getSimOperator();
            // Uses the same matching as getOper, returning letter codes, with "OTHER" as the
            // fallback.
            if (IMSI.length() > 0) {
                if (IMSI.equals("46000") || IMSI.equals("46002")) {
                    return "CM";// 中国移动
                } else if (IMSI.equals("46001")) {
                    return "CU";// 中国联通
                } else if (IMSI.equals("46003")) {
                    return "CT";// 中国电信
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "OTHER";
    }

    public static String getPhone(Context context) {
        String str = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            str = tm.getLine1Number();
            // getLine1Number can return null, which is normalized to an empty string.
            if (str == null) {
                str = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    //手机 SYSTEM
    public static String getPhoneSystem() {
        String system = "";
        try {
            system = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return system;
    }

    public static String getPhoneType() {
        String model = "";
        try {
            model = android.os.Build.MODEL; // 手机型号
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static String getSimStatus(Context context) {// sim 卡状态
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only SIM_STATE_READY gives "1". Absent, locked or unknown states and any exception
            // give "2".
            if (TelephonyManager.SIM_STATE_READY == tm.getSimState()) {
                return "1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "2";
    }

    public static String getVersionCode(Context context) {
        // Stays "1" when the package lookup fails. Otherwise it becomes the integer versionCode as
        // a string.
        String versionCode = "1";
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode + "";
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //手机 SDK 的版本
    public static String getVersionSDK() {
        String sdk = "";
        try {
            // The string form of the API level, for example "28".
            sdk = android.os.Build.VERSION.SDK;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdk;
    }

    /**
     * 获取微信支付的支付号
     */
    public static String getWxId(Context context) {
        PackageManager info = context.getPackageManager();
        try {
            // GET_META_DATA is needed for metaData to be filled in; without it the bundle would be
            // null.
            ApplicationInfo appInfo = info.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = appInfo.metaData;
            // A missing bundle or key yields an empty string. Bundle.getString returns null when
            // the stored value is not a String, as with a purely numeric meta-data value.
            if (aBundle != null && aBundle.containsKey("3KWAN_AppChargeID")) {
                return aBundle.getString("3KWAN_AppChargeID");
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";

    }

    private static String intToIp(int i) {

        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

}
