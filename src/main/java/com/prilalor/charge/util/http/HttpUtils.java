/*
 * Helpers that accept null: null counts as empty for text and maps, and failures in encoding or
 * closing are swallowed instead of thrown.
 */
package com.prilalor.charge.util.http;

import java.io.Closeable;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyMap(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * Form-encodes as UTF-8 and treats null as empty, so "a b&c" gives "a+b%26c" and null gives
     * "".
     */
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
