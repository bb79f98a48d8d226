// Stand-in for mapsforge-map-android 0.5.0 (not served), AndroidResourceBitmap: only the static
// member the project calls.
package org.mapsforge.map.android.graphics;

public final class AndroidResourceBitmap {

	private AndroidResourceBitmap() {
	}

	/**
	 * Releases the bitmaps cached from resources. The stand-in caches none (markers are made from
	 * drawables by AndroidGraphicFactory.convertToBitmap), so there is nothing to release.
	 */
	public static void clearResourceBitmaps() {
	}
}
