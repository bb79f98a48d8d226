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
		BoundingBox box = null;
		for (Locality locality : localities) {
			box = extend(box, locality.getLatitude(), locality.getLongitude());
		}
		return box == null ? CAMINO_BOUNDS : box;
	}

	public static BoundingBox getBoundingBoxLodging(List<Lodging> lodgings) {
		BoundingBox box = null;
		for (Lodging lodging : lodgings) {
			box = extend(box, lodging.getLatitude(), lodging.getLongitude());
		}
		return box == null ? CAMINO_BOUNDS : box;
	}

	private static BoundingBox extend(BoundingBox box, double latitude, double longitude) {
		BoundingBox point = new BoundingBox(latitude, longitude, latitude, longitude);
		return box == null ? point : box.extend(point);
	}
}
