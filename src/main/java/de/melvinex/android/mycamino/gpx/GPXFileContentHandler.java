package de.melvinex.android.mycamino.gpx;

import android.location.Location;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for GPXReader.getGPXTrackSAX: one Location per trkpt, in document order, from its
 * lat and lon attributes and, when present, its ele child. Segments are not told apart.
 */
public class GPXFileContentHandler extends DefaultHandler {

	private final ArrayList<Location> locationList = new ArrayList<Location>();
	private Location currentPoint;
	private StringBuilder eleText;

	public ArrayList<Location> getLocationList() {
		return locationList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String name = elementName(localName, qName);
		if (name.equalsIgnoreCase("trkpt")) {
			String lat = attributes.getValue("lat");
			String lon = attributes.getValue("lon");
			if (lat == null || lon == null) {
				throw new SAXException("trkpt without lat or lon");
			}
			currentPoint = new Location("gpx");
			try {
				currentPoint.setLatitude(Double.parseDouble(lat.trim()));
				currentPoint.setLongitude(Double.parseDouble(lon.trim()));
			} catch (NumberFormatException e) {
				throw new SAXException("trkpt with bad lat or lon", e);
			}
		} else if (currentPoint != null && name.equalsIgnoreCase("ele")) {
			eleText = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (eleText != null) {
			eleText.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String name = elementName(localName, qName);
		if (eleText != null && name.equalsIgnoreCase("ele")) {
			try {
				currentPoint.setAltitude(Double.parseDouble(eleText.toString().trim()));
			} catch (NumberFormatException e) {
				// an unreadable elevation leaves the point without altitude
			}
			eleText = null;
		} else if (currentPoint != null && name.equalsIgnoreCase("trkpt")) {
			locationList.add(currentPoint);
			currentPoint = null;
		}
	}

	// Without namespace processing localName is empty and qName holds the (maybe prefixed) name.
	private static String elementName(String localName, String qName) {
		String name = (localName != null && localName.length() > 0) ? localName : qName;
		if (name == null) {
			return "";
		}
		int colon = name.indexOf(':');
		return colon < 0 ? name : name.substring(colon + 1);
	}
}
