package com.ld.sdk.active.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 网络图片的显示选项: 内存与磁盘缓存
 */
public class ImageOptions {

    public static DisplayImageOptions getOptions(Context context) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static DisplayImageOptions getDisplayOptions(Context context) {
        return getOptions(context);
    }
}
