package de.melvinex.android.mycamino.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import de.melvinex.android.mycamino.R;

/**
 * Network and GPS checks, and the dialogs that send the user to the settings that switch them on.
 */
public class ConnectionUtilities {

	public static final int TYPE_WIFI = 0;
	public static final int TYPE_MOBILE = 1;

	/** Whether any network is connected. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo active = cm.getActiveNetworkInfo();
		return active != null && active.isConnected();
	}

	/** Whether a network of the given kind is connected: 0 wifi, 1 mobile (any other: any network). */
	public static boolean isNetworkAvailable(Context context, int type) {
		int netType;
		switch (type) {
		case TYPE_WIFI: netType = ConnectivityManager.TYPE_WIFI; break;
		case TYPE_MOBILE: netType = ConnectivityManager.TYPE_MOBILE; break;
		default: return isNetworkAvailable(context);
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getNetworkInfo(netType);
		return info != null && info.isConnected();
	}

	/**
	 * Tells that there is no network and offers the settings: type 0 the wifi settings, any other
	 * the wireless and network settings. Returns the dialog, already shown.
	 */
	public static AlertDialog createNetErrorDialog(final Activity activity, int type) {
		final String action = (type == TYPE_WIFI) ? Settings.ACTION_WIFI_SETTINGS : Settings.ACTION_WIRELESS_SETTINGS;
		AlertDialog dialog = new AlertDialog.Builder(activity)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.nonetwork_str)
		.setMessage(R.string.nonetwork_msg_str)
		.setPositiveButton(R.string.settings_str, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(new Intent(action));
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create();
		dialog.show();
		return dialog;
	}

	/** If GPS is off, a dialog offers the location settings. */
	public static void checkGpsEnabled(final Activity activity) {
		if (isGpsEnabled(activity)) {
			return;
		}
		new AlertDialog.Builder(activity)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.locsvc_notavail)
		.setMessage(R.string.gpsoff_msg_str)
		.setPositiveButton(R.string.settings_str, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
