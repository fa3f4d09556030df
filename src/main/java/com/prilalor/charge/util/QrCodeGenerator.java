/*
 * Turns a string into a black-and-white QR code bitmap of the requested size, with an optional
 * logo drawn in the middle. createQrCode first shrinks the logo through scaleLogo and works out
 * where it sits. It then encodes the text with ZXing at error correction level H and fills an ARGB
 * pixel array row by row, taking logo pixels inside the centred box and QR modules everywhere
 * else. It returns null when the content is empty or encoding fails.
 */
package com.prilalor.charge.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeGenerator {

	/**
	 * 缩放 logo 至合适的大小。
	 */
	private static Bitmap scaleLogo(Bitmap logo, int expectedWidth, int expectedHeight) {
		if (logo == null) {
			return null;
		} else {
			Matrix matrix = new Matrix();
			// The logo is fitted into a fifth of each side, and the smaller factor keeps its
			// aspect ratio; for a 500x400 code and a 200x100 logo, sx=0.5 and sy=0.8, so s=0.5 and
			// the logo becomes 100x50.
			float sx = 1.0f * expectedWidth / 5f / logo.getWidth();
			float sy = 1.0f * expectedHeight / 5f / logo.getHeight();
			float s = Math.min(sx, sy);
			matrix.postScale(s, s);

			// With filter set to true, the scale is applied with smoothing into a new bitmap.
			Bitmap result = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
			return result;
		}
	}

	/**
	 * 生成二维码图片。
	 * 
	 * @param content
	 *            字符串内容。
	 * @param width
	 *            二维码图像宽度。
	 * @param height
	 *            二维码图像高度。
	 * @param logo
	 *            二维码 logo (绘制在中间)，没有的话请传 null.
	 */
	public static Bitmap createQrCode(String content, int width, int height, Bitmap logo) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		try {
			Bitmap realLogo = scaleLogo(logo, width, height);
			// Without a logo, the width and height stay 0, so the logo box test in the pixel loop
			// never matches.
			int logoStartX = width / 2;
			int logoStartY = height / 2;
			int logoWidth = 0;
			int logoHeight = 0;

			if (realLogo != null) {
				logoWidth = realLogo.getWidth();
				logoHeight = realLogo.getHeight();

				// This centres the logo; for width 500 and logo width 100, it starts at 200 and
				// covers columns 200 to 299.
				logoStartX = (width - logoWidth) / 2;
				logoStartY = (height - logoHeight) / 2;
			}

			// 二维码相关设置
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// 设置字符编码
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 设置二维码容错率
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// 设置二维码边框宽度
			hints.put(EncodeHintType.MARGIN, 1);

			// 生成二维码矩阵信息
			QRCodeWriter writer = new QRCodeWriter();
			// This throws WriterException when the content cannot be encoded, and that leads to
			// the null return below.
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);

			// 生成二维码
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (x >= logoStartX && x < logoStartX + logoWidth && y >= logoStartY && y < logoStartY + logoHeight) {// 绘制 logo
						int pixel = realLogo.getPixel(x - logoStartX, y - logoStartY);
						// A pixel value of 0 is fully transparent, so those logo pixels show the
						// QR module underneath instead.
						if (pixel == 0) {
							if (matrix.get(x, y)) {
								pixel = 0xff000000;
							} else {
								pixel = 0xffffffff;
							}
						}
						// The array is row-major, so (x, y) is stored at y*width+x.
						pixels[y * width + x] = pixel;
					} else if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// This is reached only after an encoding failure.
		return null;
	}

}
