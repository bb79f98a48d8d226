/*
 * Confirmation preference: pressing the positive button downloads updated offline map files, then
 * writes false to the "pref_key_updateMap" flag. When the dialog closes, its result is stored as
 * this preference's own boolean.
 */
package de.melvinex.android.mycamino;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import de.melvinex.android.mycamino.utilities.DownloadUtilities;

/**
 * Dialog preference that updates the offline map files when confirmed.
 */
public class UpdateMapDialogPreference extends DialogPreference {

	public UpdateMapDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences prefs;
		// The flag is cleared only after updateOfflineMapFiles returns; commit writes it
		// synchronously.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
			DownloadUtilities.updateOfflineMapFiles(getContext());
			prefs.edit().putBoolean("pref_key_updateMap", false).commit();
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		// Persist the dialog result
		persistBoolean(positiveResult);
	}

}
