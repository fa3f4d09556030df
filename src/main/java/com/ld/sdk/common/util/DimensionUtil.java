/*
 * Converts between dp and pixels using the display density, and formats a size given in KB as a K,
 * M or G string.
 */
package com.ld.sdk.common.util;

import android.content.Context;

import java.text.DecimalFormat;

public class DimensionUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 装成为 px(像素)
     */
    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: with density 2.75, 10 dp gives
        // 27.5 + 0.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 装成为 dp 的单位
     */
    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将KB的k为单位换为其他
     * @param size K为单位的大小
     */
    public static String convertSize2String(int size) {
    	DecimalFormat df = new DecimalFormat("#.##");
    	// Integer division picks the unit. 500 gives 0 and returns 500K. 1536 gives 1 here, then 0
    	// below, and returns 1.5M.
    	if(size / 1024 < 1) {
    		return size+"K";
    	}
    	if(size / 1024 / 1024 < 1) {
    		return df.format(size * 1.0 / 1024) + "M";
    	}
    	if(size / 1024 /1024 /1024 < 1) {
    		return df.format(size * 1.0 / 1024 / 1024) + "G";
    	}
    	return df.format(size * 1.0 * 1024 / 1024 / 1024 / 1024) + "G";
    }
}
