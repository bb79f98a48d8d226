// Stand-in for mapsforge-map-android 0.5.0 (not served), MapView: an Android View implementing
// mapsforge-map 0.5.0's MapView interface. It holds the Model, LayerManager, FrameBuffer and scale bar
// (drawing objects from the served mapsforge-map-awt), keeps the layers the caller adds, and paints
// nothing: the layer manager's drawing thread is not started.
package org.mapsforge.map.android.view;

import android.content.Context;
import android.view.View;

import org.mapsforge.core.model.Dimension;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.input.MapZoomControls;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.LayerManager;
import org.mapsforge.map.model.Model;
import org.mapsforge.map.scalebar.DefaultMapScaleBar;
import org.mapsforge.map.scalebar.MapScaleBar;
import org.mapsforge.map.view.FpsCounter;
import org.mapsforge.map.view.FrameBuffer;

public class MapView extends View implements org.mapsforge.map.view.MapView {
	private final Model model = new Model();
	private final FpsCounter fpsCounter;
	private final FrameBuffer frameBuffer;
	private final LayerManager layerManager;
	private final MapZoomControls mapZoomControls = new MapZoomControls();
	private MapScaleBar mapScaleBar;

	/**
	 * Unlike the mapsforge class, this constructor sets up no touch handling and none of the
	 * controllers that tie the model to the frame buffer, layer manager and view.
	 */
	public MapView(Context context) {
		super(context);
		this.fpsCounter = new FpsCounter(AndroidGraphicFactory.INSTANCE, this.model.displayModel);
		this.frameBuffer = new FrameBuffer(this.model.frameBufferModel, this.model.displayModel, AndroidGraphicFactory.INSTANCE);
		this.layerManager = new LayerManager(this, this.model.mapViewPosition, AndroidGraphicFactory.INSTANCE);
		this.mapScaleBar = new DefaultMapScaleBar(this.model.mapViewPosition, this.model.mapViewDimension,
				AndroidGraphicFactory.INSTANCE, this.model.displayModel);
	}

	@Override
	public void destroy() {
		for (Layer layer : this.layerManager.getLayers()) {
			layer.onDestroy();
		}
		this.layerManager.getLayers().clear();
		this.frameBuffer.destroy();
		if (this.mapScaleBar != null) {
			this.mapScaleBar.destroy();
		}
	}

	@Override
	public Dimension getDimension() {
		return this.model.mapViewDimension.getDimension();
	}

	@Override
	public FpsCounter getFpsCounter() {
		return this.fpsCounter;
	}

	@Override
	public FrameBuffer getFrameBuffer() {
		return this.frameBuffer;
	}

	@Override
	public LayerManager getLayerManager() {
		return this.layerManager;
	}

	@Override
	public MapScaleBar getMapScaleBar() {
		return this.mapScaleBar;
	}

	public MapZoomControls getMapZoomControls() {
		return this.mapZoomControls;
	}

	@Override
	public Model getModel() {
		return this.model;
	}

	@Override
	public void repaint() {
		postInvalidate();
	}

	public void setBuiltInZoomControls(boolean showZoomControls) {
		this.mapZoomControls.setShowMapZoomControls(showZoomControls);
	}

	@Override
	public void setMapScaleBar(MapScaleBar mapScaleBar) {
		this.mapScaleBar = mapScaleBar;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		this.model.mapViewDimension.setDimension(new Dimension(width, height));
	}
}
