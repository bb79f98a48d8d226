/*
 * Opens the Google map and offline map activities in Robolectric with the intent extras the app's
 * screens pass, and checks titles, markers, their icons, the camera bounds and the route polyline.
 * openMap builds the activity from the given extras and returns the map its fragment delivers; two
 * tests obtain those extras by driving the main activity first and taking the intent it started.
 * Further tests cover the offline map without its map file, queuing the map downloads from the
 * settings, and forwarding the current location, for which a shadow geocoder supplies a fixed
 * address.
 */
package de.melvinex.android.mycamino;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import de.melvinex.android.mycamino.database.DatabaseHelper;
import de.melvinex.android.mycamino.database.Lodging;
import de.melvinex.android.mycamino.utilities.DownloadUtilities;
import de.melvinex.android.mycamino.utilities.GeoUtilities;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapActivitiesTest {

	/**
	 * The Robolectric application, used to build intents, reach system services and read string
	 * resources.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Set by openMap, so tests can read its action bar once the map is open.
	 */
	private MyCaminoMapActivity activity;

	private GoogleMap openMap(Intent extras) {
		// setClass points any intent the caller passes, even one started by the main activity, at
		// the map activity while keeping its extras.
		activity = Robolectric.buildActivity(MyCaminoMapActivity.class,
				extras.setClass(app, MyCaminoMapActivity.class)).setup().get();
		// A one-element array lets the lambda store the map; it is read right after getMapAsync,
		// so the result is null unless the callback has run by then.
		final GoogleMap[] map = new GoogleMap[1];
		((MapFragment) activity.getFragmentManager().findFragmentById(android.R.id.content))
				.getMapAsync(googleMap -> map[0] = googleMap);
		return map[0];
	}

	@Test
	public void stageMapShowsLocalitiesFirstAndLastHighlightedAndRoute() {
		// Extras ask for maptype 3 from locality 7 to locality 10.
		GoogleMap map = openMap(new Intent().putExtra("maptype", 3).putExtra("fromlocalityid", 7).putExtra("tolocalityid", 10));

		assertEquals(app.getString(R.string.cammapoflocsinstg_str), activity.getActionBar().getTitle());
		List<Marker> markers = map.getMarkers();
		assertEquals(4, markers.size()); // Roncesvalles, Zubiri, Pamplona, Puente la Reina
		assertEquals(app.getString(R.string.title_activity_locality) + ": Roncesvalles", markers.get(0).getTitle());
		// The first and the last locality markers are orange, the ones between green.
		assertEquals(R.drawable.ic_bubblify_locality_orange, markers.get(0).getIcon().getResourceId());
		assertEquals(R.drawable.ic_bubblify_locality_green, markers.get(1).getIcon().getResourceId());
		assertEquals(R.drawable.ic_bubblify_locality_orange, markers.get(3).getIcon().getResourceId());
		// The camera must frame every marker.
		for (Marker marker : markers) {
			assertTrue(map.getCameraBounds().contains(marker.getPosition()));
		}
		assertEquals(1, map.getPolylines().size());
		assertTrue(map.getPolylines().get(0).getPoints().size() >= 50);
	}

	@Test
	public void itineraryScreensShowMapOpensItsStops() {
		MyCaminoMainActivity main = Robolectric.buildActivity(MyCaminoMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The menu item makes the main activity start the map activity; the started intent is
		// reopened here through openMap.
		main.onMenuItemSelected(0, new RoboMenuItem(R.id.action_show_map));
		GoogleMap map = openMap(shadowOf(main).getNextStartedActivity());

		assertEquals(app.getString(R.string.cammapoflocstops_str), activity.getActionBar().getTitle());
		List<Marker> markers = map.getMarkers();
		assertEquals(13, markers.size()); // the 12 stages of Saint-Jean-Pied-de-Port - Burgos
		// The last marker, index 12, is the itinerary's end and is orange like the end of a stage
		// map.
		assertTrue(markers.get(12).getTitle().endsWith("Burgos"));
		assertEquals(R.drawable.ic_bubblify_locality_orange, markers.get(12).getIcon().getResourceId());
	}

	@Test
	public void lodgingNameTapInAllLodgingsHighlightsThatLodgingInItsLocality() {
		MyCaminoMainActivity main = Robolectric.buildActivity(MyCaminoMainActivity.class).setup().get();
		main.onMenuItemSelected(0, new RoboMenuItem(R.id.action_all_lodgings));
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(android.R.id.list);
		// Measuring and laying out gives the list child views; a height of 4000 pixels makes row 9
		// one of them.
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		// row 9: Albergue Casa Paderborn (9, private hostel) in Pamplona (9); the list's cursor was
		// moved to another row by the time of the tap
		list.getChildAt(9).findViewById(R.id.lodgingname).performClick();
		// The intent the name tap started carries the extras that select this lodging.
		GoogleMap map = openMap(shadowOf(main).getNextStartedActivity());

		assertEquals(app.getString(R.string.cammapofchosenlodg_str), activity.getActionBar().getTitle());
		assertEquals(app.getString(R.string.title_activity_locality) + ": Pamplona", activity.getActionBar().getSubtitle());
		// The map shows each lodging of locality 9, so the expected marker count is read from the
		// database.
		List<Lodging> lodgings = DatabaseHelper.getInstance(app).getLodgingsInLocId(9);
		assertEquals(lodgings.size(), map.getMarkers().size());
		for (Marker marker : map.getMarkers()) {
			boolean chosen = marker.getTitle().endsWith("Casa Paderborn");
			// The chosen marker must use the orange icon and all others the green one; the
			// marker's title is the failure message.
			assertEquals(marker.getTitle(), chosen ? R.drawable.ic_bubblify_privhostel_orange
					: R.drawable.ic_bubblify_munalbergue_green, marker.getIcon().getResourceId());
		}
		assertEquals(1, map.getPolylines().size());
	}

	@Test
	public void offlineMapWithoutMapFileSaysSoAndFinishes() {
		// Builds the offline map activity for maptype 1 from locality 1 to 48 with no map file in
		// the test's storage.
		Activity offline = Robolectric.buildActivity(MapsforgeMapActivity.class,
				new Intent(app, MapsforgeMapActivity.class).putExtra("maptype", 1)
						.putExtra("fromlocalityid", 1).putExtra("tolocalityid", 48)).setup().get();

		assertEquals(app.getString(R.string.offlinemapsnotavail_str), ShadowToast.getTextOfLatestToast());
		// After the toast the activity finishes itself during setup.
		assertTrue(offline.isFinishing());
	}

	@Test
	public void updateMapsInSettingsQueuesBothMapFiles() {
		// The property sets the base URL of the map downloads; it is set only around the click and
		// cleared in finally so later tests see no override.
		System.setProperty("mycamino.maps.url", "http://127.0.0.1:8/maps");
		try {
			SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
			((UpdateMapDialogPreference) settings.findPreference("pref_key_updateMap"))
					.onClick(null, android.content.DialogInterface.BUTTON_POSITIVE);
		} finally {
			System.clearProperty("mycamino.maps.url");
		}

		ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		// Robolectric's download manager records requests without transferring anything, so one
		// request per map file is counted.
		assertEquals(2, downloads.getRequestCount());
		File dir = Environment.getExternalStoragePublicDirectory(app.getString(R.string.caminopilgrim_downloaddir));
		String france = new File(dir, app.getString(R.string.francefilename)).getPath();
		// The France request is looked up by the download id stored for its target path, and its
		// URI is the base URL plus the file name.
		assertEquals("http://127.0.0.1:8/maps/" + app.getString(R.string.francefilename),
				shadowOf(downloads.getRequest(DownloadUtilities.getDownloadId(app, france))).getUri().toString());
		// The Spain file is checked through the same stored state, by its target path.
		assertTrue(DownloadUtilities.isDownloading(app,
				new File(dir, app.getString(R.string.spainfilename)).getPath()));
	}

	/** A geocoder that finds one address with a single street line (line index 0). */
	@Implements(Geocoder.class)
	public static class OneLineGeocoder {
		@Implementation
		protected static boolean isPresent() {
			// Returning true lets code that checks Geocoder.isPresent go on to geocode.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.US);
			address.setAddressLine(0, "Praza do Obradoiro");
			address.setLocality("Santiago de Compostela");
			address.setPostalCode("15705");
			address.setCountryName("Spain");
			return Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = OneLineGeocoder.class)
	public void forwardMyLocationOffersTheLocationText() {
		// Location permission is granted and the GPS provider enabled, so the activity can read
		// the last known fix set below.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(42.88);
		here.setLongitude(-8.54);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		openMap(new Intent().putExtra("maptype", 1).putExtra("fromlocalityid", 1).putExtra("tolocalityid", 48));
		// The forward-location menu item builds the location text and shows it in a dialog.
		shadowOf(activity).clickMenuItem(R.id.action_forwardLoc);

		String dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The coordinates appear as given, 42.88 and -8.54, after the current-location label.
		assertTrue(dialog, dialog.startsWith(app.getString(R.string.mycurrloc) + " 42.88, -8.54"));
		// The address line, the locality with its postal code and the country are joined into one
		// sentence ending in a full stop.
		assertTrue(dialog, dialog.contains("Praza do Obradoiro, Santiago de Compostela 15705, Spain."));
		// Feedback.myLocationStr is static and keeps the text offered for sending, with a greeting
		// in front and a Google Maps query link built from the same coordinates.
		assertTrue(Feedback.myLocationStr, Feedback.myLocationStr.startsWith("Greetings from the Camino! " + app.getString(R.string.mycurrloc)));
		assertTrue(Feedback.myLocationStr, Feedback.myLocationStr.contains(GeoUtilities.GOOGLEMAP_URL_QUERYREF + "42.88,-8.54"));
	}
}
