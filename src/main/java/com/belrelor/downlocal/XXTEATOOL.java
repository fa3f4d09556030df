/*
 * Encrypts and decrypts byte arrays with XXTEA over little-endian 32-bit words and a four-int key,
 * passing input through untouched when ISCODE is false or the array is empty. Encryption appends a
 * length word before the rounds, and decryption reads it back to trim the padding.
 */
package com.belrelor.downlocal;

import java.nio.charset.Charset;

/**
 * XXTEA 加解密 (4 个 int 的密钥), ISCODE 关闭时原样返回
 */
public class XXTEATOOL {
    public static boolean ISCODE = false;
    public static int[] INT_XXTEA_KEY = {0, 0, 0, 0};
    private static final int DELTA = 0x9E3779B9;

    /**
     * 字符串密钥转为 4 个 int (UTF-8 字节, 不足 16 字节补 0)
     */
    public static int[] ToIntArray(String key) {
        byte[] bytes = new byte[16];
        byte[] src = key.getBytes(Charset.forName("UTF-8"));
        // Keys over 16 UTF-8 bytes are cut, and shorter ones are padded with zero bytes.
        System.arraycopy(src, 0, bytes, 0, Math.min(src.length, 16));
        return toIntArray(bytes, false);
    }

    public static byte[] ByteEncrypt(byte[] data, int[] key) {
        if (!ISCODE || data.length == 0) {
            return data;
        }
        // Example: 5 bytes pack into 2 words plus a length word of 5, giving 12 bytes of
        // ciphertext.
        return toByteArray(encrypt(toIntArray(data, true), key), false);
    }

    public static byte[] ByteDecrypt(byte[] data, int[] key) {
        if (!ISCODE || data.length == 0) {
            return data;
        }
        // Decrypting those 12 bytes gives 3 words whose last, 5, sets the output length; a length
        // below 0 or beyond the data words gives null.
        return toByteArray(decrypt(toIntArray(data, false), key), true);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        // (p & 3) ^ e stays in the range 0 to 3, so the key needs at least four entries.
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        // Longer data gets fewer rounds: 3 words give 6 + 52 / 3 = 23.
        int e, p, q = 6 + 52 / (n + 1), z = v[n], y, sum = 0;
        while (q-- > 0) {
            sum += DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        // sum starts at the last encryption sum and drops by DELTA each round, so it reaches 0
        // after the same q rounds.
        int e, p, q = 6 + 52 / (n + 1), z, y = v[0], sum = q * DELTA;
        while (sum != 0) {
            e = sum >>> 2 & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        int n = (data.length & 3) == 0 ? (data.length >>> 2) : ((data.length >>> 2) + 1);
        int[] result = new int[includeLength ? n + 1 : n];
        if (includeLength) {
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            // Byte i goes into word i/4 at bit 8*(i%4), so bytes 01 02 become 0x0201.
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            if (m < 0 || m > n - 4) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
