/*
 * Holds one segment's points as Locations and converts them to Maps LatLng values on demand.
 */
package de.melvinex.android.mycamino.gpx;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GPXTrackSegment {
	
	/**
	 * Null until setLocationlist stores a list, which it does by reference; getLatLngList needs it
	 * set.
	 */
	public ArrayList<Location> locationlist;
	
	public ArrayList<Location> getLocationlist() {
		return locationlist;
	}

	public void setLocationlist(ArrayList<Location> locationlist) {
		this.locationlist = locationlist;
	}	
	
	public List<LatLng> getLatLngList() {		
		List<LatLng> pointlist = new ArrayList<LatLng>();
		for (Location point: locationlist){
			pointlist.add(new LatLng(point.getLatitude(), point.getLongitude()));
		}
		return pointlist;
	}
}
