/*
 * Shows the preference screen from R.xml.preferences with Up in the action bar. Its values go to
 * the default shared preferences, where MyCaminoMainActivity reads the units.
 */
package de.melvinex.android.mycamino;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import androidx.core.app.NavUtils;

/**
 * User name, measurement units, map type, bike filter and the offline map update.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each preference widget writes its value under its own key as soon as the user changes
		// it.
		addPreferencesFromResource(R.xml.preferences);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Navigates up to the parent activity instead of simply finishing.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
