/*
 * Runs ConnectionUtilities inside a started Activity against Robolectric shadows. The shadow
 * ConnectivityManager is switched between offline and wifi-connected states to check the network
 * queries. The shadow LocationManager toggles the GPS provider to check that the GPS dialog
 * appears only when GPS is off. The dialog tests press the positive button, idle the main looper,
 * and read the intent the activity started to confirm which settings screen opens.
 */
package de.melvinex.android.mycamino.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectionUtilitiesTest {

	private Activity activity;
	/**
	 * Shadow of the activity's ConnectivityManager; the tests set its active network and its
	 * per-type network infos directly.
	 */
	private ShadowConnectivityManager network;

	@Before
	public void setUp() {
		// setup() drives the activity through creation and resume, so it can show dialogs and
		// start activities.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	/**
	 * Builds a NetworkInfo of the given type whose detailed and coarse states are both CONNECTED
	 * or both DISCONNECTED, with subtype 0 and marked available.
	 */
	private static NetworkInfo info(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void offlineThenWifi() {
		// With no active network and both types disconnected, the plain check and both typed
		// checks must report false.
		network.setActiveNetworkInfo(null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
		assertFalse(ConnectionUtilities.isNetworkAvailable(activity));
		assertFalse(ConnectionUtilities.isNetworkAvailable(activity, ConnectionUtilities.TYPE_WIFI));
		assertFalse(ConnectionUtilities.isNetworkAvailable(activity, ConnectionUtilities.TYPE_MOBILE));

		// The same NetworkInfo is registered for TYPE_WIFI and also made active, so the plain
		// check and the wifi check see a connection while mobile stays disconnected.
		NetworkInfo wifi = info(ConnectivityManager.TYPE_WIFI, true);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		network.setActiveNetworkInfo(wifi);
		assertTrue(ConnectionUtilities.isNetworkAvailable(activity));
		assertTrue(ConnectionUtilities.isNetworkAvailable(activity, ConnectionUtilities.TYPE_WIFI));
		assertFalse(ConnectionUtilities.isNetworkAvailable(activity, ConnectionUtilities.TYPE_MOBILE));
	}

	@Test
	public void netErrorDialogOpensWifiSettings() {
		// The utility shows the dialog itself, and the test picks it up as the latest dialog
		// Robolectric recorded.
		ConnectionUtilities.createNetErrorDialog(activity, ConnectionUtilities.TYPE_WIFI);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets work posted by the click run before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void gpsDialogOnlyWhenGpsOff() {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// With the location switch and the GPS provider both on, no dialog is expected, so the
		// latest dialog stays null.
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(ConnectionUtilities.isGpsEnabled(activity));
		ConnectionUtilities.checkGpsEnabled(activity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Turning off only the GPS provider is enough to make isGpsEnabled false and to bring up
		// the dialog.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(ConnectionUtilities.isGpsEnabled(activity));
		ConnectionUtilities.checkGpsEnabled(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
