package de.melvinex.android.mycamino.utilities;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import de.melvinex.android.mycamino.database.Locality;
import de.melvinex.android.mycamino.database.Lodging;

import java.util.List;

import org.mapsforge.core.model.BoundingBox;

/**
 * Device location and the bounding boxes of the places shown on the maps.
 */
public class GeoUtilities {

	/** A Google Maps web address; the caller appends "lat,lon" and its own parameters. */
	public static final String GOOGLEMAP_URL_QUERYREF = "http://maps.google.com/maps?q=";

	/** Shown when a list is empty: the Camino Francés from Saint-Jean-Pied-de-Port to Santiago. */
	private static final BoundingBox CAMINO_BOUNDS = new BoundingBox(42.3, -8.6, 43.2, -1.2);

	/**
	 * The most recent last known location of the enabled providers, or null when there is none or
	 * the location permission is missing.
	 */
	public static Location getMyLocation(Activity activity) {
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		if (locationManager == null) {
			return null;
		}
		for (String provider : locationManager.getProviders(true)) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				return null;
			}
		}
		return best;
	}

	public static BoundingBox getBoundingBoxLocality(List<Locality> localities) {
		if (localities.isEmpty()) {
			return CAMINO_BOUNDS;
		}
		double minLat = 90, minLon = 180, maxLat = -90, maxLon = -180;
		for (Locality locality : localities) {
			minLat = Math.min(minLat, locality.getLatitude());
			maxLat = Math.max(maxLat, locality.getLatitude());
			minLon = Math.min(minLon, locality.getLongitude());
			maxLon = Math.max(maxLon, locality.getLongitude());
		}
		return new BoundingBox(minLat, minLon, maxLat, maxLon);
	}

	public static BoundingBox getBoundingBoxLodging(List<Lodging> lodgings) {
		if (lodgings.isEmpty()) {
			return CAMINO_BOUNDS;
		}
		double minLat = 90, minLon = 180, maxLat = -90, maxLon = -180;
		for (Lodging lodging : lodgings) {
			minLat = Math.min(minLat, lodging.getLatitude());
			maxLat = Math.max(maxLat, lodging.getLatitude());
			minLon = Math.min(minLon, lodging.getLongitude());
			maxLon = Math.max(maxLon, lodging.getLongitude());
		}
		return new BoundingBox(minLat, minLon, maxLat, maxLon);
	}
}
