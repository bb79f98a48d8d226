package de.melvinex.android.mycamino.utilities;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates are stored as text in a fixed pattern (the callers pass "dd-MM-yyyy") and shown in the
 * device locale. Parsing takes unpadded numbers too, so "5-3-2024" reads as 05-03-2024. Text that
 * does not parse comes back unchanged, and null comes back as "".
 */
public class DateUtilities {

	public static final String STORED_DATE_FORMAT = "dd-MM-yyyy";

	/** Stored date to the locale's medium date, e.g. "05-03-2024" gives "Mar 5, 2024" in en_US. */
	public static String formatDateToLocale(Context context, String date, String fmt) {
		Date d = parse(date, fmt);
		if (d == null) {
			return date == null ? "" : date;
		}
		return localeDateFormat(context).format(d);
	}

	/** Like formatDateToLocale, with the day of the week, e.g. "Tue, Mar 5, 2024" in en_US. */
	public static String formatDateToLocaleWithDow(Context context, String date, String fmt) {
		Date d = parse(date, fmt);
		if (d == null) {
			return date == null ? "" : date;
		}
		Locale locale = getLocale(context);
		String pattern = android.text.format.DateFormat.getBestDateTimePattern(locale, "EEEyyyyMMMd");
		return new SimpleDateFormat(pattern, locale).format(d);
	}

	/** The inverse of formatDateToLocale: the locale's medium date back to the stored pattern. */
	public static String formatLocaleToDate(Context context, String localeDate, String fmt) {
		if (localeDate == null) {
			return "";
		}
		DateFormat df = localeDateFormat(context);
		df.setLenient(false);
		try {
			return new SimpleDateFormat(fmt, Locale.US).format(df.parse(localeDate.trim()));
		} catch (ParseException e) {
			// Already in the stored pattern?
			Date d = parse(localeDate, fmt);
			return d == null ? localeDate : new SimpleDateFormat(fmt, Locale.US).format(d);
		}
	}

	/** Normalises a date to the pattern, e.g. "5-3-2024" gives "05-03-2024" for "dd-MM-yyyy". */
	public static String getDateString(String date, String fmt) {
		return getDateAfterNDays(date, fmt, 0);
	}

	public static String getNextDay(String date, String fmt) {
		return getDateAfterNDays(date, fmt, 1);
	}

	/** The date n days later (n may be 0 or negative), across month and year ends. */
	public static String getDateAfterNDays(String date, String fmt, int n) {
		Date d = parse(date, fmt);
		if (d == null) {
			return date == null ? "" : date;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		cal.add(Calendar.DAY_OF_MONTH, n);
		return new SimpleDateFormat(fmt, Locale.US).format(cal.getTime());
	}

	/** Today in the stored pattern. */
	public static String getCurrentDateString() {
		return new SimpleDateFormat(STORED_DATE_FORMAT, Locale.US).format(new Date());
	}

	/** Now, as the weather header shows it: the locale's medium date and short time. */
	public static String formatWeatherCurentDateTime() {
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault())
				.format(new Date());
	}

	private static Date parse(String date, String fmt) {
		if (date == null || fmt == null || date.trim().length() == 0) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.US);
		sdf.setLenient(false);
		try {
			return sdf.parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static DateFormat localeDateFormat(Context context) {
		return DateFormat.getDateInstance(DateFormat.MEDIUM, getLocale(context));
	}

	private static Locale getLocale(Context context) {
		if (context != null) {
			// minSdk 21: Configuration.getLocales() needs API 24
			LocaleListCompat locales = ConfigurationCompat.getLocales(context.getResources().getConfiguration());
			if (!locales.isEmpty()) {
				return locales.get(0);
			}
		}
		return Locale.getDefault();
	}
}
