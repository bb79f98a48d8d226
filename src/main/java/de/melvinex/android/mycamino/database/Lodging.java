package de.melvinex.android.mycamino.database;

/**
 * One lodging for the map markers: its row id, name, type (0 pilgrim office, 1 municipal albergue,
 * 2 parish albergue, 3 private hostel) and its own coordinates.
 */
public class Lodging {
	private final int _id;
	private final String lodgingname;
	private final int lodgingtype;
	private final double latitude;
	private final double longitude;

	public Lodging(int _id, String lodgingname, int lodgingtype, double latitude, double longitude) {
		this._id = _id;
		this.lodgingname = lodgingname;
		this.lodgingtype = lodgingtype;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int get_id() {
		return _id;
	}

	public String getLodgingname() {
		return lodgingname;
	}

	public int getLodgingtype() {
		return lodgingtype;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
