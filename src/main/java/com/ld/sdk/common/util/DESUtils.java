package com.ld.sdk.common.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 登录密码与设备信息的 DES 加密 (DES/ECB/PKCS5Padding, 输出十六进制, 可直接放在 url 里)
 */
public class DESUtils {
    private static final String KEY = "ldsdk220";

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
            byte[] data = cipher.doFinal(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : data) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            Logger.d("DESUtils", "encrypt: " + e.getMessage());
            return "";
        }
    }
}
