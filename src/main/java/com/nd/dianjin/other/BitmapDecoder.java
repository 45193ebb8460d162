/*
 * Chooses a power-of-two or multiple-of-eight sample size from an image's bounds and decodes byte
 * data with it, in two passes when scaling: bounds first, pixels second.
 */
package com.nd.dianjin.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

	public static int calculateSampleSize(BitmapFactory.Options sizeOptions,
			int minSideLength, int maxNumOfPixels) {
		int ratio = computeRatio(sizeOptions, minSideLength, maxNumOfPixels);
		if (ratio <= 8) { // 小于等于8按宗旨为2的幂向上取值
			int roundedRatio = 1;
			while (roundedRatio < ratio) {
				roundedRatio <<= 1;
			}
			return roundedRatio;
		} else { // 大于8按宗旨为8的倍数向上取值
			return ((ratio + 7) / 8) * 8;
		}
	}

	/**
	 * -1 disables either limit. initialSize is the smallest ratio keeping w*h under
	 * maxNumOfPixels; upperBound is the largest keeping both sides at least minSideLength. E.g.
	 * 1200x960 with a 57600 limit: sqrt(20) rounds up to 5, which calculateSampleSize turns into
	 * 8, decoding at 150x120.
	 */
	private static int computeRatio(BitmapFactory.Options sizeOptions,
			int minSideLength, int maxNumOfPixels) {
		double w = sizeOptions.outWidth;
		double h = sizeOptions.outHeight;
		int initialSize = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = minSideLength == -1 ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < initialSize) {
			return initialSize;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return initialSize;
		} else {
			return upperBound;
		}
	}

	/**
	 * Decodes the data; when scale is set, it is downsampled to about
	 * 57600 pixels.
	 */
	public static Bitmap decodeSampledBitmap(byte[] data, boolean scale) {
		int len = data.length;
		BitmapFactory.Options op = null;
		if (scale) {
			op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true; // return null pixels, report the dimensions
			BitmapFactory.decodeByteArray(data, 0, len, op);
			op.inSampleSize = calculateSampleSize(op, -1, 300 * 192); //再缩小
			op.inJustDecodeBounds = false;
		}
		// With scale false op stays null, so the full image is decoded.
		Bitmap bm = BitmapFactory.decodeByteArray(data, 0, len, op);
		return bm;
	}
}
