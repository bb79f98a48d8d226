package de.melvinex.android.mycamino.utilities;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberformatUtilities {

	/**
	 * Rounds to one decimal, halves away from zero, working on the float's decimal text:
	 * 12.25f gives 12.3f, 12.24f gives 12.2f.
	 */
	public static float floatToOneDec(float value) {
		if (Float.isNaN(value) || Float.isInfinite(value)) {
			return value;
		}
		return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).floatValue();
	}
}
