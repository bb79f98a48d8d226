package de.melvinex.android.mycamino.database;

/**
 * Plain holder for one camino record. Fields stay null or zero until their setters run, and no
 * setter validates its input.
 */
public class Camino {

	private String	caminoname;
	private int		_id;
	private String	caminodesc;
	private String	caminohistory;
	/**
	 * daysmin and daysmax are set independently, and nothing enforces daysmin <= daysmax.
	 */
	private int		daysmin;
	private int		daysmax;
	/**
	 * Ids of the start and end localities are kept as plain ints. No lookup or existence check
	 * happens here.
	 */
	private int		localityidstart;
	private int		localityidend;
	/**
	 * Float distance, so values like 0.1 km are not exact. Compare with a tolerance rather than
	 * ==.
	 */
	private float	kmstotal;
	/**
	 * Stored exactly as given, with no parsing of its contents.
	 */
	private String	waypoints;

	/**
	 * @return the _id
	 */
	public int get_id() {
		return _id;
	}

	/**
	 * @return the caminoname
	 */
	public String getCaminoname() {
		return caminoname;
	}

	/**
	 * @return the caminodesc
	 */
	public String getCaminodesc() {
		return caminodesc;
	}

	/**
	 * @return the caminohistory
	 */
	public String getCaminohistory() {
		return caminohistory;
	}

	/**
	 * @return the daysmin
	 */
	public int getDaysmin() {
		return daysmin;
	}

	/**
	 * @return the daysmax
	 */
	public int getDaysmax() {
		return daysmax;
	}

	/**
	 * @return the localityidstart
	 */
	public int getLocalityidstart() {
		return localityidstart;
	}

	/**
	 * @return the localityidend
	 */
	public int getLocalityidend() {
		return localityidend;
	}

	/**
	 * @return the kmstotal
	 */
	public float getKmstotal() {
		return kmstotal;
	}

	/**
	 * @return the waypoints
	 */
	public String getWaypoints() {
		return waypoints;
	}

	/**
	 * @param _id
	 *            the _id to set
	 */
	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * @param caminoname
	 *            the caminoname to set
	 */
	public void setCaminoname(String caminoname) {
		this.caminoname = caminoname;
	}

	/**
	 * @param caminodesc
	 *            the caminodesc to set
	 */
	public void setCaminodesc(String caminodesc) {
		this.caminodesc = caminodesc;
	}

	/**
	 * @param caminohistory
	 *            the caminohistory to set
	 */
	public void setCaminohistory(String caminohistory) {
		this.caminohistory = caminohistory;
	}

	/**
	 * @param daysmin
	 *            the daysmin to set
	 */
	public void setDaysmin(int daysmin) {
		this.daysmin = daysmin;
	}

	/**
	 * @param daysmax
	 *            the daysmax to set
	 */
	public void setDaysmax(int daysmax) {
		this.daysmax = daysmax;
	}

	/**
	 * @param localityidstart
	 *            the localityidstart to set
	 */
	public void setLocalityidstart(int localityidstart) {
		this.localityidstart = localityidstart;
	}

	/**
	 * @param localityidend
	 *            the localityidend to set
	 */
	public void setLocalityidend(int localityidend) {
		this.localityidend = localityidend;
	}

	/**
	 * @param kmstotal
	 *            the kmstotal to set
	 */
	public void setKmstotal(float kmstotal) {
		this.kmstotal = kmstotal;
	}

	/**
	 * @param waypoints
	 *            the waypoints to set
	 */
	public void setWaypoints(String waypoints) {
		this.waypoints = waypoints;
	}
}
