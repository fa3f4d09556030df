/*
 * Sets up a full-window WebView whose resource requests go through WebClient. WebClient serves
 * files from assets or a local save directory before it downloads them. The class also offers
 * static helpers for permissions, window flags and lifecycle forwarding. All state sits in static
 * fields that the six-argument init fills, so init must run before getWebView, setNegectFormat,
 * addJavascriptInterface and the onPause, onResume and onDestroy forwards, because these use those
 * fields directly. The shorter init overloads only supply defaults: a string key is converted with
 * XXTEATOOL.ToIntArray, and the directory name defaults to "res".
 */
package com.belrelor.downlocal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * web 缓存 (设置 res 为例)
 *
 */
public class DownlocalSdk {
    private static final String TAG = "DownlocalSdk" ;
    private static final int REQUEST_PERMISSION_CODE  = 10000 ;
    private static DownloadTask mDownloadTask ;
    private static WebView mWebView ;
    private static WebClient mWebClient;
    private static KeyBoardListener mKeyBoardListener;
    private static Activity mActivity  ;
    /**
     * Set by webviewDebug and read inside init, so debugging can be requested before the WebView
     * exists.
     */
    private static boolean mWebviewDebug ;

    public static void init(Activity activity , String downloadUrl , String initUrl , String clientHost , String secretKey) {
        init(activity,downloadUrl,initUrl,clientHost,XXTEATOOL.ToIntArray(secretKey));
    }

    public static void init(Activity activity , String downloadUrl , String initUrl , String clientHost , int [] secretKey) {
        init(activity,downloadUrl,initUrl,clientHost,"res",secretKey);
    }

    public static void init(Activity activity , String downloadUrl , String initUrl , String clientHost , String savePathName , String secretKey) {
        init(activity,downloadUrl,initUrl,clientHost,savePathName,XXTEATOOL.ToIntArray(secretKey));
    }

    /**
     * The order of steps matters. The key is installed before anything can decrypt. The
     * DownloadTask gets its directory before WebClient receives it. The client is attached before
     * loadUrl, so the first page already goes through interception.
     */
    public static void init(Activity activity , String downloadUrl , String initUrl , String clientHost , String savePathName, int [] secretKey) {

        mActivity = activity ;
        // A single global key is shared with WebClient's decrypt and save calls, so a later init
        // replaces it for every client.
        XXTEATOOL.INT_XXTEA_KEY = secretKey ;
        mDownloadTask = new DownloadTask();
        mDownloadTask.init(getSavePath(savePathName));
        mWebClient = new WebClient() ;
        // Note the argument order: downloadUrl becomes WebClient's resource host, and clientHost
        // becomes its second host. WebClient strips both from URLs as prefixes.
        mWebClient.init(mActivity , mDownloadTask,clientHost,downloadUrl);

        // The root ConstraintLayout and the WebView added over it both take the real display size,
        // reduced by the status bar height on the longer side when SizeTool detects a notch.
        Point windowSize = SizeTool.getWindowSize(activity);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(windowSize.x,windowSize.y);
        ConstraintLayout constraintLayout = new ConstraintLayout(mActivity);
        mActivity.setContentView(constraintLayout,layout);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(windowSize.x,windowSize.y);
        mWebView = new WebView(mActivity) ;
        mActivity.addContentView(mWebView, params);

        //webview debug
        if (mWebviewDebug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mKeyBoardListener = new KeyBoardListener() ;
        mKeyBoardListener.init(mWebView);

        mWebView.setWebViewClient(mWebClient);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // On KitKat (API 19) and below, interception is switched off for all WebClients, which
        // overrides an earlier setDownload(true). A setDownload call made after init can switch it
        // back on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            webSettings.setUseWideViewPort(true);
        } else {
            WebClient.DOWNLOAD = false ;
        }

        //允许js弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // ADJUST_RESIZE shrinks the window when the keyboard opens so the page can relayout.
        // STATE_HIDDEN keeps the keyboard closed at start. KeyBoardListener is attached to the
        // same WebView above.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mWebView.loadUrl(initUrl);
    }

    /**
     * Calls Display.getRealMetrics by reflection. If that throws, dm keeps the values it was
     * constructed with and the Point is built from them. SizeTool.getWindowSize does the same
     * lookup and adds a notch adjustment and a zero-size fallback.
     */
    private static Point getWindowSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(display, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * When external media is mounted, the app-specific external directory for the name is used;
     * otherwise the path is files/<name> in internal storage, e.g. name "res" gives .../files/res.
     * The directory is created if it is missing, and the path string is returned.
     */
    private static String getSavePath(String name) {
        String downloadFilePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            downloadFilePath = mActivity.getExternalFilesDir(name).getAbsolutePath();
        } else {
            //保存路径是当前包下的file / res 文件夹下
            //使用getFileDir()，等同于访问"/data/data/packagename/files"这个路径
            downloadFilePath = mActivity.getFilesDir() + File.separator + name;
        }
        File downloadFileDir = new File(downloadFilePath);
        if (!downloadFileDir.exists()) {
            downloadFileDir.mkdirs();
        }
        return downloadFilePath ;
    }

    public static WebView getWebView() {
        return mWebView ;
    }

    public static WebClient getWebClient() {
        return mWebClient;
    }

    /**
     * Returns the permissions declared in the manifest, or null if the package lookup throws.
     * requestedPermissions is itself null when the manifest declares none.
     */
    public static String[] getAllPermissions(Activity activity ) {
        String [] permissionArray = null ;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            //能申请的所有权限
            permissionArray = packageInfo.requestedPermissions;
        } catch (Exception e) {
            WTLog.e(TAG, "获取权限错误: ", e);
        }
        return permissionArray ;
    }

    /**
     * Never returns null: the list is empty when nothing is declared or everything is granted.
     */
    public static List<String> getNotPermissions(Activity activity) {
        List<String> list = new ArrayList<>();
        String [] permissionArray = getAllPermissions( activity);
        if (permissionArray != null) {
            for (String permission : permissionArray) {
                boolean checkRet = selfPermissionGranted(permission,activity);
                WTLog.d(TAG, "判断权限: " + permission + "授权: " + checkRet);
                if(!checkRet) {
                    list.add(permission) ;
                }
            }
        }
        return list ;
    }

    public static boolean selfPermissionGranted(String permission,Activity activity) {
        boolean ret = false;
        // Below API 23 permissions are granted at install, so the answer is always true. From API
        // 23, apps targeting 23 or above use checkSelfPermission. Apps with an older target go
        // through PermissionChecker, which also takes app-op state into account.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
             ret = true;
        } else {
            // targetSdkVersion >= 23, checkSelfPermission 通过
            if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                ret = (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            } else {
                ret = (PermissionChecker.checkSelfPermission(
                        activity,permission)
                        == PackageManager.PERMISSION_GRANTED);
            }
        }
        return ret;
    }

    public static void setNegectFormat(String format) {
        mWebClient.setNegectFormat(format);
    }

    /**
     * Requests only the missing permissions, with request code 10000, and the results arrive in
     * the activity's onRequestPermissionsResult. Nothing is requested when the list is empty.
     */
    public static void requestPermission(Activity activity) {
        List<String> livePermissions = getNotPermissions(activity);
        if (livePermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    livePermissions.toArray(new String[livePermissions.size()]), REQUEST_PERMISSION_CODE);
        }
    }
    /**
     * Requires init to have created mWebView. Pages see the object under the given name from their
     * next load.
     */
    public static void addJavascriptInterface(Object object,String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public static void openLog() {
        WTLog.setLog(true);
    }

    public static void setCode(boolean code) {
        XXTEATOOL.ISCODE = code;
    }

    public static void setDownload(boolean download) {
        WebClient.DOWNLOAD = download;
    }

    public static void hideBar(Activity activity) {
        WTLog.d(TAG, "hideBar: " );
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // IMMERSIVE_STICKY makes bars that are swiped in hide again. The translucent-status flag
        // lets content draw beneath the status bar.
        int option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(option);

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Stores the flag for a later init and, if the WebView already exists, turns debugging on at
     * once. The setting is static on WebView, so it applies process-wide.
     */
    public static void webviewDebug() {
        mWebviewDebug = true ;
        if (mWebView == null) return;
        WebView.setWebContentsDebuggingEnabled(true);
    }

    public static void keepLight(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void onCreate(Context context) {
        WTLog.d(TAG, "onCreate: " );
    }


    public static void onStop() {
        WTLog.d(TAG, "onStop: " );


    }

    public static void onStart() {
        WTLog.d(TAG, "onStart: " );
    }

    public static void onPause() {
        WTLog.d(TAG, "onPause: " );
        // Pauses the WebView's processing while the activity is paused, and onResume below
        // restarts it. Both need init to have run.
        mWebView.onPause();
    }

    public static void onResume() {
        WTLog.d(TAG, "onResume: " );
        mWebView.onResume();
    }

    public static void onRestart() {
        WTLog.d(TAG, "onRestart: " );
    }

    public static void onDestroy() {
        WTLog.d(TAG, "onDestroy: " );
        // The static field still refers to the destroyed view afterwards; only a new init replaces
        // it.
        mWebView.destroy();
    }


}
