/*
 * Checks several smaller features of the main activity and its helpers under Robolectric: the link
 * lists of the info and tutorial screens, the tell-a-friend and feedback intents, icon legend
 * dialogs, reverse geocoding against a local HTTP server, cursor adapter rows, the GPX readers and
 * the weather helpers. UI checks go through the activity's menu handler and read results from the
 * next started intent, the latest toast or the latest AlertDialog, so each action idles the main
 * looper before reading. The geocoding test points the service at the local server through a
 * system property and restores the property afterwards, since system properties are shared by
 * every test in the JVM.
 */
package de.melvinex.android.mycamino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import de.melvinex.android.mycamino.database.CustomCursorAdapterDiary;
import de.melvinex.android.mycamino.database.CustomCursorAdapterPackingList;
import de.melvinex.android.mycamino.gpx.CaminoGpxXmlPullParser;
import de.melvinex.android.mycamino.gpx.GPXReader;
import de.melvinex.android.mycamino.gpx.GPXTrackSegment;
import de.melvinex.android.mycamino.utilities.PackageInfoReader;
import de.melvinex.android.mycamino.weather.WeatherDataParser;
import de.melvinex.android.mycamino.weather.WeatherUtilities;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Web links, tell a friend / feedback, icon legends, geocoding, row adapters, GPX and weather. */
@RunWith(RobolectricTestRunner.class)
public class LinksAndFeedbackTest {

	private MyCaminoMainActivity activity;

	@Before
	public void setUp() {
		// The chained assignment zeroes both statics so an earlier test's selection cannot change
		// the start screen.
		MyCaminoMainActivity.mStartItid = MyCaminoMainActivity.mItstagePosition = 0;
		activity = Robolectric.buildActivity(MyCaminoMainActivity.class).setup().get();
		idle();
	}

	private String str(int id) { return activity.getString(id); }

	/**
	 * idle() runs only tasks that are due now and does not move the looper clock forward.
	 */
	private void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	private void menu(int id) { activity.onMenuItemSelected(0, new RoboMenuItem(id)); idle(); }

	private Fragment shown() { return activity.getSupportFragmentManager().findFragmentById(android.R.id.content); }

	private static InputStream in(String s) { return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)); }

	/** Every TextView text under v, joined by "|". */
	private static String texts(View v) {
		// Buttons extend TextView, so their labels are included; groups are walked depth-first in
		// child order, and other leaf views add nothing.
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	// ---- InfosFragment and TutorialFAQsFragment

	private void checkLinks(int menuId, int... urls) {
		menu(menuId);
		// The options menu is rebuilt after switching screens so that the visibility checks below
		// see this screen's state.
		activity.invalidateOptionsMenu();
		idle();
		Menu m = shadowOf(activity).getOptionsMenu();
		for (int id : new int[] {R.id.action_add_itinerary, R.id.action_delete_itinerary, R.id.action_show_map, R.id.action_share_itinerary})
			assertFalse(m.findItem(id).isVisible() || m.findItem(id).isEnabled());
		ListView l = (ListView) shown().getView().findViewById(android.R.id.list);
		// The row count must equal the number of expected URLs, so a missing or extra link fails.
		assertEquals(urls.length, l.getCount());
		for (int i = 0; i < urls.length; i++) {
			l.performItemClick(l.getChildAt(i), i, l.getItemIdAtPosition(i));
			// A click toasts the row's own text before opening the page.
			assertEquals(l.getItemAtPosition(i), ShadowToast.getTextOfLatestToast());
			// getNextStartedActivity takes the intent off the queue, so each loop pass sees only
			// the intent from its own click.
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			assertEquals(Uri.parse(str(urls[i])), next.getData());
		}
	}

	@Test
	public void infoAndTutorialRowsOpenTheirWebPages() {
		// On the start screen the add action is visible, the contrast to the hidden actions on the
		// link screens.
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_add_itinerary).isVisible());
		checkLinks(R.id.action_infos, R.string.my_camino_website, R.string.info_aboutcamino_website,
				R.string.info_routes_website, R.string.info_someits_website, R.string.info_budget_website,
				R.string.info_packinglist_website, R.string.info_ablog_website);
		checkLinks(R.id.action_tutorialfaqs, R.string.info_tutorial_website, R.string.faqs_website);
	}

	// ---- Tell a friend and send feedback

	@Test
	public void tellAFriendAndFeedbackFromEveryScreen() {
		// with no mail app yet the chooser offers every handler of the source intent
		Intent src = new Intent(Intent.ACTION_SEND).setType("*/*");
		// Before any mail handler is registered, the inner intent keeps no package, so the chooser
		// offers every handler of the source intent.
		Intent plain = Feedback.createEmailOnlyChooserIntent(RuntimeEnvironment.getApplication(), src, "t");
		assertNull(((Intent) plain.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		// Registers a handler for a mailto SENDTO intent; from here on, feedback intents should be
		// narrowed to this package.
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@domain.com", null)), mail);
		// The version suffix is built as the app builds it, so the subjects below can be compared
		// exactly.
		String ver = " ver " + PackageInfoReader.getPackageInfo(activity).versionName;
		assertEquals(" ver 1.0", ver);
		for (int screen : new int[] {0, R.id.action_all_localities, R.id.action_all_lodgings, R.id.action_infos, R.id.action_tutorialfaqs}) {
			// Screen 0 means staying on the start screen; both actions are then repeated from
			// every other screen.
			if (screen != 0) menu(screen);
			menu(R.id.action_tellafriend);
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals(str(R.string.tellafriend_str), chooser.getStringExtra(Intent.EXTRA_TITLE));
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(str(R.string.tryout_str) + " MyCamino" + ver, send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(str(R.string.appwebsite)));

			menu(R.id.action_send_feedback);
			chooser = shadowOf(activity).getNextStartedActivity();
			// The feedback chooser's title combines the sendfeedback_for text, the app name and
			// the version suffix.
			assertEquals(str(R.string.sendfeedback_for_str) + " MyCamino" + ver, chooser.getStringExtra(Intent.EXTRA_TITLE));
			send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("com.example.mail", send.getPackage());  // narrowed to the mail app
			assertEquals(str(R.string.feedback_str) + ", MyCamino" + ver, send.getStringExtra(Intent.EXTRA_SUBJECT));
			// The body holds only the greeting text followed by a comma and a newline.
			assertEquals(str(R.string.dearpinaypilgrim_str) + ",\n", send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	// ---- Icon legends and LocalityDialogFragment

	/** Opens the screen's legend; returns the dialog's texts. */
	private String legend(int screen, int title) {
		if (screen != 0) menu(screen);
		menu(R.id.action_show_iconlegend);
		// The legend is the latest AlertDialog shown, not a fragment looked up by tag.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(str(title), shadowOf(d).getTitle().toString());
		d.dismiss();
		// Texts are read after dismiss from the window's decor view, which still holds the
		// inflated content.
		return texts(d.getWindow().getDecorView());
	}

	@Test
	public void iconLegendsAndLocalityDialogOpenWithTheirLayouts() {
		String loc = str(R.string.legend_localities_title), lodg = str(R.string.legend_lodgings_title);
		String all = legend(0, R.string.icon_legend_str);
		// The start screen's legend has both the localities and lodgings sections plus the pilgrim
		// office entry; the failure message prints every text found.
		assertTrue(all, all.contains(loc) && all.contains(lodg) && all.contains(str(R.string.legend_pilgrimofc)));
		String l = legend(R.id.action_all_localities, R.string.localityiconslegend);
		// Each list screen's legend shows only its own section.
		assertTrue(l.contains(loc) && !l.contains(lodg));
		l = legend(R.id.action_all_lodgings, R.string.lodgingiconslegend);
		assertTrue(l.contains(lodg) && !l.contains(loc));

		// Shown straight through the fragment manager, then checked for its title and the
		// localityname view of its layout.
		LocalityDialogFragment.newInstance(0).show(activity.getSupportFragmentManager(), "loc");
		idle();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(str(R.string.donate_str), shadowOf(d).getTitle().toString());
		assertNotNull(d.findViewById(R.id.localityname));
	}

	// ---- Feedback.getAddressUsingGoogleMap

	@Test
	public void geocodeReturnsTheFirstLocalityOrABlank() throws Exception {
		// Single quotes keep the literal readable and are swapped for double quotes; the first
		// result holds a street number and a locality, and the second result's locality must not
		// be chosen.
		final String json = ("{'results':[{'address_components':[{'long_name':'12','types':['street_number']},"
				+ "{'long_name':'Santiago de Compostela','short_name':'SdC','types':['locality','political']}]},"
				+ "{'address_components':[{'long_name':'Other','types':['locality']}]}],'status':'OK'}").replace('\'', '"');
		// One-element arrays let the handler lambda record the query and let the test change the
		// status later.
		final String[] query = new String[1];
		final int[] status = {200};
		// Port 0 lets the system choose a free port, which is read back from getAddress when the
		// property is set.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/geo", ex -> {
			query[0] = ex.getRequestURI().getQuery();
			byte[] body = json.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status[0], body.length);
			try (OutputStream o = ex.getResponseBody()) { o.write(body); }
		});
		server.start();
		// The previous value is kept so that the finally block can restore it.
		String old = System.getProperty("mycamino.geocode.url");
		try {
			System.setProperty("mycamino.geocode.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/geo");
			Location loc = new Location("t");
			loc.setLatitude(42.88);
			loc.setLongitude(-8.54);
			assertEquals("Santiago de Compostela", Feedback.getAddressUsingGoogleMap(loc));
			// The request carries latitude and longitude comma-separated in latlng, plus
			// sensor=false.
			assertEquals("latlng=42.88,-8.54&sensor=false", query[0]);
			status[0] = 500;
			// On HTTP 500 the method returns a single space instead of a locality.
			assertEquals(" ", Feedback.getAddressUsingGoogleMap(loc));
		} finally {
			server.stop(0);
			// clearProperty when nothing was set before, so no test-only address leaks into later
			// tests.
			if (old == null) System.clearProperty("mycamino.geocode.url"); else System.setProperty("mycamino.geocode.url", old);
		}
	}

	// ---- Row adapters

	private static String txt(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

	@Test
	public void diaryAndPackingListRowsBindTheirColumns() {
		// A parent is given so getView can inflate the row with layout parameters.
		FrameLayout parent = new FrameLayout(activity);
		MatrixCursor diary = new MatrixCursor(new String[] {"_id", "DAYNUM", "DATEPOST", "TITLEPOST"});
		// DAYNUM is stored as a string and the dates are bound as given, with no reformatting.
		diary.addRow(new Object[] {1, "3", "2024-05-03", "Rain in Pamplona"});
		View row = new CustomCursorAdapterDiary(activity, diary, 0).getView(0, null, parent);
		assertEquals("3", txt(row, R.id.daynum));
		assertEquals("2024-05-03", txt(row, R.id.datepost));
		assertEquals("Rain in Pamplona", txt(row, R.id.titlepost));

		MatrixCursor pack = new MatrixCursor(new String[] {"_id", "ITEMNAME", "ITEMDESC", "QUANTITY", "ITEMWEIGHT", "PACKEDTAG"});
		// QUANTITY 3 and weight 0.25f are shown as "3" and "0.25"; ITEMDESC ends up in the
		// itemcategory view.
		pack.addRow(new Object[] {1, "Socks", "wool socks", 3, 0.25f, 1});
		row = new CustomCursorAdapterPackingList(activity, pack, 0).getView(0, null, parent);
		assertEquals("Socks", txt(row, R.id.itemname));
		assertEquals("3", txt(row, R.id.quantity));
		assertEquals("0.25", txt(row, R.id.itemweight));
		assertEquals("1", txt(row, R.id.packedtag));
		assertEquals("wool socks", txt(row, R.id.itemcategory));
	}

	// ---- GPX readers

	private static final String GPX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<gpx version=\"1.1\" creator=\"t\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
			+ "<wpt lat=\"42.1\" lon=\"-8.1\"><ele>10</ele></wpt><wpt lat=\"42.2\" lon=\"-8.2\"/>"
			+ "<trk><trkseg><trkpt lat=\"43.16\" lon=\"-1.23\"><ele>170.5</ele></trkpt><trkpt lat=\"43.01\" lon=\"-1.32\"/></trkseg>"
			+ "<trkseg><trkpt lat=\"42.88\" lon=\"-8.54\"/></trkseg></trk></gpx>";

	@Test
	public void gpxReadersReadSegmentsWaypointsAndPoints() throws Exception {
		// getGPXTrack makes one segment per trkseg, giving 2 and 1 points, and reads ele as the
		// altitude.
		ArrayList<GPXTrackSegment> segs = GPXReader.getGPXTrack(0, in(GPX), null);
		assertEquals(Arrays.asList(2, 1), Arrays.asList(segs.get(0).getLocationlist().size(), segs.get(1).getLocationlist().size()));
		assertEquals(170.5, segs.get(0).getLocationlist().get(0).getAltitude(), 1e-9);
		assertEquals(-8.54, segs.get(1).getLocationlist().get(0).getLongitude(), 1e-9);

		// With "wpt" each waypoint becomes its own one-point segment; the first keeps its
		// elevation of 10.
		ArrayList<GPXTrackSegment> wpts = GPXReader.getGPXWaypts(2, in(GPX), "wpt");
		assertEquals(Arrays.asList(1, 1), Arrays.asList(wpts.get(0).getLocationlist().size(), wpts.get(1).getLocationlist().size()));
		assertEquals(42.2, wpts.get(1).getLocationlist().get(0).getLatitude(), 1e-9);
		assertEquals(10, wpts.get(0).getLocationlist().get(0).getAltitude(), 1e-9);

		// getPoints gathers every trkpt across both segments, 3 in all.
		List<LatLng> pts = GPXReader.getPoints(in(GPX), "trkpt");
		assertEquals(3, pts.size());
		assertEquals(2, GPXReader.getPoints(in(GPX), "wpt", null).size());
		// A document cut off before its end yields null, not a partial list.
		assertNull(GPXReader.getPoints(in("<gpx><trkpt lat=\"1\" lon=\"2\">"), "trkpt"));
		// The polyline string puts longitude first: lat 43.16, lon -1.23 gives "new
		// LatLng(-1.23,43.16)".
		assertEquals("new LatLng(-1.23,43.16), new LatLng(-1.32,43.01)",
				GPXReader.getPointsToPolylineString(pts.subList(0, 2)));

		ArrayList<GPXTrackSegment> pulled = CaminoGpxXmlPullParser.parse(in(GPX));
		assertEquals(2, pulled.size());
		assertEquals(Arrays.asList(2, 1), Arrays.asList(pulled.get(0).getLocationlist().size(), pulled.get(1).getLocationlist().size()));
		// The pull parser's LatLng keeps the usual order, latitude then longitude.
		assertEquals(new LatLng(43.01, -1.32), pulled.get(0).getLatLngList().get(1));
		assertTrue(CaminoGpxXmlPullParser.parse(in("<gpx><trkseg><trkpt lat=\"1\" lon=\"2\"/>")).isEmpty());  // unclosed: dropped
		// A closing gpx tag while trkseg is still open makes the parser return null, while an
		// unclosed segment at end of input is dropped into an empty list.
		assertNull(CaminoGpxXmlPullParser.parse(in("<gpx><trkseg></gpx>")));
	}

	// ---- Weather helpers

	@Test
	public void weatherIconEllipsizeAndMaxTemperature() throws Exception {
		// The weather code comes back as its decimal string, 0 included.
		assertEquals("803", WeatherUtilities.getIcon(803));
		assertEquals("0", WeatherUtilities.getIcon(0));
		assertEquals("Short", WeatherUtilities.ellipsize("Short", 10));
		// Without spaces the result is cut to exactly the limit (7 letters plus "..." for 10);
		// with spaces the cut ends on a word, so "light rain and..." is 17 characters for a limit
		// of 15.
		assertEquals("light rain and...", WeatherUtilities.ellipsize("light rain and thunder", 15));
		assertEquals("abcdefg...", WeatherUtilities.ellipsize("abcdefghijklmnop", 10));
		String json = "{\"list\":[{\"temp\":{\"max\":21.5,\"min\":9}},{\"temp\":{\"max\":18.25,\"min\":7}}]}";
		// The value is read from list[day].temp.max, so day 1 gives 18.25.
		assertEquals(21.5, WeatherDataParser.getMaxTemperatureForDay(json, 0), 1e-9);
		assertEquals(18.25, WeatherDataParser.getMaxTemperatureForDay(json, 1), 1e-9);
	}
}
