package com.cyrolia.jigsawmanads.utils;

import android.graphics.Bitmap;

public class ImageTransform {

	/**
	 * Returns a copy of the bitmap scaled to newW x newH. Height comes first, as TextureManager
	 * passes it.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int newH, int newW) {
		return Bitmap.createScaledBitmap(bitmap, newW, newH, true);
	}
}
