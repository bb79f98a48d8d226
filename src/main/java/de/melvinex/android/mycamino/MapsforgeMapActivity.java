/*
 * Shows an offline Mapsforge map with markers for localities or lodgings from the app database, a
 * dashed GPX route and an optional location overlay. onCreate reads the map type and ids from the
 * launching intent and picks one of two offline map files. It checks that the chosen file opens,
 * then builds the view, position, tile cache, renderer layer, scale bar, location overlay and
 * markers in that order, and centres on the markers' bounding box. The mapView, tileCache and
 * mapViewPosition fields are filled during onCreate and released in onDestroy, which skips that
 * work when the map file could not be opened. The options menu toggles location tracking, opens
 * settings, shares the location or navigates up.
 */
package de.melvinex.android.mycamino;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.core.app.NavUtils;

import de.melvinex.android.mycamino.database.DatabaseHelper;
import de.melvinex.android.mycamino.database.Locality;
import de.melvinex.android.mycamino.database.Lodging;
import de.melvinex.android.mycamino.gpx.CaminoGpxXmlPullParser;
import de.melvinex.android.mycamino.gpx.GPXReader;
import de.melvinex.android.mycamino.gpx.GPXTrackSegment;
import de.melvinex.android.mycamino.utilities.DownloadUtilities;
import de.melvinex.android.mycamino.utilities.GeoUtilities;
import de.melvinex.android.mycamino.utilities.MapsforgeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.graphics.Color;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.MapPosition;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.graphics.AndroidResourceBitmap;
import org.mapsforge.map.android.layer.MyLocationOverlay;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.LayerManager;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.overlay.Marker;
import org.mapsforge.map.layer.overlay.Polyline;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.mapsforge.map.model.MapViewPosition;
import org.mapsforge.map.reader.MapDatabase;
import org.mapsforge.map.reader.header.MapFileInfo;
import org.mapsforge.map.rendertheme.InternalRenderTheme;
import org.mapsforge.map.rendertheme.XmlRenderTheme;
import org.mapsforge.map.rendertheme.XmlRenderThemeStyleMenu;
import org.mapsforge.map.scalebar.DefaultMapScaleBar;
import org.mapsforge.map.scalebar.ImperialUnitAdapter;
import org.mapsforge.map.scalebar.MapScaleBar;
import org.mapsforge.map.scalebar.MetricUnitAdapter;
import org.osmdroid.util.GeoPoint;
import org.xmlpull.v1.XmlPullParserException;

public class MapsforgeMapActivity extends Activity {

	// map view
	private MapView mapView;	
	/**
	 * Static, so one value is shared by every instance of the activity; onCreate sets it from
	 * whether the map file opened, and onDestroy reads it to decide whether there are map objects
	 * to release.
	 */
	private static boolean continueMapView = true;	
	private MapViewPosition mapViewPosition;
	/**
	 * Value of the "maptype" extra; values 1 to 6 choose the action bar title, the database query
	 * for markers, the starting zoom and, together with the ids below, which map file is needed.
	 */
	private int maptype;	
	private static final String TAG = MapsforgeMapActivity.class.getSimpleName();
	DownloadManager manager;	
	protected LayerManager layerManager;
	private TileCache tileCache;
	
	// database
	DatabaseHelper myDbHelper;		
	/**
	 * Which of the two map files is used, always 1 or 2; set in onCreate and read again by
	 * getMapFile, getInitialPosition and createLayers. Being static, it keeps the value chosen by
	 * the last created instance.
	 */
	private static int mapfilecount;
	/**
	 * Ids taken from the intent extras; an extra that is absent reads as 0 through Bundle.getInt,
	 * and an mLodgingid of 0 means no lodging is highlighted.
	 */
	private int mLocid, mItid, mFromLocid, mToLocid, mLodgingid;		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState); 				
        
        // The database is opened before the extras are used because both the map file choice for
        // type 2 and the subtitles query it.
        myDbHelper = DatabaseHelper.getInstance(this);
    	// Open your local db as the input stream
    	myDbHelper.openDataBase();
		Intent mIntent = getIntent();
	    maptype = mIntent.getExtras().getInt("maptype");    		    
	    mItid = mIntent.getExtras().getInt("itid");
	    mLocid = mIntent.getExtras().getInt("locid");
	    mFromLocid = mIntent.getExtras().getInt("fromlocalityid");
	    mToLocid = mIntent.getExtras().getInt("tolocalityid");
	    mLodgingid = mIntent.getExtras().getInt("lodgingid");	   
		
	    // how many filescount do we need?
	    mapfilecount = 2;
	    // File 1 is chosen when the locality id (types 5 and 6), the stage's end locality (type 3)
	    // or the itinerary's end locality (type 2) is at most 6; every other case, including types
	    // 1 and 4, uses file 2. Example: maptype 3 with tolocalityid 4 gives file 1, with
	    // tolocalityid 12 it gives file 2.
	    if ( (((maptype == 5) || (maptype == 6)) && (mLocid <= 6)) ||
	    	 ((maptype == 3) && (mToLocid <= 6)) ||
	    	 ((maptype == 2) && (myDbHelper.getEndLocality(mItid) <= 6))
	       ) {
	    	mapfilecount = 1;
	    } else {
	  	    // either maptype 1, 4 or feed the lodging/ locality/ localities
	    	mapfilecount = 2;
	    }
	    
		// current android version > Android Oreo?
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
	    	// On API level 28 (Android P) and later, offline maps are reported as unsupported and
	    	// the activity is finished.
	    	Toast.makeText(this, getString(R.string.offlinemapsnotsupported_AndroidP_str),
	    	Toast.LENGTH_LONG).show();
	    	finish();
	    }
		    		    
	    // Kept in the static MAP_FILE so getInitialPosition opens the same file later.
	    MAP_FILE = getMapFile(mapfilecount);

  	    // Only tests that the file is present; whether it is a readable map file is tested after
  	    // createMapView.
  	    if (!MAP_FILE.exists()) {
  		    Toast.makeText(this, getString(R.string.offlinemapsnotavail_str), 
  		    Toast.LENGTH_LONG).show();		    
		    finish();
	    }
	    
	    //ActionBar
	    ActionBar actionBar = getActionBar();	
	    // Types outside 1 to 6 get only a subtitle and keep the default title.
	    switch(maptype){
	    case 1: 
	    	actionBar.setTitle(getString(R.string.caminomap_str));
	    	actionBar.setSubtitle(getString(R.string.all_locs_incamino_str));    	
	    	break;
	    case 2:
	    	actionBar.setTitle(getString(R.string.cammapoflocstops_str));
	    	// Types 2 and 3 look names up by id in the database; types 5 and 6 use the locality
	    	// id.
	    	actionBar.setSubtitle(getString(R.string.it_str) + ": " + myDbHelper.getItineraryName(mItid));
	    	break;
	    case 3: //startloc + endloc 
	    	actionBar.setTitle(getString(R.string.cammapoflocsinstg_str));
	    	actionBar.setSubtitle(getString(R.string.from_str) + " " + myDbHelper.getLocalityName(mFromLocid) + " - " + myDbHelper.getLocalityName(mToLocid));
	    	break;
	    case 4:
		    actionBar.setTitle(getString(R.string.caminomap_str));
		    actionBar.setSubtitle(getString(R.string.all_lodg_incamino_str));    	
		    break;
	    case 5:
	    	actionBar.setTitle(getString(R.string.cammapoflodg_str));
	    	actionBar.setSubtitle(getString(R.string.title_activity_locality) + ": " + myDbHelper.getLocalityName(mLocid));
	    	break;
	    case 6:
	    	actionBar.setTitle(getString(R.string.cammapofchosenlodg_str));
	    	actionBar.setSubtitle(getString(R.string.title_activity_locality) + ": " +myDbHelper.getLocalityName(mLocid));
	    	break;
		default: actionBar.setSubtitle(getString(R.string.caminomap_str));	    		    		    	
	    }	
	    // Show the Up button in the action bar.
	    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
	    // The Up press arrives as android.R.id.home in onOptionsItemSelected.
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    
	    // Must run before any layer is created, since it creates the AndroidGraphicFactory
	    // instance and the MapView that the layers are attached to.
	    createMapView();		
	    
	    //mapfile can be opened?
	    MapDatabase mf = new MapDatabase();		
	    // A file that exists but cannot be opened is treated as a possibly unfinished download.
	    // For the chosen file, DownloadManager is asked whether a download to that path is running
	    // and, when an id other than -1 is found, its status is queried. The not-available message
	    // appears only if no running download was found.
	    if (!mf.openFile(MAP_FILE).isSuccess()) {				
		    continueMapView = false;			
		    File downloadDirectory = Environment.getExternalStoragePublicDirectory(getString(R.string.caminopilgrim_downloaddir));
		    
		    // Becomes 1 once a running download is found; only 0 leads to the not-available
		    // message.
		    int downloadidcheck = 0;
		    if (mapfilecount == 1) {			    
			    String pathname = downloadDirectory + "/" + getString(R.string.francefilename);			    
			    if(DownloadUtilities.isDownloading(this, pathname)){				    
			    	downloadidcheck = 1;
				    long downloadId = DownloadUtilities.getDownloadId(this, pathname);
				    if (downloadId != -1){
				    	DownloadUtilities.queryDownloadStatus(this, downloadId);
				    }
			    }
			}
		    // Only one of the two checks runs, since mapfilecount is set to either 1 or 2.
		    if (mapfilecount == 2) {			    
			    String pathname = downloadDirectory + "/" + getString(R.string.spainfilename);
			    if(DownloadUtilities.isDownloading(this, pathname)){
			    	if (downloadidcheck == 0) {downloadidcheck = 1;}
				    long downloadId = DownloadUtilities.getDownloadId(this, pathname);
				    if (downloadId != -1){
				    	DownloadUtilities.queryDownloadStatus(this, downloadId);
				    }
			    }
			}
		    if (downloadidcheck == 0) { //no queued download?!
		    	Toast.makeText(this, getResources().getString(R.string.offlinemapsnotavail_str),
		    	Toast.LENGTH_LONG).show();		    		
		    }
		    finish();
		}
		else {
			continueMapView = true;
		}		
		// The MapDatabase here only probes the file and is closed on both paths.
		mf.closeFile();
		
		// The order below matters: the position must exist before the tile cache and renderer
		// layer that read it. The location overlay, markers and route are added after the tile
		// layer, so they draw on top of it.
		if (!continueMapView)
			finish();
		else {
			createMapViewPosition();
			createTileCaches();		
			createMapLayer(mapfilecount);
		    createControls();		    	    
		    createMyLocationOverlay();
		    List<Locality> localitylist = new ArrayList<Locality>();	
		    List<Lodging> lodginglist = new ArrayList<Lodging>();
		    BoundingBox boundingBox = null;
		    
		    // Types 1 to 3 draw locality markers and every other type draws lodging markers; each
		    // branch also sets a starting zoom level.
		    if ((maptype == 1) || (maptype == 2) || (maptype == 3)) {
		    	switch(maptype){
					case 1: 
						// Type 1 uses the range between the fromlocalityid and tolocalityid
						// extras, type 2 the itinerary's localities.
						localitylist = myDbHelper.getLocidBetweenStartEndValues(mFromLocid, mToLocid);
						mapView.getModel().mapViewPosition.setZoomLevel((byte)6);
					break;
					case 2: 
						localitylist = myDbHelper.getLocidBetweenStartEndItinerary(mItid);
						mapView.getModel().mapViewPosition.setZoomLevel((byte)6);
					break;
					case 3: 
						localitylist = myDbHelper.getLocidBetweenStartEndValues(mFromLocid, mToLocid);
						mapView.getModel().mapViewPosition.setZoomLevel((byte)10);
					break;
					default:
					break;
		    	}
	    		drawLocalityOverlay(localitylist);
	    		boundingBox = GeoUtilities.getBoundingBoxLocality(localitylist);
		    }
		    else {
		    	if (maptype == 4) {
		    		// Type 4 passes locality id 0; what that returns is up to getLodgingsInLocId.
		    		lodginglist = myDbHelper.getLodgingsInLocId(0);
			    	mapView.getModel().mapViewPosition.setZoomLevel((byte)6);
		    	}
		    	else{
		    		lodginglist = myDbHelper.getLodgingsInLocId(mLocid);	  
		    		mapView.getModel().mapViewPosition.setZoomLevel((byte)16);
		    	}
	    		drawLodgingOverlay(lodginglist);
	    		// The bounding box of the drawn markers gives the centre set below, replacing the
	    		// start position from createMapViewPosition. The route from the asset
	    		// more_simplified.gpx is then added last, above the markers.
	    		boundingBox = GeoUtilities.getBoundingBoxLodging(lodginglist);
		    }
		
		    // set center point of bounding box		    
		    mapView.getModel().mapViewPosition.setCenter(new org.mapsforge.core.model.LatLong(	    		
				boundingBox.getCenterPoint().latitude, 
				boundingBox.getCenterPoint().longitude));
		    
			// draw the camino route
			drawMapsforgeCaminoRoute(1, "more_simplified.gpx", "trkpt");
		}
	}
	
 /**
  * Static and assigned in onCreate before any other method here reads it.
  */
 private static File MAP_FILE;

 /**
  * Value 1 selects the file named by the francefilename string and any other value selects
  * spainfilename, both inside the public directory named by caminopilgrim_downloaddir.
  */
 private File getMapFile(int mapfile) {	 
	 if (mapfile == 1) {		
		return new File(Environment.getExternalStoragePublicDirectory(getString(R.string.caminopilgrim_downloaddir)), 
				getString(R.string.francefilename));
	 }
	 else {
		return new File(Environment.getExternalStoragePublicDirectory(getString(R.string.caminopilgrim_downloaddir)), 
				getString(R.string.spainfilename));
	 }
 }

 /**
  * Built-in Osmarender theme, used by both createMapLayer and createLayers; subclasses can return
  * another theme.
  */
 protected XmlRenderTheme getRenderTheme() {
	return InternalRenderTheme.OSMARENDER;
 }

 /**
  * The renderThemeStyleMenu holds a list of all available themes and layers that are defined in the XML file.
  */
 protected XmlRenderThemeStyleMenu renderThemeStyleMenu;
     
	 /**
	  * Creates the map view.
	  */
	 private void createMapView() {	
		 /**
		  * The AndroidGraphicFactory must be initialized before any Mapsforge view or class that uses a Display is created, 
		  * before the call to setContentView(). This also includes the MapView which itself implements the Display interface 
		  * and is typically placed in the layout XML.
		  */
	
		AndroidGraphicFactory.createInstance(getApplication());	    
		
		// Created in code and set directly as the content view, so there is no layout XML.
		this.mapView = new MapView(this);
		
		//content view	
		setContentView(this.mapView);
		
		//Interactions
		mapView.setClickable(true);
		mapView.getMapScaleBar().setVisible(true);
		mapView.setBuiltInZoomControls(true);
		mapView.setFocusable(true);
		// Limits apply to the built-in zoom buttons; fitToBoundingBox also uses this maximum of 20
		// as a cap.
		mapView.getMapZoomControls().setZoomLevelMin((byte)5);
		mapView.getMapZoomControls().setZoomLevelMax((byte)20);				
	 }

	/**
	 * Only written on the Spain fallback path of getInitialPosition.
	 */
	private MapPosition mapPosition;
	 
     /**
      * @return initial map position including zoom level.
      */
     protected MapPosition getInitialPosition() {
    	 // try to load mappostions if available
    	 MapDatabase mapFile = new MapDatabase();		 
    	 // Prefers the start position and zoom stored in the map file header; without them it
    	 // falls back to a fixed point chosen by mapfilecount, at zoom 12.
    	 if (mapFile.openFile(MAP_FILE).isSuccess()) {
    		 MapFileInfo mapFileInfo = mapFile.getMapFileInfo();
    		 mapFile.closeFile();
    		 if (mapFileInfo != null && mapFileInfo.startPosition != null) {
    			 return new MapPosition(mapFileInfo.startPosition, mapFileInfo.startZoomLevel);
    		 }
    		 else {
    			 if (mapfilecount == 1)
    				 // France
    			 	return new MapPosition(new org.mapsforge.core.model.LatLong(43.1630913, -1.23803), (byte) 12);
    			 else {
    				// somewhere in Spain
    			 	mapPosition = new MapPosition(new org.mapsforge.core.model.LatLong(42.595949, -5.568419), (byte) 12);
    			 	return mapPosition;
    			 }
    		 }        		 
    	 }
    	 // Reached only when the file cannot be opened; onCreate has already tested this before it
    	 // calls createMapViewPosition.
    	 throw new IllegalArgumentException("Invalid Map File ");
     }

	 /**
	  * Creates all required {@link Layer}s and adds them to the {@link #layerManager}.
	  */
	 @SuppressWarnings("deprecation")
	 protected void createLayers() {		
		 // create a tile renderer layer using the provided tile cache and map (mapDatabase)
		 TileRendererLayer tileRendererLayer = MapsforgeUtils.createTileRendererLayer(
				 			this.tileCache,
				 			// store the whole map in a single layer. other possibility: store the maps in separate layers.
				 			this.mapViewPosition,			
				 			getMapFile(mapfilecount),
				 			getRenderTheme(),
				 			false,
				 			true
				 		); 	
		 
		 // Builds the same layer as createMapLayer, but from the layerManager and mapViewPosition
		 // fields; layerManager must first be set through createLayerManagers or getLayerManager.
		 this.layerManager.getLayers().add(tileRendererLayer);	    
	 }


	 /**
	  * This and getLayerManager both just copy the MapView's manager into the field that
	  * redrawLayers and destroyLayers use.
	  */
	 protected void createLayerManagers() {
		 this.layerManager = this.mapView.getLayerManager();
	 }

    public void getLayerManager() {
    	this.layerManager = this.mapView.getLayerManager();
    }
    
	private void createMapViewPosition() { 
		/**
		 * The mapViewPosition keeps information about the map center point and the current zoom level of a map view. 
		 */
		this.mapViewPosition = this.mapView.getModel().mapViewPosition;
		// A centre of exactly 0,0 is taken to mean no position was set yet; only then is the
		// initial position loaded from the map file.
		if (this.mapViewPosition.getCenter().equals(new org.mapsforge.core.model.LatLong(0.0,0.0))) {
			this.mapViewPosition.setMapPosition(getInitialPosition());
		}		
		// The model allows zoom 5 to 24, wider than the zoom buttons' range of 5 to 20.
		this.mapViewPosition.setZoomLevelMax((byte) 24);
		this.mapViewPosition.setZoomLevelMin((byte) 5);
	}

	private void createTileCaches() {
		// The cache id comes from getPersistableId and the ratio 1.0 from getScreenRatio; the true
		// argument requests a persistent cache.
		this.tileCache = AndroidUtil.createTileCache(this, getPersistableId(),
				this.mapView.getModel().displayModel.getTileSize(),
				getScreenRatio(),
				this.mapView.getModel().frameBufferModel.getOverdrawFactor(),
				true,
				4
		);
	}	
	
	/**
	 * Creates the tile renderer layer for the given map file and adds it to the map view.
	 */
	private void createMapLayer(int mapfile) {
		// create a tile renderer layer using the provided tile cache and map (mapDatabase)
		TileRendererLayer tileRendererLayer = MapsforgeUtils.createTileRendererLayer(
	 			this.tileCache,
	 			// store the whole map in a single layer. other possibility: store the maps in separate layers.
	 			this.mapView.getModel().mapViewPosition,			
	 			getMapFile(mapfile),
	 			getRenderTheme(),
	 			false,
	 			true
	 		); 
		
		// The first layer added, so everything added later in onCreate draws above the map tiles.
		this.mapView.getLayerManager().getLayers().add(tileRendererLayer);
	}
	
	/**
	 * Configures the scale bar.
	 */
	private void createControls() {
		setScaleBars();
	}

	/**
	 * Sets the scale bar units from the measurement unit preference.
	 */
	protected void setScaleBars() {	
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Only the exact value "metric" selects metric units; a missing key reads as "" and gives
		// imperial.
		String mMeasUnitType = prefs.getString("pref_key_measUnitsType", "");

	    MapScaleBar mapScaleBar = this.mapView.getMapScaleBar();    
    	if (mMeasUnitType.equals("metric")){    		
    		// The cast relies on the MapView's scale bar being a DefaultMapScaleBar; both branches
    		// use a single-unit bar.
    		DefaultMapScaleBar defaultMapScaleBar = (DefaultMapScaleBar) mapScaleBar;
			defaultMapScaleBar.setScaleBarMode(DefaultMapScaleBar.ScaleBarMode.SINGLE);	    		
			defaultMapScaleBar.setDistanceUnitAdapter(MetricUnitAdapter.INSTANCE); //Metric -> INSTANCE	    			
    	} else {
    		DefaultMapScaleBar defaultMapScaleBar = (DefaultMapScaleBar) mapScaleBar;
			defaultMapScaleBar.setScaleBarMode(DefaultMapScaleBar.ScaleBarMode.SINGLE); 	    		
			defaultMapScaleBar.setDistanceUnitAdapter(ImperialUnitAdapter.INSTANCE); //Imperial -> INSTANCE
    	}
	}	
	
	private MyLocationOverlay myLocationOverlay;
	private Bitmap myLocMarkerBitmap;
	
	public void createMyLocationOverlay(){
		Drawable myLocMarker = getResources().getDrawable(R.drawable.ic_hiker_androidgreen);
	    // convert the image to a bitmap
	    myLocMarkerBitmap = AndroidGraphicFactory.convertToBitmap(myLocMarker);		
	    
	    myLocationOverlay = new MyLocationOverlay(this, this.mapView.getModel().mapViewPosition, myLocMarkerBitmap);
		// With snapping on, the map is kept centred on each new location fix.
		myLocationOverlay.setSnapToLocationEnabled(true);
	
		// The overlay is added but receives locations only after the menu item enables it;
		// onDestroy disables it again.
		this.mapView.getLayerManager().getLayers().add(myLocationOverlay);
	}
	
	private void drawLocalityOverlay(List<Locality>localitylist) {		
		
		Marker marker;
		Drawable drawable;
		int t = 0;
		 
		// The index t tracks the position in the list: the first and last entries get the orange
		// icon and the rest are green. Example: three localities give orange, green, orange; a
		// single locality is both first and last and is orange.
		for (Locality locality : localitylist){
			// first and last locality are highlighted
			if ((t == 0 ) || (t == (localitylist.size() - 1)))
				drawable = getResources().getDrawable(R.drawable.ic_bubblify_locality_orange);
			else
				drawable = getResources().getDrawable(R.drawable.ic_bubblify_locality_green);
			
			// Each marker is its own layer and is labelled with the locality title string plus the
			// locality name.
			marker = MapsforgeUtils.createTappableMarker(this, drawable,												
					new org.mapsforge.core.model.LatLong(locality.getLatitude(), locality.getLongitude()), 
					this.getString(R.string.title_activity_locality) + ": " + locality.getLocalityname());
			this.mapView.getLayerManager().getLayers().add(marker);
			t++;
		}
	}
	
	private void drawLodgingOverlay(List<Lodging> lodginglist) {		
		
		int t = 0;
		Drawable drawable = null;
		
		 Marker marker;
		 for (Lodging lodgings : lodginglist){
				
			 // the chosen lodging is highlighted
			 if ( (mLodgingid != 0) && (mLodgingid == 0 || (lodginglist.get(t).get_id() == mLodgingid) ) ) {				
				// Orange is used only when mLodgingid is non-zero and equals this lodging's id;
				// with mLodgingid 0 every lodging is green. The icon follows lodging type 0 to 3;
				// for any other type drawable keeps the previous lodging's icon, or null for the
				// first one.
				switch (lodginglist.get(t).getLodgingtype()) {
				case 0: 
					drawable = getResources().getDrawable(R.drawable.ic_bubblify_pilgrimofc_orange);
				break;
				case 1: 
					drawable = getResources().getDrawable(R.drawable.ic_bubblify_munalbergue_orange);
				break;
				case 2:
					drawable = getResources().getDrawable(R.drawable.ic_bubblify_albparroquial_orange);
					break;
				case 3: 
					drawable = getResources().getDrawable(R.drawable.ic_bubblify_privhostel_orange);
				break;				    		    
				}
			} 
			else {
				switch (lodginglist.get(t).getLodgingtype()) {
				case 0: 
					drawable = getResources().getDrawable(R.drawable.ic_bubblify_pilgrimofc_green);
				break;
				case 1: 
					drawable = getResources().getDrawable(R.drawable.ic_bubblify_munalbergue_green);
				break;
				case 2: 
					drawable = getResources().getDrawable(R.drawable.ic_bubblify_albparroquial_green);
				break;
				case 3: 
					drawable = getResources().getDrawable(R.drawable.ic_bubblify_privhostel_green);
				break;
				}
			}
			
			// Entries are read through index t, which advances with the loop, so
			// lodginglist.get(t) is the same object as the loop variable.
			marker = MapsforgeUtils.createTappableMarker(this, 
					drawable,
					new org.mapsforge.core.model.LatLong(lodginglist.get(t).getLatitude(), lodginglist.get(t).getLongitude()),
					getString(R.string.title_activity_lodging) + ": " + lodginglist.get(t).getLodgingname());
			
			this.mapView.getLayerManager().getLayers().add(marker);
			t++;
		}
	}
	
	/**
	 * Draws the camino route read from a GPX asset file.
	 */
	public void drawMapsforgeCaminoRoute(int ParserType, String filename, String gpxid) {	
		// If the asset cannot be opened, the error is only printed and the stream stays null.
		List<GPXTrackSegment> tracksegment = new ArrayList <GPXTrackSegment>();	
		InputStream inputStream = null;
		try {
			inputStream = getAssets().open(filename);			
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Parser type 1 reads track segments with CaminoGpxXmlPullParser and closes the stream;
		// any other value reads "wpt" waypoints through GPXReader with mode 2.
		switch (ParserType) {
		case 1: 			
			try {
				tracksegment = CaminoGpxXmlPullParser.parse(inputStream);
				inputStream.close();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						}
			break;
		default:
			tracksegment = GPXReader.getGPXWaypts(2, inputStream, "wpt");
			break;
		}		
	    
	    // create a line
	    List <Polyline> listPolyline = new ArrayList <Polyline>();
	    // solid 25, space 15
	    Paint paint = MapsforgeUtils.createPaint(
	    		AndroidGraphicFactory.INSTANCE.createColor(Color.RED), 7, Style.STROKE);	    
	    // Dashes are 25 units drawn and 15 left out, on a red stroke 7 wide.
	    paint.setDashPathEffect(new float[]{25,15});
	        
	    // Each track segment becomes its own Polyline layer, so gaps between segments are not
	    // joined.
	    for (GPXTrackSegment waypointlist: tracksegment){
	    	Polyline polyline = new Polyline(paint, AndroidGraphicFactory.INSTANCE);
	    	
	        // The polyline's own point list is filled in place; clearing it first makes sure only
	        // this segment's points are used.
	        List<org.mapsforge.core.model.LatLong> geoPoints = polyline.getLatLongs();
	        geoPoints.clear();	         
	        for (int i =0 ; i < waypointlist.getLocationlist().size(); i++)
		         geoPoints.add(new org.mapsforge.core.model.LatLong(
		        		 waypointlist.getLocationlist().get(i).getLatitude(), 
		        		 waypointlist.getLocationlist().get(i).getLongitude() )
		        		 );		         
		     listPolyline.add(polyline);		     
		     this.mapView.getLayerManager().getLayers().add(polyline);		     
		}  
	}	
	
    /**
     * Only acts once the MapView has a size. With zero width or height it registers a layout
     * listener that removes itself on the first layout and calls this method again with the same
     * arguments.
     */
    public synchronized void fitToBoundingBox(BoundingBox pBoundingBox, int pMaximumZoom) {
      int mViewWidth = this.mapView.getWidth();
      int mViewHeight = this.mapView.getHeight();
      
      // only fit once the view has a valid size
      if (mViewWidth > 0 && mViewHeight > 0) {
          
          final GeoPoint mBoundingBoxNorthWest = new GeoPoint(pBoundingBox.minLatitude, pBoundingBox.minLongitude);
          final GeoPoint mBoundingBoxSouthEast = new GeoPoint(pBoundingBox.maxLatitude, pBoundingBox.maxLongitude);
          
          final Point mBoundingBoxMinLatLon = new Point(0.0,0.0);
          final Point mBoundingBoxMaxLatLon = new Point(0.0,0.0);
          
          // The zoom is capped by both pMaximumZoom and the zoom buttons' maximum of 20.
          final byte maxZoom = (byte) Math.min(pMaximumZoom, mapView.getMapZoomControls().getZoomLevelMax());
          
          for (byte currentZoom = 0; currentZoom < maxZoom; currentZoom++) {
              // stop as soon as the bounding box no longer fits the screen
              if ((mBoundingBoxMaxLatLon.x - mBoundingBoxMinLatLon.x > mViewWidth)
                      || (mBoundingBoxMinLatLon.y - mBoundingBoxMaxLatLon.y > mViewHeight)) {
                  return;
              }
          }
          return;
      }
      // We need to wait until we know the current MapView width &
      // height before we can zoom
      mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {                
          @SuppressWarnings("deprecation")
          @Override
          public void onGlobalLayout() {
              mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
              fitToBoundingBox(pBoundingBox, pMaximumZoom);
          }
      });
  }

	// Fires after the onCreate() method has finished
	@Override
    protected void onStart() {	
        // Runs after onCreate, so when the map was built the tile cache already exists and no
        // second cache is made.
        super.onStart();	
	
	    setTextWidth();
		
        // onCreate has already made the cache that its tile layer draws from; a second one would
        // replace the field and never be destroyed.
        if (this.tileCache == null) createTileCaches();
    }	
	
    protected void setTextWidth() {
        // Sets the text width factor on the display model shared by every layer of this MapView.
        this.mapView.getModel().displayModel.setMaxTextWidthFactor(0.8f);
    }    
   
	protected void redrawLayers() {
		// Needs layerManager to have been set through createLayerManagers or getLayerManager;
		// onCreate does not set it.
		this.layerManager.redrawLayers();
	}
	
	protected float getScreenRatio() {
		return 1.0f;
	}
	
	/**
	 * Used as the tile cache id, so each activity class gets its own cache.
	 */
	protected String getPersistableId() {
		return this.getClass().getSimpleName();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
				Intent settingsMainIntent = new Intent(this, de.melvinex.android.mycamino.SettingsActivity.class);
				startActivity(settingsMainIntent);
	            return true;
	        case R.id.action_forwardLoc:
	        	Feedback.shareMyLocation(this);
	            // Breaks instead of returning, so this item is also passed on to the superclass
	            // handler.
	            break;	            
	        case R.id.action_showMyLocation:
	            // Toggles tracking: when it is on it is turned off; otherwise it is enabled,
	            // centring on the next fix, with snapping.
	            if (myLocationOverlay.isMyLocationEnabled()) {
	            	Toast.makeText(this, getApplication().getResources().getString(R.string.disablemyloc_str),
	            			Toast.LENGTH_LONG).show();		    			    		
	            	myLocationOverlay.disableMyLocation();            	
	            }
	            else {
	            	Toast.makeText(this, getApplication().getResources().getString(R.string.showingmyloc_str),
	            			Toast.LENGTH_LONG).show();		    			    		
	            	myLocationOverlay.enableMyLocation(true);
	            	myLocationOverlay.setSnapToLocationEnabled(true);
	            }
	        	return true;
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
	        	if ( this.getClass().equals(MyCaminoMainActivity.class)) {
	        		return true;
	        	}	
	        	NavUtils.navigateUpFromSameTask(this);
                return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	// Action Bar
	@Override    
	public boolean onCreateOptionsMenu(Menu menu) {        // Inflate the menu; this adds items to the action bar if it is present.
	    // The menu provides the settings, share-location, show-location and Up items handled in
	    // onOptionsItemSelected.
	    getMenuInflater().inflate(R.menu.map, menu);
	    return true;    
	} 
	
	 // Fires after the onPause() method has finished
    @Override
    protected void onStop() {    	
        super.onStop();    
    }
	
    /**
     * Destroys all map objects. Ordering is not important.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        // Skipped when the map file failed to open in onCreate, since then the overlay, cache and
        // position were never created; each step relies on a field that onCreate set.
        if (continueMapView) {
	        destroyControls();
	        myLocationOverlay.disableMyLocation();
	        destroyTileCaches();
	        destroyMapViewPositions();
	        destroyMapViews();
	        AndroidResourceBitmap.clearResourceBitmaps();
		}
    }

    /**
     * Removes and destroys all layer handlers in the given LayerManager of the MapView. Note that all layer handlers are
     * destroyed as well, so these handlers shall not be used anymore afterwards.
     */
    protected void destroyLayers() {
        // Each layer is removed from the manager and then destroyed, so none can be used
        // afterwards.
        for (Layer layer : this.layerManager.getLayers()) {
            this.layerManager.getLayers().remove(layer);
            layer.onDestroy();
        }
    }

    /**
     * Empty hook; the scale bar needs no separate teardown here.
     */
    protected void destroyControls() {
    }

    /**
     * Destroys the MapViewPositions and the model.
     */
    protected void destroyMapViewPositions() {
        // Releases the position model taken from the MapView in createMapViewPosition.
        this.mapViewPosition.destroy();
    }

    /**
     * Destroys the MapViews and the model.
     */
    protected void destroyMapViews() {
        // Releases the MapView and its model; it is called after the position and cache are
        // destroyed.
        this.mapView.destroy();
    }

    /**
     * Destroys the TileCaches and the archives.
     */
    protected void destroyTileCaches() {
        // Releases the cache made in createTileCaches, whose persistent tiles remain for the next
        // run.
        this.tileCache.destroy();
    }
}
