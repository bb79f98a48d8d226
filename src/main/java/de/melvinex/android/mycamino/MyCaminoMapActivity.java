/*
 * Reads a map type and ids from the launching intent, titles the action bar, and adds a Google map
 * fragment, then fills the map once it is ready. In onMapReady, map types 1 to 3 place one marker
 * per locality and any other type one per lodging, both loaded through DatabaseHelper. It then
 * fits the camera to their bounding box and draws the route from a GPX asset. The menu opens
 * settings, shares the location, toggles the my-location layer and navigates up. The map field
 * stays null until onMapReady has run.
 */
package de.melvinex.android.mycamino;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.app.NavUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import de.melvinex.android.mycamino.database.DatabaseHelper;
import de.melvinex.android.mycamino.database.Locality;
import de.melvinex.android.mycamino.database.Lodging;
import de.melvinex.android.mycamino.gpx.CaminoGpxXmlPullParser;
import de.melvinex.android.mycamino.gpx.GPXTrackSegment;
import de.melvinex.android.mycamino.utilities.GeoUtilities;

import java.io.InputStream;
import java.util.List;

import org.mapsforge.core.model.BoundingBox;

/**
 * The online map: the same titles, markers, route and bounds as MapsforgeMapActivity for maptypes
 * 1 to 6, drawn on a Google map.
 */
public class MyCaminoMapActivity extends Activity implements OnMapReadyCallback {

	/**
	 * Set in onMapReady; addMarker, drawCaminoRoute and the my-location toggle all draw on it.
	 */
	private GoogleMap map;
	/**
	 * Intent extras, each 0 when the launcher did not send it.
	 */
	private int maptype, mItid, mLocid, mFromLocid, mToLocid, mLodgingid;
	DatabaseHelper myDbHelper;

	// lodging types 0..3: pilgrim office, municipal albergue, parish albergue, private hostel
	private static final int[] LODGING_GREEN = {R.drawable.ic_bubblify_pilgrimofc_green,
			R.drawable.ic_bubblify_munalbergue_green, R.drawable.ic_bubblify_albparroquial_green,
			R.drawable.ic_bubblify_privhostel_green};
	/**
	 * Same type order as LODGING_GREEN; used only for the lodging whose id equals mLodgingid.
	 */
	private static final int[] LODGING_ORANGE = {R.drawable.ic_bubblify_pilgrimofc_orange,
			R.drawable.ic_bubblify_munalbergue_orange, R.drawable.ic_bubblify_albparroquial_orange,
			R.drawable.ic_bubblify_privhostel_orange};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myDbHelper = DatabaseHelper.getInstance(this);
		// The database must be open before the title switch below looks up itinerary and locality
		// names.
		myDbHelper.openDataBase();
		Intent mIntent = getIntent();
		maptype = mIntent.getIntExtra("maptype", 0);
		mItid = mIntent.getIntExtra("itid", 0);
		mLocid = mIntent.getIntExtra("locid", 0);
		mFromLocid = mIntent.getIntExtra("fromlocalityid", 0);
		mToLocid = mIntent.getIntExtra("tolocalityid", 0);
		mLodgingid = mIntent.getIntExtra("lodgingid", 0);

		// ActionBar: the titles of MapsforgeMapActivity
		ActionBar actionBar = getActionBar();
		// Map type 2 names the itinerary, 3 the from-to range, and 5 and 6 the locality; type 0 or
		// any unknown value only gets a generic subtitle.
		switch (maptype) {
		case 1:
			actionBar.setTitle(getString(R.string.caminomap_str));
			actionBar.setSubtitle(getString(R.string.all_locs_incamino_str));
			break;
		case 2:
			actionBar.setTitle(getString(R.string.cammapoflocstops_str));
			actionBar.setSubtitle(getString(R.string.it_str) + ": " + myDbHelper.getItineraryName(mItid));
			break;
		case 3:
			actionBar.setTitle(getString(R.string.cammapoflocsinstg_str));
			actionBar.setSubtitle(getString(R.string.from_str) + " " + myDbHelper.getLocalityName(mFromLocid) + " - " + myDbHelper.getLocalityName(mToLocid));
			break;
		case 4:
			actionBar.setTitle(getString(R.string.caminomap_str));
			actionBar.setSubtitle(getString(R.string.all_lodg_incamino_str));
			break;
		case 5:
		case 6:
			actionBar.setTitle(getString(maptype == 5 ? R.string.cammapoflodg_str : R.string.cammapofchosenlodg_str));
			actionBar.setSubtitle(getString(R.string.title_activity_locality) + ": " + myDbHelper.getLocalityName(mLocid));
			break;
		default: actionBar.setSubtitle(getString(R.string.caminomap_str));
		}
		actionBar.setDisplayHomeAsUpEnabled(true);

		// The fragment is added in place of a layout, and getMapAsync later calls onMapReady on
		// this activity.
		MapFragment mapFragment = MapFragment.newInstance();
		getFragmentManager().beginTransaction().add(android.R.id.content, mapFragment).commit();
		mapFragment.getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		BoundingBox boundingBox;
		// Maptypes 1 to 3 show locality markers, every other value lodging markers.
		if (maptype >= 1 && maptype <= 3) {
			// Type 2 takes the stops of itinerary mItid. Types 1 and 3 take every locality with an
			// id from mFromLocid to mToLocid, both included, in route order.
			List<Locality> localitylist = (maptype == 2) ? myDbHelper.getLocidBetweenStartEndItinerary(mItid)
					: myDbHelper.getLocidBetweenStartEndValues(mFromLocid, mToLocid);
			for (int t = 0; t < localitylist.size(); t++) {
				// first and last locality are highlighted
				boolean highlight = (t == 0) || (t == localitylist.size() - 1);
				addMarker(localitylist.get(t).getLatitude(), localitylist.get(t).getLongitude(),
						highlight ? R.drawable.ic_bubblify_locality_orange : R.drawable.ic_bubblify_locality_green,
						getString(R.string.title_activity_locality) + ": " + localitylist.get(t).getLocalityname());
			}
			boundingBox = GeoUtilities.getBoundingBoxLocality(localitylist);
		} else {
			// Type 4 passes 0, which getLodgingsInLocId reads as all lodgings; every other type
			// shows the lodgings of mLocid.
			List<Lodging> lodginglist = myDbHelper.getLodgingsInLocId(maptype == 4 ? 0 : mLocid);
			for (Lodging lodging : lodginglist) {
				// the chosen lodging is highlighted; a type outside 0..3 shows as a private hostel
				int type = Math.min(Math.max(lodging.getLodgingtype(), 0), 3);
				addMarker(lodging.getLatitude(), lodging.getLongitude(),
						(mLodgingid != 0 && lodging.get_id() == mLodgingid) ? LODGING_ORANGE[type] : LODGING_GREEN[type],
						getString(R.string.title_activity_lodging) + ": " + lodging.getLodgingname());
			}
			boundingBox = GeoUtilities.getBoundingBoxLodging(lodginglist);
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// This form of newLatLngBounds takes the screen size, so it works before the map view has
		// been laid out. The padding is 48 dp, so a density of 2.0 gives 96 px.
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(
				new LatLng(boundingBox.minLatitude, boundingBox.minLongitude),
				new LatLng(boundingBox.maxLatitude, boundingBox.maxLongitude)),
				metrics.widthPixels, metrics.heightPixels, (int) (48 * metrics.density)));
		// Drawn after the markers and camera, so a failed route read leaves them in place.
		drawCaminoRoute("more_simplified.gpx");
	}

	private void addMarker(double latitude, double longitude, int drawable, String title) {
		map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(title)
				.icon(BitmapDescriptorFactory.fromResource(drawable)));
	}

	/** Draws the camino route read from a GPX asset file; a file that cannot be read is only logged. */
	private void drawCaminoRoute(String filename) {
		// Try-with-resources closes the asset stream even when parsing throws.
		try (InputStream inputStream = getAssets().open(filename)) {
			List<GPXTrackSegment> tracksegments = CaminoGpxXmlPullParser.parse(inputStream);
			for (GPXTrackSegment segment : tracksegments) {
				// Each track segment becomes its own red polyline, 7 px wide, so gaps between
				// segments are not joined.
				map.addPolyline(new PolylineOptions().addAll(segment.getLatLngList()).color(Color.RED).width(7));
			}
		} catch (Exception e) {
			// Any exception from opening or parsing is only printed, and the map keeps its markers
			// without a route.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.map, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		case R.id.action_forwardLoc:
			Feedback.shareMyLocation(this);
			return true;
		case R.id.action_showMyLocation:
			// Without fine location permission, this tap only asks for it. The layer is switched
			// on a later tap, once the permission is granted.
			if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 0);
				return true;
			}
			// Reads the layer's current state and flips it, and the toast names the new state.
			boolean show = !map.isMyLocationEnabled();
			Toast.makeText(this, getString(show ? R.string.showingmyloc_str : R.string.disablemyloc_str),
					Toast.LENGTH_LONG).show();
			map.setMyLocationEnabled(show);
			return true;
		case android.R.id.home:
			// Returns to the parent activity rather than just finishing this one.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
