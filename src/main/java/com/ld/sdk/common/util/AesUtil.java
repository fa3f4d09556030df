package com.ld.sdk.common.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地文件与配置的 AES 加解密 (Base64 文本)
 */
public class AesUtil {
    private static final String KEY = "prilalor@ldsdk16";

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        return cipher;
    }

    public String getEncString(String text) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.d("AesUtil", "encrypt: " + e.getMessage());
            return "";
        }
    }

    public String getDesString(String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            Logger.d("AesUtil", "decrypt: " + e.getMessage());
            return "";
        }
    }
}
