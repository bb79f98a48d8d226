// Stand-in for mapsforge-map-android 0.5.0 (not served), the zoom controls of the MapView: it keeps
// the zoom limits the project sets; it shows no buttons.
package org.mapsforge.map.android.input;

public class MapZoomControls {
	private byte zoomLevelMin = 0;
	private byte zoomLevelMax = 22;
	private boolean showMapZoomControls;

	public byte getZoomLevelMax() {
		return zoomLevelMax;
	}

	public byte getZoomLevelMin() {
		return zoomLevelMin;
	}

	public void setZoomLevelMax(byte zoomLevelMax) {
		this.zoomLevelMax = zoomLevelMax;
	}

	public void setZoomLevelMin(byte zoomLevelMin) {
		this.zoomLevelMin = zoomLevelMin;
	}

	public boolean isShowMapZoomControls() {
		return showMapZoomControls;
	}

	public void setShowMapZoomControls(boolean showMapZoomControls) {
		this.showMapZoomControls = showMapZoomControls;
	}
}
