package com.ld.sdk.common.util;

public class StrUtil {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
