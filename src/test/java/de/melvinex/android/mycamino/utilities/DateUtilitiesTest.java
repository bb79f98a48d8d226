/*
 * Exercises DateUtilities under Robolectric with US English as the locale, and German for one
 * test. It converts dd-MM-yyyy text to the locale's date text and back, adds days across month and
 * year ends, and lets unreadable or null input pass through.
 */
package de.melvinex.android.mycamino.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The qualifier fixes the locale, so expected strings such as "Mar 5, 2024" don't depend on the
 * host machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class DateUtilitiesTest {

	private static final String FMT = "dd-MM-yyyy";

	private final Context context = RuntimeEnvironment.getApplication();

	/** The create dialog shows the picked date (unpadded d-M-yyyy) and stores it back as dd-MM-yyyy. */
	@Test
	public void localeTextRoundTrip() {
		// Parsing accepts the unpadded 5-3-2024 against dd-MM-yyyy, and writing back pads it to
		// 05-03-2024.
		String shown = DateUtilities.formatDateToLocale(context, "5-3-2024", FMT);
		assertEquals("Mar 5, 2024", shown);
		assertEquals("05-03-2024", DateUtilities.formatLocaleToDate(context, shown, FMT));
		// 5 March 2024 is a Tuesday, so the day-of-week text must contain the US short name.
		assertTrue(DateUtilities.formatDateToLocaleWithDow(context, "05-03-2024", FMT).contains("Tue"));
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void localeTextRoundTripGerman() {
		String shown = DateUtilities.formatDateToLocale(context, "31-12-2024", FMT);
		assertEquals("31.12.2024", shown);
		assertEquals("31-12-2024", DateUtilities.formatLocaleToDate(context, shown, FMT));
	}

	@Test
	public void dayArithmetic() {
		// 30 January plus 31 days passes 29 February in 2024 and lands on 1 March.
		assertEquals("01-03-2024", DateUtilities.getDateAfterNDays("30-01-2024", FMT, 31)); // leap year
		assertEquals("01-01-2025", DateUtilities.getNextDay("31-12-2024", FMT));
		assertEquals("07-03-2024", DateUtilities.getDateAfterNDays("5-3-2024", FMT, 2));
		assertEquals("05-03-2024", DateUtilities.getDateString("5-3-2024", FMT));
		// Only the length is checked, because the value depends on the day the test runs.
		assertEquals(10, DateUtilities.getCurrentDateString().length());
		// unreadable text and null pass through
		assertEquals(" ", DateUtilities.getNextDay(" ", FMT));
		// Null gives an empty string, whereas the unreadable single space above comes back
		// unchanged.
		assertEquals("", DateUtilities.formatDateToLocaleWithDow(context, null, FMT));
	}
}
