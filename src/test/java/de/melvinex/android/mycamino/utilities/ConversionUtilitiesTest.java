/*
 * Checks ConversionUtilities' kilometre-to-mile and metre-to-foot texts with fixed decimals, and
 * the half-up rounding of NumberformatUtilities.floatToOneDec.
 */
package de.melvinex.android.mycamino.utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The number texts of the locality and stage rows, and the one-decimal rounding of distances. */
public class ConversionUtilitiesTest {

	@Test
	public void convertsAndFormatsWithFixedDecimals() {
		// 10 km is about 6.21 miles, so the one-argument form gives the same text as passing one
		// decimal; 785.7 km is about 488.2 miles, and 1000 m is about 3280.8 ft, which gives 3281.
		assertEquals("6.2", ConversionUtilities.metricToImperialKms(10f));
		assertEquals("6.2", ConversionUtilities.metricToImperialKms(10f, 1));
		assertEquals("488.2", ConversionUtilities.metricToImperialKms(785.7f, 1));
		assertEquals("0.0", ConversionUtilities.metricToImperialKms(0f, 1));
		assertEquals("3281", ConversionUtilities.metricToImperialMs(1000f, 0));
		assertEquals("0.0", ConversionUtilities.formatMetric(0f, 1));
		assertEquals("12.2", ConversionUtilities.formatMetric(12.15f, 1));  // decimal half rounds up
		assertEquals("1450", ConversionUtilities.formatMetric(1449.6f, 0));
	}

	@Test
	public void floatToOneDecRoundsHalfUp() {
		// 12.25 is exact in binary, so this is a true half, and it must round up to 12.3.
		assertEquals(12.3f, NumberformatUtilities.floatToOneDec(12.25f), 0f);
		assertEquals(12.2f, NumberformatUtilities.floatToOneDec(12.24f), 0f);
		// The float sum is not exactly 3.05, yet 3.1 is expected.
		assertEquals(3.1f, NumberformatUtilities.floatToOneDec(1.05f + 2.0f), 0f); // 3.05 summed in float
		assertEquals(0f, NumberformatUtilities.floatToOneDec(0f), 0f);
	}
}
