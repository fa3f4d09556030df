// Stand-in for the AndroidAutoLayout library: scales pixel sizes given for a design screen
// (manifest meta-data design_width_in_px / design_height_in_px) to this screen; without a design size, sizes stay.
package com.ld.sdk.active.autolayout.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class AutoUtils {
    private static float scaleX = -1;
    private static float scaleY = -1;

    private static void load(Context context) {
        if (scaleX > 0) {
            return;
        }
        scaleX = scaleY = 1;
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getInt("design_width_in_px") > 0 && meta.getInt("design_height_in_px") > 0) {
                scaleX = Resources.getSystem().getDisplayMetrics().widthPixels / (float) meta.getInt("design_width_in_px");
                scaleY = Resources.getSystem().getDisplayMetrics().heightPixels / (float) meta.getInt("design_height_in_px");
            }
        } catch (Exception ignored) {
        }
    }

    public static void auto(View view) {
        autoSize(view);
    }

    public static void autoSize(View view) {
        load(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params.width > 0) {
            params.width = (int) (params.width * scaleX);
        }
        if (params.height > 0) {
            params.height = (int) (params.height * scaleY);
        }
    }

    public static int getPercentHeightSize(int value) {
        return scaleY > 0 ? (int) (value * scaleY) : value;
    }
}
