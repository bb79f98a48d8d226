/*
 * Starts the main activity in Robolectric and walks its screens: the itinerary list it opens on,
 * the locality and lodging lists reached by taps, menu items, home and back navigation, the
 * settings screen, and a unit preference that redraws the stage list. Helpers read the fragment in
 * the content container and its list, click rows either through performItemClick or through real
 * touch events, and idle the main looper after each step so fragment transactions and redraws
 * finish before the assertions.
 */
package de.melvinex.android.mycamino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.melvinex.android.mycamino.utilities.DateUtilities;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The start, the navigation between the screens and a preference change redrawing a list. */
@RunWith(RobolectricTestRunner.class)
public class MyCaminoMainActivityTest {

	private MyCaminoMainActivity activity;

	@Before
	public void setUp() {
		// These statics keep the chosen itinerary and stage position between tests, so both are
		// reset before the activity is built.
		MyCaminoMainActivity.mStartItid = 0;
		MyCaminoMainActivity.mItstagePosition = 0;
		activity = Robolectric.buildActivity(MyCaminoMainActivity.class).setup().get();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment shown() {
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private ListView list() {
		return (ListView) shown().getView().findViewById(android.R.id.list);
	}

	/** The shown list after a layout pass, so its rows reflect the latest data. */
	private ListView laidOutList() {
		ListView l = list();
		l.measure(0, 0);
		// Measure specs of 0 mean unspecified sizes; the layout call then sets 480 by 800 pixels
		// and binds the rows that fit.
		l.layout(0, 0, 480, 800);
		return l;
	}

	private void click(int position) {
		ListView l = list();
		// Goes straight to the item click listener with no touch involved, passing the child at
		// the same index as the row view.
		l.performItemClick(l.getChildAt(position), position, l.getItemIdAtPosition(position));
		idle();
	}

	/** A finger tap over the middle of the row. */
	private void tap(int position) {
		ListView l = list();
		View row = l.getChildAt(position);
		// x is half the row width and y the row's vertical middle in list coordinates.
		fingerTap(l, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
	}

	/** A finger tap: touch down and up at (x, y), dispatched to the list. */
	static void fingerTap(ListView l, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Both events share one down time; the up comes 50 ms later, well under the long-press
		// delay.
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The list handles a tap through callbacks it posts with delays, so the main looper clock
		// is moved on by one second to run them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void menu(int id) {
		activity.onMenuItemSelected(0, new RoboMenuItem(id));
		idle();
	}

	@Test
	public void startsOnTheItineraryAndWalksDownToLodgingsAndBack() {
		// The app opens on the itinerary list with its first stage at the top.
		assertTrue(shown() instanceof ItstageFragment);
		assertEquals("Saint-Jean-Pied-de-Port - Roncesvalles",
				((TextView) list().getChildAt(0).findViewById(R.id.itstagefrom)).getText() + " - "
						+ ((TextView) list().getChildAt(0).findViewById(R.id.itstageto)).getText());

		// Tapping the third stage opens its localities, with the stage's endpoints as subtitle.
		tap(2);
		assertTrue(shown() instanceof LocalityFragment);
		assertEquals("Zubiri - Pamplona", activity.getActionBar().getSubtitle().toString());

		int last = list().getCount() - 1;
		// Scrolls so the last locality is attached before it is clicked.
		list().setSelection(last);
		idle();
		click(last);
		assertTrue(shown() instanceof LodgingFragment);
		assertEquals("Pamplona", activity.getActionBar().getSubtitle());

		// Home goes up one level to the locality list, and back then returns to the itinerary.
		menu(android.R.id.home);
		assertTrue(shown() instanceof LocalityFragment);
		activity.getOnBackPressedDispatcher().onBackPressed();
		idle();
		assertTrue(shown() instanceof ItstageFragment);
	}

	/** How often a view with this id stands in the shown list, headers included. */
	private int count(View v, int id) {
		// Counts this view and recurses through its children, so nested headers are found too.
		int n = v.getId() == id ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			n += count(((ViewGroup) v).getChildAt(i), id);
		}
		return n;
	}

	private int shownHeaders(int id) {
		return count(laidOutList(), id);
	}

	@Test
	public void menuListsOpenOverTheItineraryScreenWithOneHeader() {
		// After a stage click and a menu list, back must still return to the itinerary screen.
		click(2);
		menu(R.id.action_all_localities);
		activity.getOnBackPressedDispatcher().onBackPressed();
		idle();
		assertTrue(shown() instanceof ItstageFragment);

		menu(R.id.action_all_localities);
		// Selecting the same menu list twice must not add a second header.
		menu(R.id.action_all_localities);
		assertEquals(1, shownHeaders(R.id.localitylistheader_layout_root));

		activity.onLocalitySelected(2, 9);
		idle();
		// Switching from a locality's lodgings to all lodgings keeps a single weather header.
		menu(R.id.action_all_lodgings);
		assertEquals(1, shownHeaders(R.id.noweatherheader_layout_root));
	}

	@Test
	public void choosingTheScheduleInTheSpinnerShowsDatedStages() {
		((Spinner) activity.findViewById(R.id.it_spinner)).setSelection(2);
		idle();
		laidOutList();
		View first = list().getChildAt(0);
		assertEquals("O Cebreiro", ((TextView) first.findViewById(R.id.itstagefrom)).getText().toString());
		// The expected date goes through the same formatting helper, so the check holds in any
		// locale.
		assertEquals(DateUtilities.formatDateToLocaleWithDow(activity, "04-05-2026", "dd-MM-yyyy"),
				((TextView) first.findViewById(R.id.itdate)).getText().toString());
	}

	@Test
	public void menuOpensEachListScreen() {
		menu(R.id.action_all_localities);
		assertTrue(shown() instanceof LocalityFragment);
		assertEquals(activity.getString(R.string.all_locs_str), activity.getActionBar().getSubtitle());
		menu(R.id.action_all_lodgings);
		assertTrue(shown() instanceof LodgingFragment);
		menu(R.id.action_infos);
		assertTrue(shown() instanceof InfosFragment);
		// Seven entries in the infos list and two in the tutorial list.
		assertEquals(7, list().getCount());
		menu(R.id.action_tutorialfaqs);
		assertTrue(shown() instanceof TutorialFAQsFragment);
		assertEquals(2, list().getCount());
	}

	@Test
	public void settingsOpenFromTheMenuAndStoreEachPreference() {
		menu(R.id.action_settings);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
		((EditTextPreference) settings.findPreference("pref_key_userName")).setText("Ana");
		((ListPreference) settings.findPreference("pref_key_measUnitsType")).setValueIndex(1);
		((ListPreference) settings.findPreference("pref_key_mapType")).setValue("mapsforgeoffline");
		((CheckBoxPreference) settings.findPreference("pref_key_bikefilter")).setChecked(true);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("Ana", prefs.getString("pref_key_userName", null));
		assertEquals("imperial", prefs.getString("pref_key_measUnitsType", null));
		assertEquals("mapsforgeoffline", prefs.getString("pref_key_mapType", null));
		assertTrue(prefs.getBoolean("pref_key_bikefilter", false));
	}

	@Test
	public void unitsChangeShowsMilesInTheStageList() {
		TextView kms = (TextView) list().getChildAt(0).findViewById(R.id.itstagekmstotal);
		// In imperial units 24.2 km becomes about 24.2 × 0.6214 = 15.04 miles, so the text starts
		// with "15.0"; startsWith leaves whatever follows unchecked.
		assertEquals("24.2", kms.getText().toString());
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString("pref_key_measUnitsType", "imperial").commit();
		idle();
		laidOutList();
		kms = (TextView) list().getChildAt(0).findViewById(R.id.itstagekmstotal);
		assertTrue(kms.getText().toString(), kms.getText().toString().startsWith("15.0"));
	}
}
