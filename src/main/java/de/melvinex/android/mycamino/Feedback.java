/*
 * Builds and starts ACTION_SEND share intents for recommending the app, sharing an itinerary,
 * sharing the current location and sending feedback. Each one opens a chooser whose subject names
 * the app and the version read by PackageInfoReader. Location sharing is a two-step path:
 * getMyLocationStr writes the static fields myLocationStr and myShortLocationStr, and
 * shareMyLocation then reads them in its confirmation dialog. Those fields are shared static
 * state, so they hold whatever the most recent call wrote. Addresses come either from the platform
 * Geocoder (reverseGeocodeLocation) or from an HTTP geocoding JSON request
 * (getAddressUsingGoogleMap).
 */
package de.melvinex.android.mycamino;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.widget.Toast;

import de.melvinex.android.mycamino.utilities.ConnectionUtilities;
import de.melvinex.android.mycamino.utilities.GeoUtilities;
import de.melvinex.android.mycamino.utilities.PackageInfoReader;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Feedback {
	/**
	 * Recipient used only by sendFeedback; every other share leaves the recipient for the user to
	 * fill in.
	 */
	private static String ANDROID_SUPPORT_EMAIL = "feedback@app.example";
	/**
	 * Full location message written by getMyLocationStr and read by the OK handler in
	 * shareMyLocation; it stays "" until the first call.
	 */
	public static String myLocationStr = "";
	/**
	 * One-sentence version of the location, shown as the confirmation dialog's message.
	 */
	public static String myShortLocationStr = "";
	
	/**
	 * Opens a chooser for a text/email message that recommends the app, with no recipient set; if
	 * no app can take it, a toast is shown instead. It returns true whether or not anything was
	 * started.
	 */
	public static boolean tellAFriend(final Activity callerActivity) {
		PackageInfo pInfo = PackageInfoReader.getPackageInfo(callerActivity);
        Intent feedback = new Intent(Intent.ACTION_SEND);
        feedback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        feedback.setType("text/email");
        feedback.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
        feedback.putExtra(Intent.EXTRA_SUBJECT, callerActivity.getString(R.string.tryout_str) + " " + callerActivity.getString(R.string.app_name) + " ver " + pInfo.versionName);
        // The body alternates a label line ending in ":" with the matching URL, with blank lines
        // between the pairs.
        feedback.putExtra(Intent.EXTRA_TEXT, callerActivity.getString(R.string.textfeedback_str) + "\n\n" +callerActivity.getString(R.string.googleplaystore_str) + ":\n"+ callerActivity.getString(R.string.appwebsite) + "\n\n" + callerActivity.getString(R.string.appwebsite_str) +":\n" + callerActivity.getString(R.string.caminowebsite) + "\n\n" + callerActivity.getString(R.string.blogwebsite_str) +":\n" + callerActivity.getString(R.string.pinaypilgrimwebsite) + "\n");
        try {
        	callerActivity.startActivity(Intent.createChooser(feedback, callerActivity.getString(R.string.tellafriend_str)));
        } catch (android.content.ActivityNotFoundException ex) {
        	Toast.makeText(callerActivity, 
                    callerActivity.getString(R.string.notextemailclients_str), Toast.LENGTH_SHORT).show();
        }
    	return true;
	}
	
	/**
	 * Same flow as tellAFriend, but with a text/plain type and the caller's itinerary as the body.
	 * The itinerary must be non-null because its length is read.
	 */
	public static boolean shareItinerary(final Activity callerActivity, String itinerary) {
		PackageInfo pInfo = PackageInfoReader.getPackageInfo(callerActivity);
        Intent feedback = new Intent(Intent.ACTION_SEND);
        feedback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Takes the whole string as a CharSequence, so the EXTRA_TEXT extra is stored as a
        // CharSequence.
        CharSequence itineraryStr = itinerary.subSequence(0, itinerary.length());
        feedback.setType("text/plain");
        feedback.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
        feedback.putExtra(Intent.EXTRA_SUBJECT, callerActivity.getString(R.string.shareitsked_genby_str) + " " + callerActivity.getString(R.string.app_name) + " ver "+pInfo.versionName);
        feedback.putExtra(Intent.EXTRA_TEXT, itineraryStr);
        try {
            callerActivity.startActivity(Intent.createChooser(feedback, callerActivity.getString(R.string.shareitsked_str)));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(callerActivity, 
                    callerActivity.getString(R.string.notextemailclients_str), Toast.LENGTH_SHORT).show();
        }
    	return true;
	}
	
	/**
	 * The intent and package info are final so that the anonymous OK listener can capture them and
	 * fill the extras only when the user confirms.
	 */
	public static boolean shareMyLocation(final Activity callerActivity) {
		final PackageInfo pInfo = PackageInfoReader.getPackageInfo(callerActivity);
		final Intent feedback = new Intent(Intent.ACTION_SEND);
		feedback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// first check if GPS is turned on
		ConnectionUtilities.checkGpsEnabled(callerActivity);
		if(ConnectionUtilities.isGpsEnabled(callerActivity)) {
			// Must run before the dialog is built; otherwise the message would show the short
			// string left by an earlier call.
			getMyLocationStr(callerActivity);
			new AlertDialog.Builder(callerActivity)
			.setTitle(callerActivity.getString(R.string.forwardLoc_str))
			.setMessage(Feedback.myShortLocationStr+"\n\n"+ callerActivity.getString(R.string.forwardLoc_str) + "?")
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				// Reads myLocationStr at click time, which is the value written by the
				// getMyLocationStr call above.
				public void onClick(DialogInterface dialog, int which) {
					feedback.setType("text/plain");
					CharSequence locationStr = Feedback.myLocationStr.subSequence(0, Feedback.myLocationStr.length());
					feedback.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
					feedback.putExtra(Intent.EXTRA_SUBJECT, callerActivity.getString(R.string.myLoc_str) + ", " + callerActivity.getString(R.string.app_name) + " ver "+pInfo.versionName);
					feedback.putExtra(Intent.EXTRA_TEXT, locationStr);
					try {
						callerActivity.startActivity(Intent.createChooser(feedback, callerActivity.getString(R.string.forwardLoc_str)));
					} catch (android.content.ActivityNotFoundException ex) {
						Toast.makeText(callerActivity, 
								callerActivity.getString(R.string.notextemailclients_str), Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				// Does nothing on purpose; an AlertDialog button already closes the dialog.
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.create().show();
		} else {
			// With GPS off, no location is read and no intent is sent, yet the method still
			// returns true.
			Toast.makeText(callerActivity, callerActivity.getString(R.string.err_nogps), Toast.LENGTH_SHORT).show();
		}
    	return true;
	}
	
	
	/**
	 * Returns nothing and writes its results into the two static fields. A null location sets both
	 * fields to the "not available" text. If no user name is stored, the default "-1" is used as
	 * the signature.
	 */
	public static void getMyLocationStr(Activity callerActivity) {
		final Location location = GeoUtilities.getMyLocation(callerActivity);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(callerActivity.getApplicationContext());
        String userName = sharedPrefs.getString("pref_key_userName", "-1");
    	if(location!=null) {
    		// An empty address ends the coordinate sentence with "."; otherwise ", address." is
    		// appended. For example, lat 42.88 and lon -8.54 with no address give "<mycurrloc>
    		// 42.88, -8.54.".
    		String shortaddress = Feedback.reverseGeocodeLocation(callerActivity, location);
			// Layout: greeting, coordinate sentence, map URL, a rule line, the app links, another
			// rule line, a closing greeting and then the user name.
			myLocationStr =  callerActivity.getString(R.string.greetingsfromcamino) + Feedback.getMyCoordsStr(callerActivity, location) + (shortaddress.equals("")? "." : (", " + shortaddress + ".")) + "\n\n" + Feedback.getUrlCoordsStr(callerActivity, location) +"\n"
					+callerActivity.getString(R.string.horline_str) + "\n" + callerActivity.getString(R.string.shareloc_appwebsite) + "\n\n"
					+callerActivity.getString(R.string.googleplaystore_str) + ":\n"+ callerActivity.getString(R.string.appwebsite) + "\n\n" + callerActivity.getString(R.string.appwebsite_str) +":\n" + callerActivity.getString(R.string.caminowebsite) + "\n\n" + callerActivity.getString(R.string.blogwebsite_str) +":\n" + callerActivity.getString(R.string.pinaypilgrimwebsite) + "\n\n"
					+callerActivity.getString(R.string.horline_str) + "\n" + callerActivity.getString(R.string.greetings_str) + "\n\n" + userName;
    		// The same coordinate and address sentence as the long message, without the links or
    		// greetings.
    		myShortLocationStr = Feedback.getMyCoordsStr(callerActivity, location) + (shortaddress.equals("")? "." : (", " + shortaddress + "."));
    	} else {
    		myLocationStr = callerActivity.getString(R.string.locsvc_notavail);
    		myShortLocationStr = callerActivity.getString(R.string.locsvc_notavail);
    	}
	}
	
	/**
	 * Unlike the other shares, this one has a fixed recipient and routes the intent through
	 * createEmailOnlyChooserIntent, so the chooser offers mail apps when any are installed.
	 */
	public static boolean sendFeedback(Activity callerActivity) {
        PackageInfo pInfo = PackageInfoReader.getPackageInfo(callerActivity);
        Intent feedback = new Intent(Intent.ACTION_SEND);
        // A wildcard type; the narrowing to mail apps is done by the chooser helper, not by the
        // type.
        feedback.setType("*/*");
        feedback.putExtra(Intent.EXTRA_EMAIL, new String[] {ANDROID_SUPPORT_EMAIL});
        feedback.putExtra(Intent.EXTRA_SUBJECT, callerActivity.getString(R.string.feedback_str) + ", " + callerActivity.getString(R.string.app_name) + " ver " + pInfo.versionName);
        feedback.putExtra(Intent.EXTRA_TEXT, callerActivity.getString(R.string.dearpinaypilgrim_str) +",\n");
        callerActivity.startActivity(createEmailOnlyChooserIntent(callerActivity, feedback, callerActivity.getString(R.string.sendfeedback_for_str) + " " + callerActivity.getString(R.string.app_name) + " ver " + pInfo.versionName));
        return true;
    }
	
	 /**
     * Creates an Intent that is properly filtered for email-only clients. 
     **/  
    @SuppressWarnings("unchecked") 
    public static Intent createEmailOnlyChooserIntent(Context context, Intent source,
	        CharSequence chooserTitle) {
	    // Resolves the activities that handle a mailto SENDTO. The address in the URI only serves
	    // to make that query resolve. For each activity, a copy of source is pinned to that
	    // activity's package. remove(0) takes the first element by list index, not the top of the
	    // stack.
	    Stack intents = new Stack();
	    Intent i = new Intent(Intent.ACTION_SENDTO,
	        Uri.fromParts("mailto","info@domain.com", null));
	    List<ResolveInfo> activities = context.getPackageManager()
	        .queryIntentActivities(i, 0);
	
	    // One entry per resolved activity; two activities in the same package produce two entries.
	    for(ResolveInfo ri : activities) {
	        Intent target = new Intent(source);
	        target.setPackage(ri.activityInfo.packageName);
	        intents.add(target);
	    }
	
	    // With three mail apps A, B and C, A becomes the chooser's target and B and C are passed
	    // as initial intents. With none, the plain unfiltered chooser over source is returned.
	    if(!intents.isEmpty()) {
	        Intent chooserIntent = Intent.createChooser((Intent) intents.remove(0),
	            chooserTitle);
	        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
	            (Parcelable[]) intents.toArray(new Parcelable[intents.size()]));
	
	        return chooserIntent;
	    } else {
	        return Intent.createChooser(source, chooserTitle);
	    }
	}  
    
    /**
     * Returns a string containing the simple String for the provided location
     */
    public static String getMyCoordsStr(Context context, Location location) {
    	// Coordinates are joined with the default double-to-string form, so they are not rounded;
    	// a null location gives "".
    	if(location!=null) {
			double geoLatitude = location.getLatitude();
			double geoLongitude = location.getLongitude();
			return context.getString(R.string.mycurrloc) + " " + geoLatitude + ", " + geoLongitude;
		} 
		return "";
    }
    
    /**
     * Returns "" when no Geocoder backend exists, when there is no network, when nothing is found
     * or when the lookup throws IOException. It asks for up to 10 matches but uses only the first.
     * The location must be non-null.
     */
    public static String reverseGeocodeLocation(Context myContext, Location location) {
    	if(!Geocoder.isPresent()) {
    		return "";
    	}
    	if(!ConnectionUtilities.isNetworkAvailable(myContext)) {
    		return "";
    	}
    	double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		Geocoder geocoder = new Geocoder(myContext.getApplicationContext(), Locale.getDefault());
		String addressString = "";
		try {
			List<Address> addresses = geocoder.getFromLocation(
    				latitude, longitude, 10);
			if(addresses != null && addresses.size() > 0 ) {
				Address address = addresses.get(0);
		    	addressString = myContext.getString(R.string.theaddressis) + " " +String.format("%s, %s %s, %s",
			    	    address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
			    	    address.getLocality(),
			    	    address.getPostalCode(),
			    	    address.getCountryName()
		    	);
			}
        } catch (IOException e1) {         
        }
        return addressString;
    }
    
    /**
     * With the example coordinates 42.88 and -8.54, this gives the prefix followed by
     * "42.88,-8.54&ll=42.88,-8.54&z=18". A null location returns a fixed English text, not a
     * resource string.
     */
    public static String getUrlCoordsStr(Context context, Location location) {
    	if(location!=null) {
    		double latitude = location.getLatitude();
    		double longitude = location.getLongitude();
    		String markerCenter = latitude + "," + longitude;
			String geoUriQuery = GeoUtilities.GOOGLEMAP_URL_QUERYREF + markerCenter + "&ll=" + markerCenter + "&z=18";
			return geoUriQuery;
		} 
		return "No location found";
    }
    
    /**
     * Looks up the locality of the given location
     * using the Google map geocoding API.
     * Note: This will access Google map using the internet
     * @param loc The location to look up
     * return the locality, or a blank string if none found
     **/
    public static String getAddressUsingGoogleMap(Location loc){
    	// A single space is returned when no locality is found or when any step throws.
    	String address = " ";
    	
    	String latlng = "" + loc.getLatitude() + "," + loc.getLongitude();
    	
    	HttpClient client = new DefaultHttpClient();
    	// The base URL can be overridden with the system property mycamino.geocode.url.
    	String url = System.getProperty("mycamino.geocode.url", "http://maps.googleapis.com/maps/api/geocode/json")
    			+ "?latlng="+ latlng +"&sensor=false";
    	HttpGet get = new HttpGet(url); // Create a new get HTTP request with the String url

    	try {
    		BasicResponseHandler responseHandler = new BasicResponseHandler();
    		// BasicResponseHandler returns the body as a string and throws for status codes of 300
    		// and above; that exception falls into the catch below.
    		String response = client.execute(get, responseHandler);
    		JSONObject jObject = new JSONObject(response);
    		
    		JSONArray results_array = jObject.getJSONArray("results");
    		// Loop over elements in results array            
    		for(int i=0; i<results_array.length(); i++){
    			JSONObject current_result_object = results_array.getJSONObject(i);
    			if (current_result_object.has("address_components")){
    				JSONArray address_array = current_result_object.getJSONArray("address_components");
    				// Components are scanned in order across every result, and the first component
    				// typed locality or sublocality ends the search. A later result is never
    				// preferred over it.
    				for (int j=0; j<address_array.length(); j++){
    					JSONObject address_component_object = address_array.getJSONObject(j);
                        // Check if types object has "locality" value
    					if(address_component_object.has("types")){
    						JSONArray address_types_array = address_component_object.getJSONArray("types");
    						// Reset for each component, so a value can only come from the
    						// component currently being checked.
    						String the_locality = null;
    						for(int inner_counter=0; inner_counter<address_types_array.length(); inner_counter++){
    							// In either branch, long_name is preferred over short_name. A
    							// component without either name leaves the value null and the scan
    							// goes on.
    							if ("locality".equals(address_types_array.getString(inner_counter)) && the_locality == null){
    								if(address_component_object.has("long_name")){
    									the_locality = address_component_object.getString("long_name");
    								} else if (address_component_object.has("short_name")){
    									the_locality = address_component_object.getString("short_name");
    								} 
    							}
    							if ("sublocality".equals(address_types_array.getString(inner_counter))){
    								if(address_component_object.has("long_name")){
    									the_locality = address_component_object.getString("long_name");
    								} else if (address_component_object.has("short_name")){
    									the_locality = address_component_object.getString("short_name");
    								}
    							}
    						}
    						if(the_locality != null){
    							return the_locality;
    						}
    					}
    				}
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		// Runs on every exit, including the early return of a locality and the exception path,
    		// so the client's connections are always shut down.
    		client.getConnectionManager().shutdown();
    	}
    	return address;
    }
	
}
