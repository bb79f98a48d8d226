/*
 * Reads GPX XML into track segments or flat LatLng lists, and turns LatLng lists into text for a
 * file. The DOM methods parse the whole document, find elements by tag name and build one Location
 * per element from its lat and lon attributes, plus its ele child where read. getGPXTrack groups
 * points by trkseg, getGPXWaypts makes one single-point segment per wpt, and getPoints returns
 * bare coordinates. getGPXTrackSAX feeds the stream to GPXFileContentHandler and wraps its list in
 * one segment. Checked parse errors are printed or ignored and the result built so far is
 * returned.
 */
package de.melvinex.android.mycamino.gpx;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class GPXReader {
		
	/**
	 * Shared pattern for GPX timestamps with a literal Z; callers get clones from getDateFormatter
	 * because a SimpleDateFormat keeps mutable state and is not safe to share across threads.
	 */
	private static final SimpleDateFormat gpxDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");      

	public static ArrayList<GPXTrackSegment> getGPXTrack(int rawid, InputStream stream, String basedir){
		
		 ArrayList<GPXTrackSegment> tracksegs= new ArrayList<GPXTrackSegment>();
				 
		 GPXTrackSegment trackseg = new GPXTrackSegment();		 
		 Location gppoint;

		 try {
			
			 // The whole document is parsed into memory before any element is read, so a malformed
			 // file fails here and the method returns the still empty list.
			 Element gpxdata = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();					
			 // getElementsByTagName searches all descendants in document order, so segments from
			 // every trk end up in one list.
			 NodeList segs = gpxdata.getElementsByTagName("trkseg");
			    	        	        
		        List<Location> points;

				for (int i = 0; i < segs.getLength(); i++){
					Element seg = (Element)segs.item(i);
					trackseg = new GPXTrackSegment();
						// Searching from seg limits the points to this segment.
						NodeList trkpts = seg.getElementsByTagName("trkpt");
						// each segment gets its own point list
						points = new ArrayList<Location>();
								
						for(int j = 0; j<trkpts.getLength(); j++){
							Node trkpt = trkpts.item(j);
						
							NamedNodeMap attrs = trkpt.getAttributes();						
							NodeList children = trkpt.getChildNodes();								 
								 
							gppoint = new Location("test");
							gppoint.setLatitude(Double.parseDouble(attrs.getNamedItem("lat").getTextContent()));
							gppoint.setLongitude(Double.parseDouble(attrs.getNamedItem("lon").getTextContent()));
								 
								 // Child nodes include whitespace text, which the name check
								 // skips; if a point had several ele children, the last one sets
								 // the altitude.
								 for(int k = 0; k < children.getLength(); k++) {
									 Node child = children.item(k);
									 if(child.getNodeName().equalsIgnoreCase("ele")){
										 gppoint.setAltitude(Double.parseDouble(child.getFirstChild().getNodeValue()));	
									 }	
								 }
								 points.add(gppoint);
						}
						// The cast holds because points was created as an ArrayList just above.
						trackseg.setLocationlist((ArrayList<Location>) points);
						tracksegs.add(trackseg);
					}
					// Reached only after every segment was read; no catch branch closes the
					// stream.
					stream.close();
				
			} catch (FileNotFoundException e) {
			 
				e.printStackTrace();
			} catch (IOException e) {			
				e.printStackTrace();
			} catch (ParserConfigurationException | SAXException e) {
			}
		 
		return tracksegs;
	}
	
	/**
	 * Turns each wpt into its own segment holding one Location, so three waypoints give three
	 * one-point segments in document order.
	 */
	public static ArrayList<GPXTrackSegment> getGPXWaypts(int rawid, InputStream stream, String basedir){
		 ArrayList<GPXTrackSegment> tracksegs= new ArrayList<GPXTrackSegment>();				
		 GPXTrackSegment trackseg = new GPXTrackSegment();		 
		 Location gppoint;

		 try {
			 Element gpxdata = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();					
			 NodeList trkpts = gpxdata.getElementsByTagName("wpt");
			    	        	        
			 for(int j = 0; j<trkpts.getLength(); j++){
							trackseg = new GPXTrackSegment();
							List<Location> points = new ArrayList<Location>();
							Node trkpt = trkpts.item(j);						
							NamedNodeMap attrs = trkpt.getAttributes();						
							NodeList children = trkpt.getChildNodes();								 
								 
							gppoint = new Location("test");
							gppoint.setLatitude(Double.parseDouble(attrs.getNamedItem("lat").getTextContent()));
							gppoint.setLongitude(Double.parseDouble(attrs.getNamedItem("lon").getTextContent()));
								 
						 for(int k = 0; k < children.getLength(); k++) {
							 Node child = children.item(k);
							 if(child.getNodeName().equalsIgnoreCase("ele")){
								 gppoint.setAltitude(Double.parseDouble(child.getFirstChild().getNodeValue()));	
							 }							 
						 }
						 points.add(gppoint);
						 trackseg.setLocationlist((ArrayList<Location>) points);
						 tracksegs.add(trackseg);
					}
					stream.close();
				
			} catch (FileNotFoundException e) {
			 
				e.printStackTrace();
			} catch (IOException e) {			
				e.printStackTrace();
			} catch (ParserConfigurationException | SAXException e) {
			}
		 
		return tracksegs;
	}
	
	/**
	 * Collects coordinates of every element named pttype, such as trkpt or wpt; altitude is read
	 * into each Location but only latitude and longitude reach the result. A failed parse returns
	 * null, a document without matches an empty list.
	 */
	public static List<LatLng> getPoints(InputStream ins, String pttype){
		List<LatLng> gmappoints = null;
		try {
			Element gpxdata = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ins).getDocumentElement();					
			NodeList trkpts = gpxdata.getElementsByTagName(pttype);
			Location gppoint=null;
			List<Location> points = new ArrayList<Location>();
			gmappoints = new ArrayList<LatLng>();
			
			for(int j = 0; j<trkpts.getLength(); j++){
				Node trkpt = trkpts.item(j);
			
				NamedNodeMap attrs = trkpt.getAttributes();						
				NodeList children = trkpt.getChildNodes();								 				
				
				gppoint = new Location("test");
				gppoint.setLatitude(Double.parseDouble(attrs.getNamedItem("lat").getTextContent()));
				gppoint.setLongitude(Double.parseDouble(attrs.getNamedItem("lon").getTextContent()));
								 
				for(int k = 0; k < children.getLength(); k++) {
					Node child = children.item(k);
					if(child.getNodeName().equalsIgnoreCase("ele")){
						gppoint.setAltitude(Double.parseDouble(child.getFirstChild().getNodeValue()));	
					}	
				}
				points.add(gppoint);
				gmappoints.add(new LatLng(gppoint.getLatitude(),gppoint.getLongitude()));
			}
			ins.close();
			
		} catch (FileNotFoundException e) {		 
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		} catch (ParserConfigurationException | SAXException e) {
		}	
		return gmappoints;
	}

	/**
	 * Same lookup as the two-argument overload but reading only the lat and lon attributes; the
	 * result is a new list, null if parsing fails.
	 */
	public static List<LatLng> getPoints(InputStream ins, String pttype, List<LatLng> points){
		List<LatLng> gmappoints = null;
		try {
			Element gpxdata = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ins).getDocumentElement();					
			NodeList trkpts = gpxdata.getElementsByTagName(pttype);
			gmappoints = new ArrayList<LatLng>();
			
			for(int j = 0; j<trkpts.getLength(); j++){
				Node trkpt = trkpts.item(j);
			
				NamedNodeMap attrs = trkpt.getAttributes();						
								 				
				double lat = Double.parseDouble(attrs.getNamedItem("lat").getTextContent());
				double lon = Double.parseDouble(attrs.getNamedItem("lon").getTextContent());
								 
				
				gmappoints.add(new LatLng(lat,lon));
			}
			ins.close();
			
		} catch (FileNotFoundException e) {		 
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		} catch (ParserConfigurationException | SAXException e) {
		}	
		return gmappoints;
	}

	/**
	 * Joins the points as comma-separated new LatLng(…) expressions; the hasNext check after each
	 * point keeps a separator off the end, so two points give one comma and an empty list gives an
	 * empty string.
	 */
	public static String getPointsToPolylineString(List<LatLng> pickedPts){
		String ptslnstr =new String();
		
		List<LatLng> anewList = new ArrayList<LatLng>(pickedPts);
		Iterator<LatLng> it = anewList.iterator();
		
		while(it.hasNext()){
			LatLng ll = it.next();
			ptslnstr= ptslnstr.concat("new LatLng("+ll.longitude+","+ll.latitude+")");
			if(it.hasNext()) ptslnstr= ptslnstr.concat(", ");
		}
		return ptslnstr;
	}

	public static void writePolylinestrToFile(List<LatLng> pickedPts){
		String polylnstr =getPointsToPolylineString(pickedPts);	
		PrintWriter out = null;
		try {
			// PrintWriter creates or truncates the file at this fixed path; if it cannot be opened
			// the trace is printed and nothing is written.
			out = new PrintWriter("/caminofiles/CaminoFrancesWaypts.txt");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (out == null) return;
		out.println(polylnstr);
		out.close();	
	}

	public static SimpleDateFormat getDateFormatter() {
		return (SimpleDateFormat)gpxDate.clone();
	}

	/**
	 * Runs the stream through a SAX reader with GPXFileContentHandler and returns a list with
	 * exactly one segment; if reading fails, that segment's location list stays null.
	 */
	public static ArrayList<GPXTrackSegment> getGPXTrackSAX(int rawid, InputStream stream, String basedir){
		 ArrayList<GPXTrackSegment> tracksegs= new ArrayList<GPXTrackSegment>();				 
		 GPXTrackSegment trackseg = new GPXTrackSegment();		 
		 List<Location> points = new ArrayList<Location>();	
		 
		 try {
			// This system property picks the SAX driver for the whole process, not just this call.
			System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver"); // use Xml Pull Parser
			XMLReader xmlreader = XMLReaderFactory.createXMLReader();
		    
		    GPXFileContentHandler gpxhandler = new GPXFileContentHandler();
		    xmlreader.setContentHandler(gpxhandler);
		    xmlreader.parse(new InputSource(stream));
		    
		    points = gpxhandler.getLocationList(); 
		    trackseg.setLocationlist((ArrayList<Location>) points);				
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		}
		
		tracksegs.add(trackseg);
				 
		return tracksegs;
	}
}
