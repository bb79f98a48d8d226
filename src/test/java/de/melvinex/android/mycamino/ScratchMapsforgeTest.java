package de.melvinex.android.mycamino;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.mapsforge.core.graphics.*;
import org.mapsforge.core.model.*;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.layer.MyLocationOverlay;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.overlay.*;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.rendertheme.InternalRenderTheme;
import de.melvinex.android.mycamino.utilities.MapsforgeUtils;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ScratchMapsforgeTest {
	@Test public void happyPath() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AndroidGraphicFactory.createInstance(a.getApplication());
		MapView mv = new MapView(a);
		a.setContentView(mv);
		mv.getModel().mapViewPosition.setMapPosition(new MapPosition(new LatLong(42.8, -1.6), (byte) 12));
		TileCache tc = AndroidUtil.createTileCache(a, "x", mv.getModel().displayModel.getTileSize(), 1f, mv.getModel().frameBufferModel.getOverdrawFactor(), true, 4);
		mv.getLayerManager().getLayers().add(MapsforgeUtils.createTileRendererLayer(tc, mv.getModel().mapViewPosition, new java.io.File("/nonexistent.map"), InternalRenderTheme.OSMARENDER, false, true));
		Marker m = MapsforgeUtils.createTappableMarker(a, a.getResources().getDrawable(R.drawable.ic_bubblify_locality_orange), new LatLong(42.8, -1.6), "T");
		mv.getLayerManager().getLayers().add(m);
		Paint p = MapsforgeUtils.createPaint(AndroidGraphicFactory.INSTANCE.createColor(Color.RED), 7, Style.STROKE);
		p.setDashPathEffect(new float[]{25,15});
		Polyline pl = new Polyline(p, AndroidGraphicFactory.INSTANCE);
		pl.getLatLongs().add(new LatLong(42.8, -1.6)); pl.getLatLongs().add(new LatLong(42.7, -1.8));
		mv.getLayerManager().getLayers().add(pl);
		MyLocationOverlay o = new MyLocationOverlay(a, mv.getModel().mapViewPosition, AndroidGraphicFactory.convertToBitmap(a.getResources().getDrawable(R.drawable.ic_hiker_androidgreen)));
		mv.getLayerManager().getLayers().add(o);
		System.out.println("enable: " + o.enableMyLocation(true) + " marker " + m.getBitmap().getWidth() + "x" + m.getBitmap().getHeight());
		assertEquals(4, mv.getLayerManager().getLayers().size());
		// draw all layers on an AWT canvas
		Canvas c = AndroidGraphicFactory.INSTANCE.createCanvas();
		c.setBitmap(AndroidGraphicFactory.INSTANCE.createBitmap(400, 400));
		BoundingBox bb = new BoundingBox(42.5, -2, 43, -1.2);
		m.draw(bb, (byte)12, c, new Point(0,0)); pl.draw(bb, (byte)12, c, new Point(0,0));
		((org.mapsforge.map.scalebar.DefaultMapScaleBar) mv.getMapScaleBar()).setDistanceUnitAdapter(org.mapsforge.map.scalebar.MetricUnitAdapter.INSTANCE);
		System.out.println("tap " + m.onTap(new LatLong(42.8,-1.6), new Point(10,10), new Point(10,10)));
		mv.destroy(); tc.destroy();
	}
}
