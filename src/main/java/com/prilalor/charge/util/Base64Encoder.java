/*
 * Turns a byte array into standard Base64 text with '=' padding and no line breaks. Each full
 * three-byte group becomes four characters from the table. A trailing one or two bytes are padded
 * out to four characters. A null array throws when its length is read.
 */
package com.prilalor.charge.util;

/**
 * Base64编码，字符表中含“+”，“/”等特殊字符。
 */
public class Base64Encoder {

	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/**
	 * 编码
	 */
	public static String encode(byte[] bytes) {
		int chunkOffset = 0;
		StringBuffer stringbuffer = new StringBuffer((bytes.length * 3) / 2);
		int len = bytes.length;
		int groupCount = 0;
		int limit = len - 3;
		int i = chunkOffset;
		for (; i <= limit;) {
			// Packs three bytes into a 24-bit value; masking with 0xff stops negative bytes from
			// sign-extending. Example: "Man" (77, 97, 110) gives 0x4D616E, which splits into 19,
			// 22, 5, 46, or "TWFu".
			int triple = ((bytes[i] & 0xff) << 16) | ((bytes[i + 1] & 0xff) << 8) | (bytes[i + 2] & 0xff);
			stringbuffer.append(alphabet[(triple >> 18) & 0x3f]);
			stringbuffer.append(alphabet[(triple >> 12) & 0x3f]);
			stringbuffer.append(alphabet[(triple >> 6) & 0x3f]);
			stringbuffer.append(alphabet[triple & 0x3f]);
			i += 3;
			int nextCount = groupCount + 1;
			if (groupCount >= 14) {
				nextCount = 0;
				stringbuffer.append("");
			}
			groupCount = nextCount;
		}

		// Two bytes left give three characters plus "="; one left gives two plus "==". Empty input
		// skips both branches and returns "".
		if (i == (chunkOffset + len) - 2) {
			int pair = ((bytes[i] & 0xff) << 16) | ((bytes[i + 1] & 255) << 8);
			stringbuffer.append(alphabet[(pair >> 18) & 0x3f]);
			stringbuffer.append(alphabet[(pair >> 12) & 0x3f]);
			stringbuffer.append(alphabet[(pair >> 6) & 0x3f]);
			stringbuffer.append("=");
		} else if (i == (chunkOffset + len) - 1) {
			int single = (bytes[i] & 0xff) << 16;
			stringbuffer.append(alphabet[(single >> 18) & 0x3f]);
			stringbuffer.append(alphabet[(single >> 12) & 0x3f]);
			stringbuffer.append("==");
		}
		return stringbuffer.toString();
	}

}
