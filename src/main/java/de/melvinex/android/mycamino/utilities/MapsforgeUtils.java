/*
 * Static helpers that build mapsforge pieces for the offline map: a tile renderer layer bound to a
 * map file and render theme, markers that answer taps with a toast, and paints. No method keeps
 * state, so calls can come in any order.
 */
package de.melvinex.android.mycamino.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import java.io.File;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.overlay.Marker;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.mapsforge.map.model.MapViewPosition;
import org.mapsforge.map.rendertheme.XmlRenderTheme;

/**
 * Builds the mapsforge layers and paints of the offline map.
 */
public class MapsforgeUtils {

	public static TileRendererLayer createTileRendererLayer(TileCache tileCache, MapViewPosition mapViewPosition,
			File mapFile, XmlRenderTheme renderTheme, boolean isTransparent, boolean renderLabels) {
		TileRendererLayer tileRendererLayer = new TileRendererLayer(tileCache, mapViewPosition, isTransparent,
				renderLabels, AndroidGraphicFactory.INSTANCE);
		// The map file and theme are set after construction, and the layer is returned not yet
		// added to any map view.
		tileRendererLayer.setMapFile(mapFile);
		tileRendererLayer.setXmlRenderTheme(renderTheme);
		return tileRendererLayer;
	}

	/** A marker whose bitmap's bottom centre sits on latLong; a tap on it shows title as a toast. */
	public static Marker createTappableMarker(final Context context, Drawable drawable, LatLong latLong,
			final String title) {
		Bitmap bitmap = AndroidGraphicFactory.convertToBitmap(drawable);
		// Marker offsets are measured from the bitmap's centre, so lifting it by half its height
		// puts its bottom edge on latLong; for example, a 48-pixel-high icon moves up 24 pixels.
		return new Marker(latLong, bitmap, 0, -bitmap.getHeight() / 2) {
			@Override
			public boolean onTap(LatLong tapLatLong, Point layerXY, Point tapXY) {
				// A tap outside the bitmap's area returns false, so the tap is not consumed here.
				if (contains(layerXY, tapXY)) {
					Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
					return true;
				}
				return false;
			}
		};
	}

	public static Paint createPaint(int color, int strokeWidth, Style style) {
		Paint paint = AndroidGraphicFactory.INSTANCE.createPaint();
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(style);
		return paint;
	}
}
