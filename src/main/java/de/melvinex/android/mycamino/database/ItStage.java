/*
 * Holds one itinerary stage, including its _id, as a mutable object whose getters and setters
 * store and return values unchanged. It matches GeneratedItStage field for field apart from _id.
 * Its members are ordered differently, with the stagedate accessors at the top.
 */
package de.melvinex.android.mycamino.database;

public class ItStage {
    /**
     * Stays 0 until set_id is called.
     */
    private int _id;
    private String itstagename;
    private int daynum;
    private int localityidstart;
    private int localityidend;
    private int itineraryid;
    /**
     * Stored as given; it is not computed from the start and end localities here.
     */
    private float kmstotal;
    /**
     * Plain text; no date format is enforced.
     */
    private String stagedate;
    /**
     * Kept apart from localityidstart and localityidend; setting one pair does not change the
     * other.
     */
    private String localitynamestart;
    private String localitynameend;

    public String getStagedate() {
        return stagedate;
    }

    public void setStagedate(String stagedate) { this.stagedate = stagedate; }

    public int get_id() {
        return _id;
    }

    public String getItstagename() {
        return itstagename;
    }

    public int getDaynum() {
        return daynum;
    }

    public int getLocalityidstart() {
        return localityidstart;
    }

    public int getLocalityidend() {
        return localityidend;
    }

    public int getItineraryid() {
        return itineraryid;
    }

    public float getKmstotal() {
        return kmstotal;
    }

    public String getLocalitynamestart() {
        return localitynamestart;
    }

    public String getLocalitynameend() {
        return localitynameend;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setItstagename(String itstagename) {
        this.itstagename = itstagename;
    }

    public void setDaynum(int daynum) {
        this.daynum = daynum;
    }

    public void setLocalityidstart(int localityidstart) {
        this.localityidstart = localityidstart;
    }

    public void setLocalityidend(int localityidend) {
        this.localityidend = localityidend;
    }

    public void setItineraryid(int itineraryid) {
        this.itineraryid = itineraryid;
    }

    public void setKmstotal(float kmstotal) {
        this.kmstotal = kmstotal;
    }

    public void setLocalitynamestart(String localitynamestart) { this.localitynamestart = localitynamestart; }

    public void setLocalitynameend(String localitynameend) { this.localitynameend = localitynameend; }
}
