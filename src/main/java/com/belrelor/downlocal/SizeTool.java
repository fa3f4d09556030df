/*
 * Measures screen, visible area, title, status bar and notch sizes for an Activity. getWindowSize
 * reads the full physical display through Display.getRealMetrics, called by reflection. When a
 * notch is detected, it subtracts the status bar height from the longer side, and when the metrics
 * come back as zero it falls back to Display.getSize. hasNotchScreen ORs a chain of device probes
 * that check model strings, hidden system classes and properties, framework resources, a system
 * feature, and the API 28 DisplayCutout insets. The reflective probes catch their own exceptions
 * and report false.
 */
package com.belrelor.downlocal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SizeTool {

    private static final String TAG = "SizeTool";

    /**
     * 获取屏幕尺寸
     * @param activity
     * @return 屏幕尺寸的坐标Point
     */
    public static Point getWindowSize(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();

        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            // getRealMetrics includes system decorations such as the navigation bar, unlike
            // getMetrics.
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Point windowSize = new Point(dm.widthPixels, dm.heightPixels);
        WTLog.d(TAG,"屏幕尺寸: width=" + windowSize.x + " height=" + windowSize.y);
        // For example, a 1080x2340 portrait display with a notch and an 80 px status bar becomes
        // 1080x2260, and in landscape 2340x1080 becomes 2260x1080. A square display is left
        // unchanged because neither branch matches.
        if (windowSize.x != 0 && windowSize.y != 0) {
            // 刘海屏幕减去刘海高度
            int hotchScreenHeight = getHotchScreenHeight(activity);
            WTLog.d(TAG, "刘海屏高度: hotchHeight=" + hotchScreenHeight);
            if (hotchScreenHeight != 0) {
                if (windowSize.y > windowSize.x) {
                    windowSize.y = windowSize.y - hotchScreenHeight;
                } else if (windowSize.x > windowSize.y){
                    windowSize.x = windowSize.x - hotchScreenHeight;
                }
            }
        } else {
            // 当某屏幕，因为版本太低或者全面屏适配问题时，getRealMetrics会获取屏幕尺寸为0的情况，则调用以下方法
            activity.getWindowManager().getDefaultDisplay().getSize(windowSize);
            WTLog.d(TAG,"屏幕尺寸1: width=" + windowSize.x + " height=" + windowSize.y);
        }
        WTLog.d(TAG,"屏幕尺寸2: width=" + windowSize.x + " height=" + windowSize.y);
        return windowSize;
    }

    /**
     * 获取窗口可见尺寸，即除了状态栏（有底部导航栏时算上底部导航栏）之外可见尺寸
     * @param activity
     * @return 可见窗口大小的坐标Point
     */
    public static Point getScreenSize(Activity activity) {
        /*
         * 获取屏幕宽高（直接从资源文件中获取）
         */

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return new Point(width, height);
    }

    /**
     * 获取窗口的可见尺寸，等于屏幕尺寸 - 状态栏（-底部导航栏）
     * @return 窗口的可见尺寸，默认配置状态栏，如果窗口有配置底部导航栏
     * 此方法还应算上底部导航栏的尺寸，即底部导航栏尺寸 = 屏幕尺寸 - 状态栏（-底部导航栏）
     */
    public static Point getBottomBarSize(Activity activity) {
        // Width is the full window width, and height is the difference of the two heights. For
        // example, window 1080x2260 and screen 1080x2160 give Point(1080, 100). If a notch was
        // already subtracted from the window height, that amount is not part of the difference.
        Point windowSize = getWindowSize(activity);
        Point screenSize = getScreenSize(activity);
        return new Point(windowSize.x, windowSize.y - screenSize.y);
    }

    /**
     * 获取应用自己绘制的title的尺寸
     * @return 窗口标题尺寸的坐标Point
     */
    public static Point getTitleSize(Activity activity) {
        Point titleSize = getScreenSize(activity);
        // getTop is relative to the content view's parent and reads 0 before the first layout
        // pass.
        int top = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT)
                .getTop();
        // 应用窗口顶部到应用窗口标题顶部的距离 = 应用标题的尺寸+状态栏的高度
        // 注意：getTop只能获取应用窗口顶部到应用标题顶部，也就是包括了应用绘制的标题+状态栏。必须手动获取状态栏的高度。
        titleSize.y = top;
        return titleSize;
    }

    /**
     * 获取状态栏的大小
     *
     * @param activity
     * @return
     */
    public static Point getStatusSize(Activity activity) {
        // x stays the screen width, and only y is replaced. If reflection or the resource lookup
        // fails, y keeps the screen height from getScreenSize.
        Point titleSize = getScreenSize(activity);
        try {
            // Reads the integer id of status_bar_height from the hidden framework R$dimen class by
            // reflection, then resolves it to pixels with getDimensionPixelSize.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            int heigh = activity.getResources().getDimensionPixelSize(x);
            titleSize.y = heigh;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return titleSize;
    }

    /**
     * 是否是刘海屏
     * @return hasNotch true是刘海屏，否则不是
     */
    public static boolean hasNotchScreen(Activity activity) {
        // Short-circuit OR: the probes run in order and stop at the first true, so later probes,
        // including the API 28 check, run only when every earlier one returned false.
        return hasNotchAtHuawei(activity) || hasNotchAtXiaomi(activity)
                || hasNotchAtVivo(activity) || hasNotchAtOppo(activity)
                || hasNotchAtSamsung(activity) || hasNotchAtNubia(activity)
                || hasNotchAtMeizu(activity) || hasNotchAtLenovo(activity)
                || hasNotchAtOnePlus(activity) || hasNotchAtAndroidP(activity);
    }

    /**
     * Uses the status bar height as the notch height, and returns 0 when no probe detects a notch.
     */
    public static int getHotchScreenHeight(Activity activity) {
        int hotchHeight = 0;
        if (hasNotchScreen(activity)) {
            hotchHeight = getStatusSize(activity).y;
        }
        return hotchHeight;
    }

    /**
     * 判断是否是华为刘海屏手机
     * @param context
     * @return hasNotch true：是刘海屏，false：不是刘海屏
     */
    public static boolean hasNotchAtHuawei(Context context) {
        boolean hasNotch = false;
        // Two model substrings return true without reflection. Otherwise a vendor utility class is
        // loaded through the context's class loader and its static hasNotchInScreen is invoked;
        // the receiver argument is ignored for a static method. A missing class is logged and
        // yields false.
        if (Build.MODEL.contains("VOG-AL00") || Build.MODEL.contains("ELE-AL00")) {
            hasNotch = true;
            return hasNotch;
        }
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            WTLog.e(TAG, "hasNotchAtHuawei Exception", e);
        }
        return hasNotch;
    }

    /**
     * 判断是否是小米刘海屏手机
     * @param activity
     * @return hasNotch true：是刘海屏，false：不是刘海屏
     */
    public static boolean hasNotchAtXiaomi(Activity activity) {
        boolean hasNotch = false;
        try {
            // 1:是刘海屏，0：不是
            if ("Xiaomi".equals(Build.MANUFACTURER)) {
                ClassLoader classLoader = activity.getClassLoader();
                Class<?> aClass = classLoader.loadClass("android.os.SystemProperties");
                Method getInt = aClass.getMethod("getInt", String.class, int.class);
                // 0：不是
                int ret = (int) getInt.invoke(aClass, "ro.miui.notch",new Integer(0));
                if (ret == 1) {
                    hasNotch = true;
                }
            }
        } catch (Exception e) {
            WTLog.e(TAG, "hasNotchAtXiaomi Exception", e);
        }
        return hasNotch;
    }

    /**
     * 判断是否是vivo手机
     * @param activity
     * @return
     */
    public static boolean hasNotchAtVivo(Activity activity) {
        boolean hasNotch = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class<?> ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            // Invokes a static feature query on a vendor class with a fixed flag argument. Where
            // the class is absent, the exception path yields false.
            hasNotch = (boolean) method.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
            WTLog.e(TAG, "hasNotchAtVivo Exception", e);
        }
        return hasNotch;
    }

    /**
     * 判断是否是oppo手机
     * @param activity
     * @return
     */
    public static boolean hasNotchAtOppo(Activity activity) {
        // oppo的刘海屏没有提供接口，只能通过判断是否有这个特性
        String feature = "com.oppo.feature.screen.heteromorphism";
        // A plain system-feature lookup with no reflection; it returns false on devices that do
        // not declare the feature.
        return activity.getPackageManager().hasSystemFeature(feature);
    }

    /**
     * 判断是否是三星的刘海屏手机
     * @param activity
     * @return hasNotch true：是刘海屏，false：不是刘海屏
     */
    public static boolean hasNotchAtSamsung(Activity activity) {
        boolean hasNotch = false;
        try {
            Resources resources = activity.getResources();
            // Looks up a framework string resource by name, and getIdentifier returns 0 when it is
            // absent. A positive id with a non-empty value counts as a notch.
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String cutoutSpec = null;
            if (resourceId > 0) {
                cutoutSpec = resources.getString(resourceId);
            }
            if (cutoutSpec != null && !TextUtils.isEmpty(cutoutSpec)) {
                hasNotch = true;
            }
        } catch (Exception e) {
            WTLog.e(TAG, "hasNotchAtSamsung Exception", e);
        }
        return hasNotch;

    }

    /**
     * 判断是否是nubia的刘海屏手机
     * @param activity
     * @return hasNotch true：是刘海屏，false：不是刘海屏
     */
    public static boolean hasNotchAtNubia(Activity activity) {
        // Pure model-substring match, with no system query.
        if (Build.MODEL.contains("NX606J")) {
            return true;
        }
        return false;

    }

    /**
     * 判断是否是魅族手机
     * @param activity
     * @return hasNotch true：是刘海屏，false：不是刘海屏
     */
    public static boolean hasNotchAtMeizu(Activity activity) {
        try {
            Class<?> clazz = Class.forName("flyme.config.FlymeFeature");
            Field field = clazz.getDeclaredField("IS_FRINGE_DEVICE");
            // field.get(null) works because the flag is a static field. A missing class or field
            // is logged and yields false.
            return (boolean) field.get(null);
        } catch (Exception ex) {
            WTLog.e(TAG, "hasNotchAtMeizu Exception", ex);
        }
        return false;
    }

    /**
     * 判断是否是联想的刘海屏手机
     * @param activity
     * @return true：是刘海屏，false：不是刘海屏
     */
    public static boolean hasNotchAtLenovo(Activity activity) {
        Resources resources = activity.getResources();
        // Reads a framework boolean resource by name. A zero id means the resource does not exist,
        // which counts as no notch.
        int resourceId = resources.getIdentifier("config_screen_has_notch", "bool", "android");
        if (resourceId > 0) {
            return resources.getBoolean(resourceId);
        }
        return false;
    }

    /**
     * 判断是否是OnePlus的刘海屏手机
     * @param activity
     * @return true：是刘海屏，false：不是刘海屏
     */
    public static boolean hasNotchAtOnePlus(Activity activity) {
        String model = Build.MODEL;
        // Substring matches against three model strings, so model names that contain these strings
        // also match.
        return model.contains("ONEPLUS A6000") || model.contains("ONEPLUS A6010") || model.contains("GM1900");
    }

    /**
     * 判断是否刘海屏手机，通过调用API28的方法提供刘海屏手机方案
     * @param activity
     * @return
     */
    public static boolean hasNotchAtAndroidP(Activity activity) {
        boolean hasNotch = false;
        WindowInsets windowInsets = null;
        DisplayCutout displayCutout = null;
        View rootView = activity.getWindow().getDecorView();
        // getRootWindowInsets returns null until the view is attached to a window, so an early
        // call reports no notch. Below API 28 the cutout stays null and the result is false.
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowInsets = rootView.getRootWindowInsets();
            if (windowInsets != null) {
                displayCutout = windowInsets.getDisplayCutout();
            }
        }
        if (displayCutout != null) {
            hasNotch = true;
        }
        return hasNotch;
    }

}
