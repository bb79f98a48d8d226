/*
 * Drives the main activity's itinerary list under Robolectric through menu items, dialogs,
 * long-press context menus and list clicks, then compares what the rows display with what the
 * ITINERARY and ITSTAGE tables hold. The helpers share the activity and database fields, and every
 * UI action is followed by idling the main looper so that dialogs, fragment changes and list
 * layout settle before anything is read. Most tests start from createSchedule, so their expected
 * ids (6 for the schedule, 7 for its itinerary) depend on the order in which the database hands
 * out new ids. Reopening the activity after an edit checks that the change was stored and not only
 * drawn.
 */
package de.melvinex.android.mycamino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import de.melvinex.android.mycamino.database.DatabaseHelper;
import de.melvinex.android.mycamino.utilities.DateUtilities;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The itinerary screen's actions driven as a user would: long-press menu, create dialog, delete and
 * share. The created schedule O Cebreiro (32) - Portomarín (42) from base itinerary 4 has the stops
 * Triacastela (33, fork) and Sarria (41); Samos (35) lies on the alternative, San Xil (37) on the
 * registered route only.
 */
@RunWith(RobolectricTestRunner.class)
public class ItineraryEditingTest {

	private MyCaminoMainActivity activity;
	private DatabaseHelper db;

	@Before
	public void setUp() {
		// Static fields outlive a single test in the same JVM, so they are zeroed before the
		// activity is built; otherwise a selection left by an earlier test could change which
		// itinerary opens.
		MyCaminoMainActivity.mStartItid = 0;
		MyCaminoMainActivity.mItstagePosition = 0;
		open();
		// The create dialog proposes this user name followed by a running number; commit() writes
		// synchronously, so the value is in place before the next idle.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_key_userName", "Ana").commit();
		idle();
		// Taken after the activity exists because getInstance needs a Context; stored() queries it
		// directly to check what the UI wrote.
		db = DatabaseHelper.getInstance(activity);
	}

	private void open() {
		// setup() takes the activity through create, start and resume, so the fragments and the
		// itinerary spinner exist when the helpers look them up.
		activity = Robolectric.buildActivity(MyCaminoMainActivity.class).setup().get();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets layout passes run
	}

	private void menu(int id) {
		// Calls the activity's handler directly with a fake item that carries only the id, so no
		// real action bar has to be shown.
		activity.onMenuItemSelected(0, new RoboMenuItem(id));
		idle();
	}

	private void pick(int itid) {
		Spinner s = (Spinner) activity.findViewById(R.id.it_spinner);
		for (int i = 0; i < s.getCount(); i++) {
			// Matches on row id rather than position; if no entry has that id, the current
			// selection stays.
			if (s.getItemIdAtPosition(i) == itid) s.setSelection(i);
		}
		idle();
	}

	private ListView list() {
		ListView l = (ListView) activity.findViewById(android.R.id.list);
		// A ListView that was never measured and laid out has no child views; the fixed 4000 px
		// height makes every row of these short itineraries a child, so getChildAt(i) is row i.
		l.measure(0, 0);
		l.layout(0, 0, 480, 4000);
		return l;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString().trim();
	}

	/** What the list shows: "day from-to km" per row. */
	private String rows() {
		ListView l = list();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getChildCount(); i++) {
			View r = l.getChildAt(i);
			// Each row becomes "day from-to km; " so a whole itinerary compares as one string; a
			// day with no destination shows an empty end, as in "2 Triacastela- 0.0; ".
			sb.append(text(r, R.id.daynum)).append(' ').append(text(r, R.id.itstagefrom)).append('-')
					.append(text(r, R.id.itstageto)).append(' ').append(text(r, R.id.itstagekmstotal)).append("; ");
		}
		return sb.toString();
	}

	private String shownDate(int row) {
		// The row index is a child index and is valid only because list() lays out every row
		// first.
		return text(list().getChildAt(row), R.id.itdate);
	}

	private String dow(String date) {
		// Expected dates go through the app's own formatter, so the assertions hold whatever day
		// names the test locale uses.
		return DateUtilities.formatDateToLocaleWithDow(activity, date, "dd-MM-yyyy");
	}

	/** What the database holds: the header, then "day start-end km" per stage. */
	private String stored(int itid) {
		StringBuilder sb = new StringBuilder();
		// Header fields in order: name, ITORSKED (1 for the schedule and 0 for the itinerary in
		// the assertions below), day count, start and end locality ids, total km and start date.
		Cursor c = db.getMyDataBase().rawQuery("SELECT ITINERARYNAME, ITORSKED, DAYSTOTAL, LOCALITYIDSTART, "
				+ "LOCALITYIDEND, KMSTOTAL, DATESTART FROM ITINERARY WHERE _id = " + itid, null);
		// With no ITINERARY row the header is left out, and with no stages either the result is
		// "", which the delete test takes as proof that the schedule is gone.
		if (c.moveToFirst()) {
			sb.append(c.getString(0)).append(" sked=").append(c.getInt(1)).append(' ').append(c.getInt(2)).append(" days ")
					.append(c.getInt(3)).append('-').append(c.getInt(4)).append(' ').append(c.getFloat(5)).append(' ')
					.append(c.getString(6)).append(": ");
		}
		c.close();
		// Ordered by DAYNUM so consecutive days must chain: the end id of one day is the start id
		// of the next, as in 32-33 followed by 33-41.
		c = db.getMyDataBase().rawQuery("SELECT DAYNUM, LOCALITYIDSTART, LOCALITYIDEND, KMSTOTAL FROM ITSTAGE "
				+ "WHERE ITINERARYID = " + itid + " ORDER BY DAYNUM", null);
		while (c.moveToNext()) {
			sb.append(c.getInt(0)).append(' ').append(c.getInt(1)).append('-').append(c.getInt(2)).append(' ')
					.append(c.getFloat(3)).append("; ");
		}
		c.close();
		return sb.toString();
	}

	private static AlertDialog latest() {
		// Whatever dialog appeared last is returned, so callers must read it right after the
		// action that opened it.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog d, int button) {
		// getButton only works on a dialog that is showing; idling afterwards lets the click's
		// follow-up (new dialogs, database writes, list refresh) finish.
		d.getButton(button).performClick();
		idle();
	}

	/** Fills the create dialog (base: the shown itinerary) and presses OK; returns the next dialog. */
	private AlertDialog create(int startLoc, int endLoc) {
		menu(R.id.action_add_itinerary);
		// The create dialog belongs to the DialogFragment tagged "dialog", and spinner position is
		// locality id minus one, so 32 selects position 31; this holds only while the spinners
		// list localities by id from 1.
		AlertDialog d = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("dialog")).getDialog();
		((Spinner) d.findViewById(R.id.startlocality_item_spinner)).setSelection(startLoc - 1);
		((Spinner) d.findViewById(R.id.endlocality_item_spinner)).setSelection(endLoc - 1);
		// Opens a DatePickerDialog; updateDate takes a zero-based month, which is why 4 yields the
		// fifth month shown in the text check.
		d.findViewById(R.id.myDatePickerText).performClick();
		idle();
		DatePickerDialog picker = (DatePickerDialog) latest();
		picker.updateDate(2026, 4, 4);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("May 4, 2026", ((TextView) d.findViewById(R.id.myDatePickerText)).getText().toString());
		press(d, DialogInterface.BUTTON_POSITIVE);
		// OK either creates the entries and shows a follow-up dialog, or refuses when the end
		// comes before the start; in both cases the caller receives that dialog.
		return latest();
	}

	/** Creates schedule 6 (and itinerary 7) O Cebreiro - Portomarín from 04-05-2026 and shows it. */
	private void createSchedule() {
		pick(4);
		// The dialog that follows a successful create is acknowledged with its positive button
		// before tests look at the list.
		press(create(32, 42), DialogInterface.BUTTON_POSITIVE);
	}

	/** Long-presses a row and picks an entry of the context menu. */
	private void longPress(int row, int menuPos) {
		// The long press opens the context menu as an AlertDialog; in these tests entry 0 inserts
		// a stop, 1 adds a rest day, 2 an extra day and 3 combines two days.
		list().getChildAt(row).performLongClick();
		idle();
		shadowOf(latest()).clickOnItem(menuPos);
		idle();
	}

	/**
	 * Expected rows of the created schedule; 20.8 + 18.4 + 22.4 = 61.6 km, the KMSTOTAL stored in
	 * the header.
	 */
	private static final String SKED = "1 O Cebreiro-Triacastela 20.8; 2 Triacastela-Sarria 18.4; 3 Sarria-Portomarín 22.4; ";

	@Test
	public void createGeneratesScheduleAndItineraryFromTheBaseStops() {
		pick(4);
		menu(R.id.action_add_itinerary);
		AlertDialog d = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("dialog")).getDialog();
		assertEquals("Ana 1", ((TextView) d.findViewById(R.id.itineraryname)).getText().toString());
		// Cancelling must not use up the proposed number, since the schedule created later is
		// still numbered 1.
		press(d, DialogInterface.BUTTON_NEGATIVE);

		// End 42 before start 32 is refused with the endlocb4startloc title and nothing is stored
		// under id 6.
		AlertDialog refused = create(42, 32);
		assertEquals(activity.getString(R.string.endlocb4startloc_str), shadowOf(refused).getTitle());
		assertNull(db.getItineraryName(6));

		// A single create stores two entries with the same stages: schedule 6 with the start date
		// and sked=1, and itinerary 7 with sked=0 and no date; the third row's date is the start
		// plus two days.
		press(create(32, 42), DialogInterface.BUTTON_POSITIVE);
		assertEquals(6, ((Spinner) activity.findViewById(R.id.it_spinner)).getSelectedItemId());
		assertEquals(SKED, rows());
		assertEquals(dow("06-05-2026"), shownDate(2));
		assertEquals("Ana 1-Schedule sked=1 3 days 32-42 61.6 04-05-2026: 1 32-33 20.8; 2 33-41 18.4; 3 41-42 22.4; ",
				stored(6));
		assertEquals("Ana 1-Itinerary sked=0 3 days 32-42 61.6 : 1 32-33 20.8; 2 33-41 18.4; 3 41-42 22.4; ", stored(7));
		// The settings counter now holds 2, the number the reopened dialog proposes next.
		assertEquals(2, db.getMyCaminoSettingsLastNumUsed());

		// After reopening, the schedule is still shown, so both the selection and its stages
		// outlast the activity.
		open();
		assertEquals(SKED, rows());
		menu(R.id.action_add_itinerary);
		assertEquals("Ana 2", ((TextView) latest().findViewById(R.id.itineraryname)).getText().toString());
	}

	@Test
	public void insertStopRefusesEndPointAndUnreachableStop() {
		createSchedule();
		// Row 1 is the Triacastela-Sarria day; the stop list starts with the stage start itself,
		// and picking it is refused with the choose_between message.
		longPress(1, 0);
		shadowOf(latest()).clickOnItem(0); // Triacastela, the stage start
		idle();
		assertEquals(activity.getString(R.string.choose_between_str), shadowOf(latest()).getMessage());

		longPress(1, 0);
		// Stop entries count from the stage start 33, so index 35 - 33 = 2 is Samos.
		shadowOf(latest()).clickOnItem(35 - 33); // Samos
		idle();
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		// Samos splits day 2 into 10.4 + 14.6 = 25.0 km, longer than the 18.4 km it replaces, so
		// the total becomes 61.6 - 18.4 + 25.0 = 68.2; later days move one date on.
		String shown = "1 O Cebreiro-Triacastela 20.8; 2 Triacastela-Samos 10.4; 3 Samos-Sarria 14.6; 4 Sarria-Portomarín 22.4; ";
		assertEquals(shown, rows());
		assertEquals(dow("07-05-2026"), shownDate(3));
		assertEquals("Ana 1-Schedule sked=1 4 days 32-42 68.2 04-05-2026: 1 32-33 20.8; 2 33-35 10.4; 3 35-41 14.6; "
				+ "4 41-42 22.4; ", stored(6));

		longPress(2, 0); // from Samos on the alternative, San Xil cannot be reached
		shadowOf(latest()).clickOnItem(37 - 35);
		idle();
		assertEquals(activity.getString(R.string.onAltRtCannotChoosethis_str), shadowOf(latest()).getMessage());
		// the new stage opens its localities, and back returns to this schedule
		ListView l = list();
		l.performItemClick(l.getChildAt(1), 1, l.getItemIdAtPosition(1));
		idle();
		activity.getOnBackPressedDispatcher().onBackPressed();
		idle();
		// The refused stop left the four-day schedule unchanged on screen and, after reopening, in
		// storage.
		assertEquals(shown, rows());
		open();
		assertEquals(shown, rows());
	}

	@Test
	public void restDayStaysAtTheStageStartAndMovesTheFollowingDates() {
		createSchedule();
		// A rest day on row 1 stays at Triacastela (33-33, 0.0 km) and pushes the old day 2 to day
		// 3, so the day count grows to 4 while the total stays 61.6.
		longPress(1, 1);
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		String shown = "1 O Cebreiro-Triacastela 20.8; 2 Triacastela- 0.0; 3 Triacastela-Sarria 18.4; 4 Sarria-Portomarín 22.4; ";
		assertEquals(shown, rows());
		assertEquals(dow("07-05-2026"), shownDate(3));
		assertEquals("Ana 1-Schedule sked=1 4 days 32-42 61.6 04-05-2026: 1 32-33 20.8; 2 33-33 0.0; 3 33-41 18.4; "
				+ "4 41-42 22.4; ", stored(6));
		open();
		assertEquals(shown, rows());
	}

	@Test
	public void extraDayAfterTheLastStageOfAnItinerary() {
		createSchedule();
		// Switches to itinerary 7 to check that an undated itinerary also takes an extra day after
		// its last stage.
		pick(7);
		longPress(2, 2);
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		// The extra day stays at Portomarín (42-42, 0.0 km), adding a day without changing the
		// total km.
		assertEquals(SKED + "4 Portomarín- 0.0; ", rows());
		assertEquals("Ana 1-Itinerary sked=0 4 days 32-42 61.6 : 1 32-33 20.8; 2 33-41 18.4; 3 41-42 22.4; "
				+ "4 42-42 0.0; ", stored(7));
		open();
		assertEquals(SKED + "4 Portomarín- 0.0; ", rows());
	}

	@Test
	public void combineTwoDaysRefusingTheLastDay() {
		createSchedule();
		longPress(2, 3);
		// The last day has no following day to merge with, so it is refused with a toast and no
		// dialog.
		assertEquals(activity.getString(R.string.alreadylastday_str), ShadowToast.getTextOfLatestToast());
		longPress(0, 3);
		// Day 1 absorbs day 2: 20.8 + 18.4 = 39.2 km, two days left, total unchanged, and the
		// second row now carries the start date plus one day.
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		String shown = "1 O Cebreiro-Sarria 39.2; 2 Sarria-Portomarín 22.4; ";
		assertEquals(shown, rows());
		assertEquals(dow("05-05-2026"), shownDate(1));
		assertEquals("Ana 1-Schedule sked=1 2 days 32-42 61.6 04-05-2026: 1 32-41 39.2; 2 41-42 22.4; ", stored(6));
		open();
		assertEquals(shown, rows());
	}

	@Test
	public void systemItineraryIsNotEditable() {
		// With the statics zeroed the screen opens on a system itinerary, whose rows open a
		// refusal dialog instead of the context menu.
		list().getChildAt(0).performLongClick();
		idle();
		DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		assertTrue(f instanceof NoEditSystemItDialogFragment);
		assertEquals(activity.getString(R.string.noedit_sysit_str), shadowOf((AlertDialog) f.getDialog()).getMessage());
		// Itinerary 1 still has all 12 stages after the refusal.
		assertEquals(12, db.getItStagesByItIdList(1, 0, "").size());
	}

	@Test
	public void deleteUserCreatedRefuseSystem() {
		createSchedule();
		menu(R.id.action_delete_itinerary);
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		// Deleting removes both the header and the stages of schedule 6, so stored returns "".
		assertEquals("", stored(6));
		Spinner s = (Spinner) activity.findViewById(R.id.it_spinner);
		assertEquals(5, s.getCount());
		// The spinner loses one entry and moves to the next one, whose stages match the deleted
		// schedule's.
		assertEquals(7, s.getSelectedItemId()); // the next entry, Ana 1-Itinerary, is shown
		assertEquals(SKED, rows());

		pick(4);
		menu(R.id.action_delete_itinerary);
		// Base itinerary 4 cannot be deleted: a toast reports the cancel and its 32 stages remain.
		assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.canceldelete_str)));
		assertEquals(32, db.getItStagesByItIdList(4, 0, "").size());
	}

	@Test
	public void shareHandsTheStoredStagesToTheChooser() {
		pick(3);
		menu(R.id.action_share_itinerary);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// Each day is a line "Day n:", the formatted date, from and to joined by "  --  ", then
		// the km in parentheses; the assertion message prints the whole text when it fails.
		assertTrue(text, text.contains("Day 1:   " + dow("04-05-2026") + "   O Cebreiro  --  Triacastela  (20.8 km)\n"));
		assertTrue(text, text.contains("Day 8:   " + dow("11-05-2026") + "   O Pedrouzo  --  Santiago de Compostela"));
	}
}
