/*
 * Turns a GPX stream into a list of track segments with an XmlPullParser. parse sets up the parser
 * and hands it to parseXML, which walks the events once. A trkseg start tag opens a new segment
 * and point list, each trkpt start tag adds a Location from its lat and lon attributes, and the
 * trkseg end tag stores the list and appends the segment. Checked parser and I/O errors inside
 * parse are printed and yield null.
 */
package de.melvinex.android.mycamino.gpx;

import android.location.Location;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CaminoGpxXmlPullParser {

   public static ArrayList<GPXTrackSegment> parse(InputStream in) throws XmlPullParserException, IOException {
	   ArrayList<GPXTrackSegment> tracksegs = null;   
	        try {
	            XmlPullParserFactory pullParserFactory;

	            pullParserFactory = XmlPullParserFactory.newInstance();
	            XmlPullParser parser = pullParserFactory.newPullParser();

	            // With namespace processing off, getName returns the raw tag name, so the checks
	            // below match unprefixed elements, and attributes are looked up with a null
	            // namespace.
	            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
	            parser.setInput(in, null); 

	            
	            tracksegs = parseXML(parser);
	 
	        } catch (XmlPullParserException e) {
	        	e.printStackTrace();
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }
	        return tracksegs;
	    }

	    public static ArrayList<GPXTrackSegment> parseXML(XmlPullParser parser) throws XmlPullParserException,IOException {
	    	
	    	ArrayList<GPXTrackSegment> tracksegs = null;
	    	GPXTrackSegment trackseg = null;
	    	ArrayList<Location> locationlist = null;
	       
	        // Right after setInput the parser sits on START_DOCUMENT, so the first pass creates
	        // the result list before any tag is seen.
	        int eventType = parser.getEventType();
	       	       	 
	        while (eventType != XmlPullParser.END_DOCUMENT){
	            String name = null;
	            switch (eventType){
	                case XmlPullParser.START_DOCUMENT:
	                	tracksegs = new ArrayList<GPXTrackSegment>(); 
	                    break;
	                case XmlPullParser.START_TAG:
	                    name = parser.getName();
	                    Location pt = new Location("test");
	                    if (name.equalsIgnoreCase("trkseg")){
	                    	trackseg = new GPXTrackSegment();
	                    	locationlist = new ArrayList<Location>();	                
	                    } else if (name.equalsIgnoreCase("trkpt")){
	                    		// A trkpt must lie inside a trkseg, since the point list exists
	                    		// only once a trkseg start tag is read; a missing or non-numeric
	                    		// lat or lon makes Double.parseDouble throw an unchecked exception
	                    		// out of both methods.
	                    		String lat = parser.getAttributeValue(null,"lat");
	                    		String lon = parser.getAttributeValue(null,"lon");
	                    		pt.setLatitude(Double.parseDouble(lat));
	                    		pt.setLongitude(Double.parseDouble(lon));
	                    		locationlist.add(pt);
	                        }
	                    break;
 
	                case XmlPullParser.END_TAG:
	                    name = parser.getName();
	                    if (name.equalsIgnoreCase("trkseg") ){
	                    	trackseg.setLocationlist(locationlist);
	                    	tracksegs.add(trackseg);
	                    }
	                    break;
	            }
 
	            eventType = parser.next();
	        }        
	        return tracksegs;
	    }

}
