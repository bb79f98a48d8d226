// Stand-in for mapsforge-map-android 0.5.0 (not served), AndroidGraphicFactory: the graphics are
// handed to the served mapsforge-map-awt 0.5.0 (Java2D), so bitmaps, paints and canvases are AWT
// ones. Only the members the project calls.
package org.mapsforge.map.android.graphics;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.awt.image.BufferedImage;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.map.awt.AwtBitmap;
import org.mapsforge.map.awt.AwtGraphicFactory;
import org.mapsforge.map.model.DisplayModel;

public final class AndroidGraphicFactory extends AwtGraphicFactory {

	public static final AndroidGraphicFactory INSTANCE = new AndroidGraphicFactory();

	/** Size used for a drawable without an intrinsic size (for example a color). */
	private static final int DEFAULT_SIZE = 32;

	private AndroidGraphicFactory() {
	}

	/** Takes the screen density as mapsforge's device scale factor. */
	public static void createInstance(Application application) {
		DisplayModel.setDeviceScaleFactor(application.getResources().getDisplayMetrics().density);
	}

	/** Draws the drawable at its intrinsic size and copies its pixels into an AWT bitmap. */
	public static Bitmap convertToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DEFAULT_SIZE;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DEFAULT_SIZE;
		android.graphics.Bitmap androidBitmap = android.graphics.Bitmap.createBitmap(width, height,
				android.graphics.Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(androidBitmap));
		int[] pixels = new int[width * height];
		androidBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		androidBitmap.recycle();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		return new AwtBitmap(image);
	}
}
