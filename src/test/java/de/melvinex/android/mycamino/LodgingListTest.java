/*
 * Drives the main activity's lodging screens in Robolectric and checks the rows, icons and map
 * intents they produce, plus the weather header that sits at adapter position 0 of each lodging
 * list. Each test reaches a list through open, which picks the all-lodgings menu item or a
 * locality, then idles the main looper so queued fragment work finishes before the list is read.
 * The fragment keeps its forecast, weather view and cursor in static fields, and the activity
 * keeps the donated flag statically, so setUp and tearDown reset them around each test. The online
 * weather test serves a fixed forecast from a local HTTP server whose address reaches the fetch
 * task through a system property.
 */
package de.melvinex.android.mycamino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.melvinex.android.mycamino.weather.FetchWeatherTask;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Both lodging lists, the bike filter, the lodging tap and the weather header's three states. */
@RunWith(RobolectricTestRunner.class)
public class LodgingListTest {

	/**
	 * Built fresh in setUp for every test.
	 */
	private MyCaminoMainActivity activity;
	private HttpServer server;
	/**
	 * Raw query of the last forecast request, written on the server's handler thread and read by
	 * the test thread, hence volatile.
	 */
	private volatile String query;

	@Before
	public void setUp() {
		// Cleared before the activity is built so the first header it draws cannot show a forecast
		// left from another test.
		LodgingFragment.mWeatherResults = null;
		activity = Robolectric.buildActivity(MyCaminoMainActivity.class).setup().get();
		idle();
	}

	@After
	public void tearDown() {
		// Restores the not-donated default the other tests start from.
		MyCaminoMainActivity.mDonated = false;
		// statics outlive the test: a later task must not redraw this test's header
		LodgingFragment.mWeatherResults = null;
		LodgingFragment.mWeatherView = null;
		System.clearProperty(FetchWeatherTask.URL_PROPERTY);
		if (server != null) {
			// A delay of zero stops the server at once and frees its port.
			server.stop(0);
		}
	}

	private static void idle() {
		// Runs every message posted to the main looper so far, such as fragment transactions and
		// redraws after data changes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView open(int locid) {
		if (locid == 0) {
			activity.onMenuItemSelected(0, new RoboMenuItem(R.id.action_all_lodgings));
		} else {
			// Opening a locality goes through the same callback the locality list uses, with the
			// locality id as second argument.
			activity.onLocalitySelected(2, locid);
		}
		idle();
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/** Lodging rows (the weather header is position 0). */
	private static int rows(ListView list) {
		// For example, 22 adapter entries mean 21 lodgings.
		return list.getAdapter().getCount() - 1;
	}

	private static View row(ListView list, int i) {
		// Shifts by one past the header, so row(list, 0) is the first lodging; a null convert view
		// forces a fresh view bound to that position.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int icon(View v, int id) {
		// The shadow reports the resource id the drawable was created from, which lets tests
		// compare icons with R.drawable ids.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void bikeFilter(boolean on) {
		// commit writes synchronously, and the idle afterwards lets the preference listener
		// requery and redraw the list before the next count.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pref_key_bikefilter", on).commit();
		idle();
	}

	@Test
	public void allLodgingsShowTheirRowsAndTheBikeFilterNarrowsThem() {
		ListView list = open(0);
		assertEquals(activity.getString(R.string.all_lodg_incamino_str), activity.getActionBar().getTitle());
		assertEquals(activity.getString(R.string.all_lodg_str), activity.getActionBar().getSubtitle());
		// 21 is the full lodging count; with the bike filter on 13 remain, and switching it off
		// restores all 21.
		assertEquals(21, rows(list));
		View first = row(list, 0);
		assertEquals("Accueil des Pèlerins de Saint-Jacques", text(first, R.id.lodgingname));
		assertEquals("39 Rue de la Citadelle, Saint-Jean-Pied-de-Port", text(first, R.id.address));
		assertEquals("Open all year; Daily, morning and afternoon", text(first, R.id.opendatetime));
		assertEquals("Not available", text(first, R.id.telephone));
		assertEquals("www.aucoeurduchemin.org", text(first, R.id.website));
		View refuge = row(list, 1);
		assertEquals("32", text(refuge, R.id.numbeds));
		assertEquals("\u20AC12 per bed with breakfast", text(refuge, R.id.bedcost));
		assertEquals(R.drawable.ic_bike_greyopac20, icon(refuge, R.id.bike));
		bikeFilter(true);
		assertEquals(13, rows(list));
		bikeFilter(false);
		assertEquals(21, rows(list));
	}

	@Test
	public void localityLodgingsWithAndWithoutTheBikeFilter() {
		ListView list = open(1);
		assertEquals(3, rows(list));
		bikeFilter(true);
		// All three lodgings of locality 1 drop out under the filter; the preference stays on when
		// locality 9 opens next, which still shows two rows.
		assertEquals(0, rows(list));
		list = open(9);
		assertEquals(2, rows(list));
		View jesus = row(list, 0);
		assertEquals("Albergue Jesús y María", text(jesus, R.id.lodgingname));
		assertEquals(R.drawable.ic_kitchen_green, icon(jesus, R.id.kitchen));
		assertEquals(R.drawable.ic_kitchen_greyopac20, icon(row(list, 1), R.id.kitchen));
	}

	@Test
	public void lodgingTapOpensItsMap() {
		ListView list = open(9);
		// The click goes to the name view of the second row, not to the row itself.
		row(list, 1).findViewById(R.id.lodgingname).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyCaminoMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(6, map.getIntExtra("maptype", 0));
		assertEquals(9, map.getIntExtra("lodgingid", 0));
		assertEquals(9, map.getIntExtra("locid", 0));

		// a finger tap on the row itself (its bottom padding) in all lodgings: the refuge (2) of
		// Saint-Jean (1); the locality's list gave up its cursor with its view
		Cursor pamplona = LodgingFragment.cursor;
		list = open(0);
		// The reference was taken before the switch so the old list's cursor can still be checked
		// after open replaced the screen.
		assertTrue(pamplona.isClosed());
		// A height of 4000 pixels lays out enough rows that child 2, the second lodging after the
		// header, exists as a view.
		list.layout(0, 0, list.getWidth(), 4000);
		// Two pixels above that child's bottom edge lands in its padding, so the list's own item
		// click handles the tap.
		MyCaminoMainActivityTest.fingerTap(list, 2, list.getChildAt(2).getBottom() - 2);
		map = shadowOf(activity).getNextStartedActivity();
		assertEquals(6, map.getIntExtra("maptype", 0));
		assertEquals(2, map.getIntExtra("lodgingid", 0));
		assertEquals(1, map.getIntExtra("locid", 0));
	}

	@Test
	public void notDonatedHeaderOpensTheDonateDialog() {
		// The header is built for a locality list without a parent view.
		View header = open(9).getAdapter().getView(0, null, null);
		// Not donated, the header shows the green placeholder icon and no forecast.
		assertEquals(R.drawable.ic_w08_partlycloudy_green, icon(header, R.id.noweather));
		header.performClick();
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof DonateDialogFragment);
	}

	@Test
	public void donatedOnlineHeaderShowsTheServedForecast() throws Exception {
		// Port 0 lets the system pick a free port on the loopback address; it is read back for the
		// URL property below.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/forecast", exchange -> {
			query = exchange.getRequestURI().getRawQuery();
			StringBuilder sb = new StringBuilder("{\"cod\":\"200\",\"list\":[");
			// Five entries three hours (10800 seconds) apart, with temperatures 10.4 to 14.4 and
			// condition names Clouds0 to Clouds4, so each header column can be traced to its
			// entry.
			for (int i = 0; i < 5; i++) {
				sb.append(i > 0 ? "," : "").append("{\"dt\":").append(1700000000L + i * 10800L)
						.append(",\"main\":{\"temp\":").append(10.4 + i).append(",\"temp_min\":8,\"temp_max\":15}")
						.append(",\"weather\":[{\"id\":").append(800 + i).append(",\"main\":\"Clouds").append(i)
						.append("\",\"description\":\"few clouds\"}]}");
			}
			byte[] body = sb.append("]}").toString().getBytes(StandardCharsets.UTF_8);
			// The length argument is the exact body size in bytes, so the response goes out with a
			// fixed Content-Length.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty(FetchWeatherTask.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/forecast");
		// Set before the list opens so the header fetches a forecast instead of offering the
		// donate dialog.
		MyCaminoMainActivity.mDonated = true;

		ListView list = open(9);
		// The fetch runs off the main thread: this loop polls every 20 ms for up to 10 seconds
		// until the results field is set, idling the main looper each round so results posted back
		// to it are delivered.
		for (long end = System.currentTimeMillis() + 10000; LodgingFragment.mWeatherResults == null
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
		}
		// One more idle runs any header redraw posted after the results arrived.
		idle();
		// The request must carry locality 9's coordinates and metric units; on failure the message
		// shows the actual query.
		assertTrue(query, query.contains("lat=42.8182") && query.contains("lon=-1.6436") && query.contains("units=metric"));
		View header = list.getAdapter().getView(0, null, null);
		assertEquals("Now", text(header, R.id.wcol2_day));
		assertEquals("Clouds0", text(header, R.id.wcol2_text));
		// Temperatures appear without decimals: 10.4 shows as 10°, and the fifth entry's 14.4 as
		// 14° in column 6, so columns 2 to 6 hold entries 0 to 4.
		assertEquals("10\u00b0", text(header, R.id.wcol2_temp));
		assertEquals("Clouds4", text(header, R.id.wcol6_text));
		assertEquals("14\u00b0", text(header, R.id.wcol6_temp));
		assertEquals(R.drawable.ic_w08_partlycloudy_green, icon(header, R.id.wcol3_icon));
	}

	@Test
	public void donatedOfflineHeaderIsGreyAndOffersTheNetworkSettings() {
		MyCaminoMainActivity.mDonated = true;
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network and both Wi-Fi and mobile reported disconnected leave the app no
		// connection to find.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		View header = open(9).getAdapter().getView(0, null, null);
		// Donated but offline, the placeholder icon turns grey.
		assertEquals(R.drawable.ic_w08_partlycloudy_greyopac20, icon(header, R.id.noweather));
		header.performClick();
		// The tap opens a plain AlertDialog rather than a dialog fragment, so it is taken from the
		// shadow's latest dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.nonetwork_str), shadowOf(dialog).getTitle().toString());
	}
}
