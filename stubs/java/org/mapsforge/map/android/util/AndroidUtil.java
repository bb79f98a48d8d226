// Stand-in for mapsforge-map-android 0.5.0 (not served), AndroidUtil: only the tile cache factory the
// project calls, built from mapsforge-map 0.5.0's served caches.
package org.mapsforge.map.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;

import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.cache.FileSystemTileCache;
import org.mapsforge.map.layer.cache.InMemoryTileCache;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.cache.TwoLevelTileCache;

public final class AndroidUtil {

	private AndroidUtil() {
	}

	/**
	 * A memory cache big enough for the screen's tiles (times screenRatio and overdraw), backed by a
	 * file cache in the app's cache directory under id. threaded and queueSize go to
	 * FileSystemTileCache (whether it stores tiles on its own thread, and that thread's queue length).
	 */
	public static TileCache createTileCache(Context context, String id, int tileSize, float screenRatio,
			double overdraw, boolean threaded, int queueSize) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int tilesX = (int) Math.ceil(metrics.widthPixels * overdraw / tileSize) + 1;
		int tilesY = (int) Math.ceil(metrics.heightPixels * overdraw / tileSize) + 1;
		int memoryCapacity = Math.max(4, Math.round(tilesX * tilesY * screenRatio));
		TileCache memoryCache = new InMemoryTileCache(memoryCapacity);
		File cacheDirectory = new File(context.getCacheDir(), id);
		if (!cacheDirectory.isDirectory() && !cacheDirectory.mkdirs()) {
			return memoryCache;
		}
		TileCache fileCache = new FileSystemTileCache(memoryCapacity * 4, cacheDirectory,
				AndroidGraphicFactory.INSTANCE, threaded, queueSize);
		return new TwoLevelTileCache(memoryCache, fileCache);
	}
}
