/*
 * Decides portrait versus landscape from the configuration. Only when the configuration reports
 * neither does it compare the default display's pixel width and height.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 判断屏幕方向工具类
 */

public class ScreenOrientationUtil {

    public static boolean isVerticalScreen(Context context) {

        boolean isVertical = true;

        int ori = context.getResources().getConfiguration().orientation; //获取屏幕方向

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            isVertical = false;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            isVertical = true;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            // A square display counts as landscape: 1080 by 1080 fails height > width and returns
            // false.
            if (height > width) {
                isVertical = true;
            } else {
                isVertical = false;
            }
        }
        return isVertical;
    }
}
