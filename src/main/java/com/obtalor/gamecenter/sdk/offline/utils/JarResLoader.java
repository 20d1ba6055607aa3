package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Loads the SDK's images from its jar (class-path resources such as assets/sign/draw_bg.png).
 */
public class JarResLoader {
	private Context context = null;

	public JarResLoader(Context context) {
		this.context = context;
	}

	/**
	 * The image at path of the class path, or null when it is missing.
	 */
	public static Bitmap getBitmap(Context context, String path) {
		try {
			// The class loader looks the path up from the class-path root, so it takes no leading
			// slash.
			InputStream is = JarResLoader.class.getClassLoader().getResourceAsStream(path);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Drawable getDrawable(String path) {
		return new BitmapDrawable(context.getResources(), getBitmap(context, path));
	}

	public Drawable getDrawable(String path, float scale) {
		return new BitmapDrawable(context.getResources(), getBitmap(getBitmap(context, path), scale));
	}

	/**
	 * The bitmap scaled by scale, or null for no bitmap.
	 */
	public Bitmap getBitmap(Bitmap bitmap, float scale) {
		if (bitmap == null) {
			return null;
		}
		// createScaledBitmap rejects a size of 0, so each side is at least 1 pixel. Example:
		// 100x40 at scale 0.01 becomes 1x1.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}
}
