package com.ld.sdk.common.util;

import java.security.MessageDigest;

public class Algorithms {

    public static String md5(String text) {
        try {
            return md5(text.getBytes("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
