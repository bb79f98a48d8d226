/*
 * Feeds a small in-memory GPX 1.1 document through GPXReader.getGPXTrackSAX and checks which
 * elements become track points and how latitude, longitude and elevation carry over into Location
 * objects.
 */
package de.melvinex.android.mycamino.gpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.location.Location;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GPXFileContentHandlerTest {

	/**
	 * One waypoint sits outside the track, and three track points are split over two trkseg
	 * elements; the second point also has a time child, and the last point has no ele child at
	 * all.
	 */
	private static final String GPX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<gpx version=\"1.1\" creator=\"test\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n"
			+ " <wpt lat=\"1.0\" lon=\"2.0\"><ele>5</ele></wpt>\n"
			+ " <trk><name>Camino</name>\n"
			+ "  <trkseg>\n"
			+ "   <trkpt lat=\"43.1636\" lon=\"-1.2380\"><ele>170.5</ele></trkpt>\n"
			+ "   <trkpt lat=\"43.0093\" lon=\"-1.3195\"><ele>952</ele><time>2014-01-01T00:00:00Z</time></trkpt>\n"
			+ "  </trkseg>\n"
			+ "  <trkseg><trkpt lat=\"42.8806\" lon=\"-8.5446\"/></trkseg>\n"
			+ " </trk>\n"
			+ "</gpx>\n";

	@Test
	public void readsTrackPointsThroughGPXReader() {
		// The text is encoded as UTF-8 bytes so that the bytes match the encoding the XML
		// declaration names.
		ArrayList<GPXTrackSegment> segs = GPXReader.getGPXTrackSAX(0,
				new ByteArrayInputStream(GPX.getBytes(StandardCharsets.UTF_8)), null);
		// Two trkseg elements still yield a single returned segment, which holds all three points
		// in document order.
		assertEquals(1, segs.size());
		ArrayList<Location> points = segs.get(0).getLocationlist();
		assertEquals(3, points.size());  // the wpt is not a track point
		assertEquals(43.1636, points.get(0).getLatitude(), 1e-9);
		assertEquals(-1.2380, points.get(0).getLongitude(), 1e-9);
		assertEquals(170.5, points.get(0).getAltitude(), 1e-9);
		assertEquals(952, points.get(1).getAltitude(), 1e-9);
		assertEquals(-8.5446, points.get(2).getLongitude(), 1e-9);
		// A self-closing trkpt without ele leaves the Location without an altitude, rather than
		// with an altitude of 0.
		assertFalse(points.get(2).hasAltitude());
	}
}
