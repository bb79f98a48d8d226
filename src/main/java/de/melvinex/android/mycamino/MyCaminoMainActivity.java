package de.melvinex.android.mycamino;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * The launcher. Shows the itinerary screen first and swaps in the locality, lodging, info and
 * tutorial lists; each swap goes on the back stack, so back (and Up) returns.
 */
public class MyCaminoMainActivity extends FragmentActivity implements
		ItstageFragment.OnItstageSelectedListener,
		LocalityFragment.OnLocalitySelectedListener,
		LodgingFragment.OnLodgingSelectedListener {

	/** Itinerary shown first; 0 lets the itinerary screen take the first one in its spinner. */
	public static int mStartItid = 0;
	/** List position restored when the itinerary screen comes back. */
	public static int mItstagePosition = 0;
	/** Units string the weather request sends, from pref_key_measUnitsType. */
	public static String mMeasUnits = "metric";
	/** The donation check: nothing in the app sets it to true. */
	public static boolean mDonated = false;

	public static void loadMeasUnits(Context context) {
		String units = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
				.getString("pref_key_measUnitsType", "metric");
		mMeasUnits = units.equals("imperial") ? "imperial" : "metric";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadMeasUnits(this);
		// The fragments implement OnSharedPreferenceChangeListener: registered while they live.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedState) {
				if (f instanceof SharedPreferences.OnSharedPreferenceChangeListener) {
					prefs.registerOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener) f);
				}
			}

			@Override
			public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
				if (f instanceof SharedPreferences.OnSharedPreferenceChangeListener) {
					prefs.unregisterOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener) f);
				}
			}
		}, false);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new ItstageFragment()).commit();
		}
	}

	private void showFragment(Fragment fragment, Bundle args) {
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, fragment).addToBackStack(null).commit();
	}

	/**
	 * A list from the menu opens over the itinerary screen: Back returns there, and no two lists of
	 * one kind (whose fragments share static fields and header ids) are ever on the stack together.
	 */
	private void showFromMenu(Fragment fragment, Bundle args) {
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		showFragment(fragment, args);
	}

	@Override
	public void onItstageSelected(int frag_level, int id, int startLocId, int endLocId, int itstagePosition) {
		mItstagePosition = itstagePosition;
		Bundle args = new Bundle();
		args.putInt("fragmentlevel", frag_level);
		args.putInt("itid", id);
		args.putInt("fromlocalityid", startLocId);
		args.putInt("tolocalityid", endLocId);
		showFragment(new LocalityFragment(), args);
	}

	@Override
	public void onLocalitySelected(int maptype, int idlocality) {
		Bundle args = new Bundle();
		args.putInt("fragmentlevel", 2);
		args.putInt("locid", idlocality);
		showFragment(new LodgingFragment(), args);
	}

	@Override
	public void onLodgingSelected(int UID) {
		// A lodging tap is handled by LodgingFragment itself: it opens the map of that lodging.
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Bundle levelZero = new Bundle();
		levelZero.putInt("fragmentlevel", 0);
		switch (item.getItemId()) {
		case android.R.id.home:
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
				return true;
			}
			return super.onOptionsItemSelected(item);
		case R.id.action_all_localities:
			showFromMenu(new LocalityFragment(), levelZero);
			return true;
		case R.id.action_all_lodgings:
			showFromMenu(new LodgingFragment(), levelZero);
			return true;
		case R.id.action_infos:
			showFromMenu(InfosFragment.newInstance(0), null);
			return true;
		case R.id.action_tutorialfaqs:
			showFromMenu(TutorialFAQsFragment.newInstance(0), null);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
