// Stand-in for mapsforge-map-android 0.5.0 (not served), MyLocationOverlay: a layer that follows the
// device location from LocationManager and draws it as a marker (a served mapsforge-map Marker).
// Only the members the project calls.
package org.mapsforge.map.android.layer;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.graphics.Canvas;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.overlay.Marker;
import org.mapsforge.map.model.DisplayModel;
import org.mapsforge.map.model.MapViewPosition;

public class MyLocationOverlay extends Layer implements LocationListener {
	private final LocationManager locationManager;
	private final MapViewPosition mapViewPosition;
	private final Marker marker;
	private boolean myLocationEnabled;
	private boolean centerAtNextFix;
	private boolean snapToLocationEnabled;
	private Location lastLocation;

	public MyLocationOverlay(Context context, MapViewPosition mapViewPosition, Bitmap bitmap) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.mapViewPosition = mapViewPosition;
		this.marker = new Marker(null, bitmap, 0, 0);
	}

	/**
	 * Asks every enabled provider for updates. Returns false when none is enabled or the location
	 * permission is missing.
	 */
	public synchronized boolean enableMyLocation(boolean centerAtFirstFix) {
		disableMyLocation();
		this.centerAtNextFix = centerAtFirstFix;
		try {
			for (String provider : this.locationManager.getProviders(true)) {
				this.locationManager.requestLocationUpdates(provider, 1000, 0, this);
				this.myLocationEnabled = true;
			}
		} catch (SecurityException e) {
			disableMyLocation();
		}
		return this.myLocationEnabled;
	}

	public synchronized void disableMyLocation() {
		if (this.myLocationEnabled) {
			this.locationManager.removeUpdates(this);
			this.myLocationEnabled = false;
		}
	}

	public synchronized boolean isMyLocationEnabled() {
		return this.myLocationEnabled;
	}

	public synchronized void setSnapToLocationEnabled(boolean snapToLocationEnabled) {
		this.snapToLocationEnabled = snapToLocationEnabled;
	}

	/**
	 * Only the location marker is drawn; the real mapsforge overlay also draws a circle around it
	 * for the fix's accuracy.
	 */
	@Override
	public synchronized void draw(BoundingBox boundingBox, byte zoomLevel, Canvas canvas, Point topLeftPoint) {
		if (this.myLocationEnabled && this.lastLocation != null) {
			this.marker.draw(boundingBox, zoomLevel, canvas, topLeftPoint);
		}
	}

	@Override
	public synchronized void setDisplayModel(DisplayModel displayModel) {
		super.setDisplayModel(displayModel);
		this.marker.setDisplayModel(displayModel);
	}

	@Override
	public void onDestroy() {
		disableMyLocation();
		this.marker.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		synchronized (this) {
			this.lastLocation = location;
			LatLong latLong = new LatLong(location.getLatitude(), location.getLongitude());
			this.marker.setLatLong(latLong);
			if (this.centerAtNextFix || this.snapToLocationEnabled) {
				this.centerAtNextFix = false;
				this.mapViewPosition.setCenter(latLong);
			}
		}
		requestRedraw();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
