package de.melvinex.android.mycamino.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.maps.model.LatLng;

import de.melvinex.android.mycamino.utilities.DateUtilities;
import de.melvinex.android.mycamino.utilities.NumberformatUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The app's one database. On first open it runs assets/mycamino.sql, which creates and fills the
 * tables LOCALITY, LODGING, ITINERARY, ITSTAGE and MYCAMINOSETTINGS.
 *
 * Localities are stored in route order, so a larger _id lies further along the route. OFFROUTECODE
 * tells where a locality lies: below 4 on the registered route (0 plain, 1 where an alternative
 * route forks off, 2 where it joins again, 3 a place the alternative does not pass), 4 and 5 on the
 * alternative route (4 its last place before the join), 6 off route. The places of an alternative
 * come right after its fork, before the registered-route places it skips. DISTFROMLAST is the leg
 * from the previous registered-route place (for 6 the side leg to the place), DISTFROMALTLAST the
 * leg on the alternative route (at a join: from the last alternative place).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "mycamino.db";
	private static final int DB_VERSION = 1;
	private static final String SQL_ASSET = "mycamino.sql";

	private static DatabaseHelper sInstance;

	private final Context mContext;
	private SQLiteDatabase myDataBase;

	/**
	 * One instance per application (a new application, as in each Robolectric test, gets a new
	 * one).
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sInstance == null || sInstance.mContext != app) {
			if (sInstance != null) {
				sInstance.close();
			}
			sInstance = new DatabaseHelper(app);
		}
		return sInstance;
	}

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Statements end with ';' at the end of a line; lines starting with "--" are comments.
		try (InputStream in = mContext.getAssets().open(SQL_ASSET);
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				if (trimmed.isEmpty() || trimmed.startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				if (trimmed.endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read assets/" + SQL_ASSET, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void openDataBase() {
		if (myDataBase == null || !myDataBase.isOpen()) {
			myDataBase = getWritableDatabase();
		}
	}

	/** The open database, opened first if needed; the fragments run their transactions on it. */
	public synchronized SQLiteDatabase getMyDataBase() {
		openDataBase();
		return myDataBase;
	}

	@Override
	public synchronized void close() {
		super.close();
		myDataBase = null;
	}

	private static String[] args(Object... values) {
		String[] a = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			a[i] = String.valueOf(values[i]);
		}
		return a;
	}

	///////////////////////////// ITINERARIES AND STAGES /////////////////////////////

	public Cursor getAllEnabledItSkedCursorSort() {
		return getMyDataBase().rawQuery("SELECT _id, ITINERARYNAME, ITORSKED, USERCREATED, DATESTART, "
				+ "LOCALITYIDSTART, LOCALITYIDEND FROM ITINERARY WHERE ENABLETAG = ? ORDER BY _id", args(1));
	}

	/**
	 * The stages of an itinerary in day order with the names of their localities. A rest or extra
	 * day (start equals end) gets an empty end name. For a schedule (itorsked 1) each stage is dated
	 * datestart plus daynum-1 days ("dd-MM-yyyy"); an itinerary's stages have no date (null).
	 */
	public ArrayList<ItStage> getItStagesByItIdList(int itid, int itorsked, String datestart) {
		ArrayList<ItStage> list = new ArrayList<ItStage>();
		Cursor c = getMyDataBase().rawQuery("SELECT s._id, s.ITSTAGENAME, s.DAYNUM, s.LOCALITYIDSTART, "
				+ "s.LOCALITYIDEND, s.ITINERARYID, s.KMSTOTAL, ls.LOCALITYNAME AS NAMESTART, "
				+ "le.LOCALITYNAME AS NAMEEND FROM ITSTAGE s "
				+ "LEFT JOIN LOCALITY ls ON ls._id = s.LOCALITYIDSTART "
				+ "LEFT JOIN LOCALITY le ON le._id = s.LOCALITYIDEND "
				+ "WHERE s.ITINERARYID = ? ORDER BY s.DAYNUM, s._id", args(itid));
		try {
			while (c.moveToNext()) {
				ItStage stage = new ItStage();
				stage.set_id(c.getInt(0));
				stage.setItstagename(c.getString(1));
				stage.setDaynum(c.getInt(2));
				stage.setLocalityidstart(c.getInt(3));
				stage.setLocalityidend(c.getInt(4));
				stage.setItineraryid(c.getInt(5));
				stage.setKmstotal(c.getFloat(6));
				stage.setLocalitynamestart(c.getString(7));
				stage.setLocalitynameend(stage.getLocalityidstart() == stage.getLocalityidend() ? "" : c.getString(8));
				stage.setStagedate(itorsked == 1
						? DateUtilities.getDateAfterNDays(datestart, DateUtilities.STORED_DATE_FORMAT, stage.getDaynum() - 1) : null);
				list.add(stage);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The stored stages of an itinerary or schedule, dated as getItStagesByItIdList does. */
	public ArrayList<ItStage> getItStagesByItIdListforPrint(int itid) {
		int itorsked = 0;
		String datestart = null;
		Cursor c = getMyDataBase().rawQuery("SELECT ITORSKED, DATESTART FROM ITINERARY WHERE _id = ?", args(itid));
		try {
			if (c.moveToFirst()) {
				itorsked = c.getInt(0);
				datestart = c.getString(1);
			}
		} finally {
			c.close();
		}
		return getItStagesByItIdList(itid, itorsked, datestart);
	}

	private String queryString(String sql, String[] selectionArgs) {
		Cursor c = getMyDataBase().rawQuery(sql, selectionArgs);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private int queryInt(String sql, String[] selectionArgs, int fallback) {
		Cursor c = getMyDataBase().rawQuery(sql, selectionArgs);
		try {
			return c.moveToFirst() ? c.getInt(0) : fallback;
		} finally {
			c.close();
		}
	}

	/** null when there is no such itinerary. */
	public String getItineraryName(int itid) {
		return queryString("SELECT ITINERARYNAME FROM ITINERARY WHERE _id = ?", args(itid));
	}

	/** 0 when there is no such itinerary. */
	public int getStartingLocality(int itid) {
		return queryInt("SELECT LOCALITYIDSTART FROM ITINERARY WHERE _id = ?", args(itid), 0);
	}

	/** 0 when there is no such itinerary. */
	public int getEndLocality(int itid) {
		return queryInt("SELECT LOCALITYIDEND FROM ITINERARY WHERE _id = ?", args(itid), 0);
	}

	/** Only user-created itineraries and schedules may be deleted. */
	public boolean checkItineraryDeletable(int itid) {
		return queryInt("SELECT USERCREATED FROM ITINERARY WHERE _id = ?", args(itid), 0) != 0;
	}

	/** Deletes a user-created itinerary or schedule with its stages; system ones stay. */
	public void deleteItineraryAndItStages(int itid) {
		if (!checkItineraryDeletable(itid)) {
			return;
		}
		SQLiteDatabase db = getMyDataBase();
		db.beginTransaction();
		try {
			db.delete("ITSTAGE", "ITINERARYID = ?", args(itid));
			db.delete("ITINERARY", "_id = ? AND USERCREATED <> 0", args(itid));
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Stores the edited header of an itinerary or schedule. visibleDate is the first stage's date;
	 * it becomes the schedule's start date (an itinerary passes null and keeps its DATESTART).
	 */
	public void updateUserItinerarySchedule(int itid, int numstages, int startLocId, int endLocId,
			float totalkms, String moddate, String visibleDate) {
		ContentValues values = new ContentValues();
		values.put("DAYSTOTAL", numstages);
		values.put("LOCALITYIDSTART", startLocId);
		values.put("LOCALITYIDEND", endLocId);
		values.put("KMSTOTAL", NumberformatUtilities.floatToOneDec(totalkms));
		values.put("DATEUPDATED", moddate);
		if (visibleDate != null) {
			values.put("DATESTART", visibleDate);
		}
		getMyDataBase().update("ITINERARY", values, "_id = ?", args(itid));
	}

	public void deleteItStagesForItId(int itid) {
		getMyDataBase().delete("ITSTAGE", "ITINERARYID = ?", args(itid));
	}

	/** Returns the new stage's row id. */
	public long createItStage(String itstagename, int daynum, int startLocId, int endLocId, int itid, float kmstotal) {
		ContentValues values = new ContentValues();
		values.put("ITSTAGENAME", itstagename);
		values.put("DAYNUM", daynum);
		values.put("LOCALITYIDSTART", startLocId);
		values.put("LOCALITYIDEND", endLocId);
		values.put("ITINERARYID", itid);
		values.put("KMSTOTAL", kmstotal);
		return getMyDataBase().insertOrThrow("ITSTAGE", null, values);
	}

	/** A new schedule (the caller passes itorsked 1 and its start date); returns its row id. */
	public long createUserSchedule(String itineraryname, int daystotal, int startLocId, int endLocId, float kmstotal,
			int enabletag, int usercreated, String dateupdated, String datestart, int caminoid, int itorsked) {
		ContentValues values = new ContentValues();
		values.put("ITINERARYNAME", itineraryname);
		values.put("ENABLETAG", enabletag);
		values.put("DAYSTOTAL", daystotal);
		values.put("LOCALITYIDSTART", startLocId);
		values.put("LOCALITYIDEND", endLocId);
		values.put("KMSTOTAL", NumberformatUtilities.floatToOneDec(kmstotal));
		values.put("USERCREATED", usercreated);
		values.put("DATEUPDATED", dateupdated);
		values.put("DATESTART", datestart);
		values.put("CAMINOID", caminoid);
		values.put("ITORSKED", itorsked);
		return getMyDataBase().insertOrThrow("ITINERARY", null, values);
	}

	/** A new itinerary (the caller passes itorsked 0 and no date): the same row; returns its id. */
	public long createUserItinerary(String itineraryname, int daystotal, int startLocId, int endLocId, float kmstotal,
			int enabletag, int usercreated, String dateupdated, String datestart, int caminoid, int itorsked) {
		return createUserSchedule(itineraryname, daystotal, startLocId, endLocId, kmstotal, enabletag, usercreated,
				dateupdated, datestart, caminoid, itorsked);
	}

	/** The position of the row with _id itid in the cursor, 0 if it has none. */
	public int getGeneratedItCursorPosition(Cursor cursor, int itid) {
		int idColumn = cursor.getColumnIndex("_id");
		for (int pos = 0; cursor.moveToPosition(pos); pos++) {
			if (cursor.getInt(idColumn) == itid) {
				return pos;
			}
		}
		return 0;
	}

	public int getMyCaminoSettingsLastNumUsed() {
		return queryInt("SELECT LASTNUMUSED FROM MYCAMINOSETTINGS ORDER BY USERID LIMIT 1", null, 0);
	}

	public void updateMyCaminoSettingsLastNumUsed(int lastnumused) {
		ContentValues values = new ContentValues();
		values.put("LASTNUMUSED", lastnumused);
		getMyDataBase().update("MYCAMINOSETTINGS", values, null, null);
	}

	/**
	 * The stages of a new itinerary from startLocId to endLocId, the first dated startDate
	 * ("dd-MM-yyyy") and each next one a day later. The stops are those of base itinerary itId
	 * (stage starts and ends) lying between the two localities, skipping a stop that cannot be
	 * reached from the previous one (the other branch of an alternative route); itId 0 means no
	 * base, which gives one stage from start to end.
	 */
	public ArrayList<GeneratedItStage> getGenItStagesByItIdBetweenStartEndLocIdList(int itId, String startDate,
			int startLocId, int endLocId) {
		ArrayList<Integer> stops = new ArrayList<Integer>();
		stops.add(startLocId);
		if (itId > 0) {
			Cursor c = getMyDataBase().rawQuery("SELECT LOCALITYIDSTART FROM ITSTAGE WHERE ITINERARYID = ? "
					+ "AND LOCALITYIDSTART > ? AND LOCALITYIDSTART < ? UNION SELECT LOCALITYIDEND FROM ITSTAGE "
					+ "WHERE ITINERARYID = ? AND LOCALITYIDEND > ? AND LOCALITYIDEND < ? ORDER BY 1",
					args(itId, startLocId, endLocId, itId, startLocId, endLocId));
			try {
				while (c.moveToNext()) {
					int stop = c.getInt(0);
					if (getDistance(stops.get(stops.size() - 1), stop) > 0) {
						stops.add(stop);
					}
				}
			} finally {
				c.close();
			}
		}
		stops.add(endLocId);

		ArrayList<GeneratedItStage> stages = new ArrayList<GeneratedItStage>();
		for (int i = 0; i + 1 < stops.size(); i++) {
			int from = stops.get(i);
			int to = stops.get(i + 1);
			GeneratedItStage stage = new GeneratedItStage();
			stage.setDaynum(i + 1);
			stage.setItineraryid(itId);
			stage.setLocalityidstart(from);
			stage.setLocalityidend(to);
			stage.setLocalitynamestart(getLocalityName(from));
			stage.setLocalitynameend(getLocalityName(to));
			stage.setItstagename(stage.getLocalitynamestart() + " - " + stage.getLocalitynameend());
			stage.setKmstotal(getDistance(from, to));
			stage.setStagedate(DateUtilities.getDateAfterNDays(startDate, DateUtilities.STORED_DATE_FORMAT, i));
			stages.add(stage);
		}
		return stages;
	}

	/**
	 * The walking distance between two localities by the rules of
	 * ItstageFragment.getDistanceForInsert: the registered route when both lie on it, otherwise the
	 * alternative route; 0 when the start lies on the alternative and the end on the registered
	 * route before the join.
	 */
	private float getDistance(int startLocId, int endLocId) {
		ArrayList<ItStageLocCumDist> list = setCumdistrrar(startLocId, endLocId);
		if (list.isEmpty()) {
			return 0f;
		}
		ItStageLocCumDist last = list.get(list.size() - 1);
		boolean startIsRR = !isOnAltRoute(list.get(0).getOffroutecd());
		boolean endIsRR = !isOnAltRoute(last.getOffroutecd());
		float distance;
		if (startIsRR) {
			distance = endIsRR ? last.getRrcumdist() : last.getArcumdist();
		} else if (endIsRR) {
			distance = last.isPassedJoin() ? last.getArcumdist() : 0f;
		} else {
			distance = last.getArcumdist();
		}
		return NumberformatUtilities.floatToOneDec(distance);
	}

	private static boolean isOnAltRoute(int offroutecode) {
		return offroutecode == 4 || offroutecode == 5;
	}

	///////////////////////////// LOCALITIES /////////////////////////////

	private static final String LOCALITY_RANGE = "SELECT * FROM LOCALITY WHERE _id BETWEEN ? AND ? ORDER BY _id";

	public Cursor getAllLocalitiesCursorSort() {
		return getMyDataBase().rawQuery("SELECT * FROM LOCALITY ORDER BY _id", null);
	}

	/** The localities from one id to another, both included, in route order. */
	public Cursor getLocalitiesByLocIdCursor(int fromLocId, int toLocId) {
		return getMyDataBase().rawQuery(LOCALITY_RANGE, args(fromLocId, toLocId));
	}

	/** The localities from one id to another, both included, in route order. */
	public Cursor getLocalitiesBetweenIncludingLocIdCursor(int startLocId, int endLocId) {
		return getMyDataBase().rawQuery(LOCALITY_RANGE, args(startLocId, endLocId));
	}

	/** All localities in id order: the locality with id i is at index i-1. */
	public ArrayList<Locality> getAllLocalitiesArrayList() {
		return toLocalityList(getAllLocalitiesCursorSort());
	}

	/** The localities from one id to another, both included, in route order. */
	public ArrayList<Locality> getLocidBetweenStartEndValues(int fromLocId, int toLocId) {
		return toLocalityList(getMyDataBase().rawQuery(LOCALITY_RANGE, args(fromLocId, toLocId)));
	}

	/** The stops (stage starts and ends) of an itinerary, in route order. */
	public ArrayList<Locality> getLocidBetweenStartEndItinerary(int itid) {
		return toLocalityList(getMyDataBase().rawQuery("SELECT * FROM LOCALITY WHERE _id IN "
				+ "(SELECT LOCALITYIDSTART FROM ITSTAGE WHERE ITINERARYID = ? "
				+ "UNION SELECT LOCALITYIDEND FROM ITSTAGE WHERE ITINERARYID = ?) ORDER BY _id", args(itid, itid)));
	}

	/** null when there is no such locality. */
	public String getLocalityName(int locid) {
		return queryString("SELECT LOCALITYNAME FROM LOCALITY WHERE _id = ?", args(locid));
	}

	/** The locality's coordinates; (0, 0) when there is no such locality. */
	public LatLng getLocalityLatLong(int locid) {
		Cursor c = getMyDataBase().rawQuery("SELECT LATITUDE, LONGITUDE FROM LOCALITY WHERE _id = ?", args(locid));
		try {
			return c.moveToFirst() ? new LatLng(c.getDouble(0), c.getDouble(1)) : new LatLng(0, 0);
		} finally {
			c.close();
		}
	}

	/**
	 * One entry per locality from startLocId to endLocId, in the order of the locality cursors
	 * (CustomCursorAdapterLocality reads it by cursor position):
	 * rrcumdist is the distance from the first row along the registered route, arcumdist along the
	 * alternative route (the same as the registered one before the fork and after the join, plus
	 * the alternative legs in between); an off-route place (6) adds nothing. showrrcumdist and
	 * showarcumdist say which of them means something at that row (a span starting on the
	 * alternative has no registered-route distance, one starting at a place the alternative skips
	 * has no alternative distance; the alternative figure is shown at the fork, on the alternative
	 * and from the join on). passedJoin is set from the join on when the span holds the
	 * alternative route. msgstr is the caption: the OFFROUTECODE, or -1 (none) on a plain
	 * registered-route place.
	 */
	public ArrayList<ItStageLocCumDist> setCumdistrrar(int startLocId, int endLocId) {
		ArrayList<ItStageLocCumDist> list = new ArrayList<ItStageLocCumDist>();
		Cursor c = getMyDataBase().rawQuery("SELECT _id, OFFROUTECODE, DISTFROMLAST, DISTFROMALTLAST FROM LOCALITY "
				+ "WHERE _id BETWEEN ? AND ? ORDER BY _id", args(startLocId, endLocId));
		try {
			float rr = 0f;
			float ar = 0f;
			boolean rrValid = true;
			boolean arValid = true;
			boolean altInSpan = false;
			boolean passedJoin = false;
			while (c.moveToNext()) {
				int code = c.getInt(1);
				float fromLast = c.getFloat(2);
				float fromAltLast = c.getFloat(3);
				if (c.isFirst()) {
					// the start row: nothing walked yet
					rrValid = !isOnAltRoute(code);
					arValid = code != 3;
					altInSpan = isOnAltRoute(code) || code == 1;
				} else {
					switch (code) {
					case 1: // fork
						altInSpan = true;
						rr += fromLast;
						ar += fromLast;
						break;
					case 3: // registered route only
						rr += fromLast;
						break;
					case 4: // alternative route
					case 5:
						ar += fromAltLast;
						break;
					case 2: // join: each route arrives by its own leg
						rr += fromLast;
						ar += fromAltLast;
						passedJoin = altInSpan && arValid;
						break;
					case 6: // off route: a side leg, not part of the totals
						break;
					default:
						rr += fromLast;
						ar += fromLast;
						break;
					}
				}
				ItStageLocCumDist entry = new ItStageLocCumDist();
				entry.setLocid(c.getInt(0));
				entry.setOffroutecd(code);
				entry.setRrcumdist(rrValid ? rr : 0f);
				entry.setArcumdist(arValid ? ar : 0f);
				entry.setShowrrcumdist(rrValid && !isOnAltRoute(code));
				entry.setShowarcumdist(arValid && (code == 1 || isOnAltRoute(code) || (passedJoin && code != 6)));
				entry.setPassedJoin(passedJoin);
				entry.setMsgstr(code == 0 ? -1 : code);
				list.add(entry);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static ArrayList<Locality> toLocalityList(Cursor c) {
		ArrayList<Locality> list = new ArrayList<Locality>();
		try {
			while (c.moveToNext()) {
				list.add(cursorToLocality(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static Locality cursorToLocality(Cursor c) {
		Locality l = new Locality();
		l.set_id(c.getInt(c.getColumnIndexOrThrow("_id")));
		l.setLocalityname(c.getString(c.getColumnIndexOrThrow("LOCALITYNAME")));
		l.setDesc(c.getString(c.getColumnIndexOrThrow("DESCRIPTION")));
		l.setDistfromlast(c.getFloat(c.getColumnIndexOrThrow("DISTFROMLAST")));
		l.setDistfromaltlast(c.getFloat(c.getColumnIndexOrThrow("DISTFROMALTLAST")));
		l.setDistfromstjean(c.getFloat(c.getColumnIndexOrThrow("DISTFROMSTJEAN")));
		l.setDisttosantiago(c.getFloat(c.getColumnIndexOrThrow("DISTTOSANTIAGO")));
		l.setAltitude(c.getFloat(c.getColumnIndexOrThrow("ALTITUDE")));
		l.setLodgingoverview(c.getString(c.getColumnIndexOrThrow("LODGINGOVERVIEW")));
		l.setPlacesofinterest(c.getString(c.getColumnIndexOrThrow("PLACESOFINTEREST")));
		l.setFountain(c.getInt(c.getColumnIndexOrThrow("FOUNTAIN")));
		l.setAtmbank(c.getInt(c.getColumnIndexOrThrow("ATMBANK")));
		l.setRestaurant(c.getInt(c.getColumnIndexOrThrow("RESTAURANT")));
		l.setCafe(c.getInt(c.getColumnIndexOrThrow("CAFE")));
		l.setGrocery(c.getInt(c.getColumnIndexOrThrow("GROCERY")));
		l.setHospital(c.getInt(c.getColumnIndexOrThrow("HOSPITAL")));
		l.setPharmacy(c.getInt(c.getColumnIndexOrThrow("PHARMACY")));
		l.setPostofc(c.getInt(c.getColumnIndexOrThrow("POSTOFC")));
		l.setBus(c.getInt(c.getColumnIndexOrThrow("BUS")));
		l.setTrain(c.getInt(c.getColumnIndexOrThrow("TRAIN")));
		l.setAirport(c.getInt(c.getColumnIndexOrThrow("AIRPORT")));
		l.setChurch(c.getInt(c.getColumnIndexOrThrow("CHURCH")));
		l.setSightseeing(c.getInt(c.getColumnIndexOrThrow("SIGHTSEEING")));
		l.setPilgrimofc(c.getInt(c.getColumnIndexOrThrow("PILGRIMOFC")));
		l.setMunalbergue(c.getInt(c.getColumnIndexOrThrow("MUNALBERGUE")));
		l.setAlbparroquial(c.getInt(c.getColumnIndexOrThrow("ALBPARROQUIAL")));
		l.setPrivhostel(c.getInt(c.getColumnIndexOrThrow("PRIVHOSTEL")));
		l.setHotel(c.getInt(c.getColumnIndexOrThrow("HOTEL")));
		l.setCampsite(c.getInt(c.getColumnIndexOrThrow("CAMPSITE")));
		l.setLatitude(c.getDouble(c.getColumnIndexOrThrow("LATITUDE")));
		l.setLongitude(c.getDouble(c.getColumnIndexOrThrow("LONGITUDE")));
		l.setDateupdated(c.getString(c.getColumnIndexOrThrow("DATEUPDATED")));
		l.setLoctypecode(c.getInt(c.getColumnIndexOrThrow("LOCTYPECODE")));
		l.setAlternatename(c.getString(c.getColumnIndexOrThrow("ALTERNATENAME")));
		l.setOffroutecode(c.getInt(c.getColumnIndexOrThrow("OFFROUTECODE")));
		l.setCountrycode(c.getString(c.getColumnIndexOrThrow("COUNTRYCODE")));
		l.setOsmid(c.getString(c.getColumnIndexOrThrow("OSMID")));
		l.setOsmtype(c.getInt(c.getColumnIndexOrThrow("OSMTYPE")));
		return l;
	}

	///////////////////////////// LODGINGS /////////////////////////////

	private static final String LODGING_WITH_LOCNAME = "SELECT g.*, l.LOCALITYNAME FROM LODGING g "
			+ "JOIN LOCALITY l ON l._id = g.LOCALITYID ";

	/** All lodgings with their locality's name, in route order; bikeOnly keeps those that take bikes. */
	public Cursor getAllLodgingsWithLocnameCursorSort(boolean bikeOnly) {
		return getMyDataBase().rawQuery(LODGING_WITH_LOCNAME + (bikeOnly ? "WHERE g.BIKE = 1 " : "")
				+ "ORDER BY g.LOCALITYID, g.LODGINGTYPE, g._id", null);
	}

	/** The lodgings of one locality with its name; bikeOnly keeps those that take bikes. */
	public Cursor getLodgingsWithLocnameByLocIdCursor(int locid, boolean bikeOnly) {
		return getMyDataBase().rawQuery(LODGING_WITH_LOCNAME + "WHERE g.LOCALITYID = ? "
				+ (bikeOnly ? "AND g.BIKE = 1 " : "") + "ORDER BY g.LODGINGTYPE, g._id", args(locid));
	}

	/** The lodgings of one locality for the map; locid 0 gives all lodgings. */
	public ArrayList<Lodging> getLodgingsInLocId(int locid) {
		ArrayList<Lodging> list = new ArrayList<Lodging>();
		Cursor c = getMyDataBase().rawQuery("SELECT _id, LODGINGNAME, LODGINGTYPE, LATITUDE, LONGITUDE FROM LODGING "
				+ (locid == 0 ? "" : "WHERE LOCALITYID = ? ") + "ORDER BY LOCALITYID, LODGINGTYPE, _id",
				locid == 0 ? null : args(locid));
		try {
			while (c.moveToNext()) {
				list.add(new Lodging(c.getInt(0), c.getString(1), c.getInt(2), c.getDouble(3), c.getDouble(4)));
			}
		} finally {
			c.close();
		}
		return list;
	}
}
