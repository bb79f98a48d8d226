package de.melvinex.android.mycamino.utilities;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Distance and altitude texts. The results always use a '.' decimal point and a fixed number of
 * decimals, rounded half up, so they line up with the Float.toString values shown beside them:
 * formatMetric(0f, 1) gives "0.0", metricToImperialKms(10f, 1) gives "6.2".
 */
public class ConversionUtilities {

	public static final double MILES_PER_KM = 0.621371192;
	public static final double FEET_PER_METRE = 3.280839895;

	/** Kilometres to miles with one decimal. */
	public static String metricToImperialKms(float kms) {
		return metricToImperialKms(kms, 1);
	}

	public static String metricToImperialKms(float kms, int decimals) {
		return format(toDouble(kms) * MILES_PER_KM, decimals);
	}

	/** Metres to feet. */
	public static String metricToImperialMs(float metres, int decimals) {
		return format(toDouble(metres) * FEET_PER_METRE, decimals);
	}

	public static String formatMetric(float value, int decimals) {
		return format(toDouble(value), decimals);
	}

	// The float's shortest decimal text, so 12.15f counts as 12.15 and not 12.1499996...
	private static double toDouble(float value) {
		return Double.parseDouble(Float.toString(value));
	}

	private static String format(double value, int decimals) {
		return BigDecimal.valueOf(value).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
	}
}
