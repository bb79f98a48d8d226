/*
 * Opens a stage's locality list through the activity's stage callback and checks the distances
 * each row shows, where values in parentheses belong to the alternative route, in metric and
 * imperial units. A second test checks that a list replaced by a locality's detail closes its
 * cursor and that going back restores the all-localities list.
 */
package de.melvinex.android.mycamino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * A stage's locality list from Triacastela (33, where the route via Samos forks off) to Sarria
 * (41): 34-36 lie on the alternative via Samos, 37-39 on the registered route via San Xil, 40
 * Aguiada is the join.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalityListTest {

	private ListView openStage(String units) {
		MyCaminoMainActivity activity = Robolectric.buildActivity(MyCaminoMainActivity.class).setup().get();
		// The unit preference is written before the stage is opened, so the list reads it when it
		// is built.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_key_measUnitsType", units).commit();
		shadowOf(Looper.getMainLooper()).idle();
		// Opens the stage from locality 33 to 41.
		activity.onItstageSelected(1, 3, 33, 41, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/** cumulative | leg | caption of the row at a cursor position (the list's header comes first). */
	private static String row(ListView list, int position) {
		// Adds 1 to skip the header row that the adapter puts first.
		View v = list.getAdapter().getView(position + 1, null, list);
		return text(v, R.id.cumdist) + " | " + text(v, R.id.distfromlast) + " | " + text(v, R.id.altroutestr);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void stageAcrossTheAlternativeShowsBothRoutesTotals() {
		ListView list = openStage("metric");
		// Nine rows, localities 33 to 41 inclusive.
		assertEquals(9, list.getAdapter().getCount() - 1);
		// The first row starts both routes at 0.0 and shows "--" because there is no previous leg.
		assertEquals("0.0\n(0.0) | --\n(--) | Alternative route forks off here", row(list, 0));
		assertEquals("(4.4) | (4.4) | Alternative route", row(list, 1));
		assertEquals("(18.9) | (8.5) | Last town on the alternative route", row(list, 3));
		// Row 4 is locality 37, the first one only on the registered route, so it shows plain
		// values without parentheses.
		assertEquals("3.6 | 3.6 | Alternative route does not pass here", row(list, 4));
		// At the join, the registered route has 13.9 km and the alternative 20.5; below them are
		// the two leg lengths.
		assertEquals("13.9\n(20.5) | 0.5\n(1.6) | Alternative route joins again here", row(list, 7));
		// Sarria totals 18.4 km against 25.0 km via Samos, the same numbers the schedule uses when
		// Samos is inserted (10.4 + 14.6).
		assertEquals("18.4\n(25.0) | 4.5 | ", row(list, 8));
		// Adapter position 3 is cursor row 2, Samos, whose name is drawn in italics.
		View samos = list.getAdapter().getView(3, null, list);
		assertEquals(Typeface.ITALIC, ((TextView) samos.findViewById(R.id.localityname)).getTypeface().getStyle());
	}

	@Test
	public void aRebuiltListKeepsItsOwnLevelAndAHiddenListClosesItsCursor() {
		MyCaminoMainActivity activity = Robolectric.buildActivity(MyCaminoMainActivity.class).setup().get();
		activity.onMenuItemSelected(0, new RoboMenuItem(R.id.action_all_localities));
		activity.onItstageSelected(1, 3, 33, 41, 0);
		shadowOf(Looper.getMainLooper()).idle();
		LocalityFragment stage = (LocalityFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		activity.onLocalitySelected(2, 33);
		shadowOf(Looper.getMainLooper()).idle();
		// The stage list's cursor is closed once a locality's detail replaces it.
		assertTrue(stage.cursor.isClosed());
		activity.getOnBackPressedDispatcher().onBackPressed();
		// Two back steps leave the locality detail and then the stage list, returning to the
		// all-localities screen.
		activity.getOnBackPressedDispatcher().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.all_locs_incamino_str), activity.getActionBar().getTitle());
		// The full list holds 48 localities, not the stage's 9.
		assertEquals(48, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount() - 1);
	}

	@Test
	public void imperialUnitsShowMilesAndFeet() {
		ListView list = openStage("imperial");
		// Position 9 is Sarria: 18.4 km and 25.0 km become 11.4 and 15.5 miles, and the altitude
		// is given in feet.
		View sarria = list.getAdapter().getView(9, null, list);
		assertEquals("11.4\n(15.5)", text(sarria, R.id.cumdist));
		assertEquals("71.3", text(sarria, R.id.disttosantiago));
		assertEquals("1476", text(sarria, R.id.altitude));
	}
}
