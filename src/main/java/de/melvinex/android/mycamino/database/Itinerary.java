/*
 * Holds one itinerary's stored values as a mutable object with a getter and setter for each of its
 * thirteen fields, and no validation or derived values. Ints start at 0, floats at 0.0 and Strings
 * at null until set. An unset itinerary therefore reads as id 0 with no name.
 */
package de.melvinex.android.mycamino.database;

public class Itinerary {
    private int _id;
    private String itineraryname;
    /**
     * enabletag and usercreated are ints rather than booleans, so any int is kept as given.
     */
    private int enabletag;
    /**
     * daystotal and kmstotal are stored values; nothing here computes them from stages or
     * localities.
     */
    private int daystotal;
    private int localityidstart;
    private int localityidend;
    private float kmstotal;
    private int usercreated;
    /**
     * Both dates are plain Strings; no format is enforced.
     */
    private String dateupdated;
    private String datestart;
    /**
     * Stored as an int and returned unchanged; nothing here checks it against other records.
     */
    private int caminoid;
    private int itorsked;
    /**
     * A single String; any structure inside it is not parsed here.
     */
    private String referencelinks;

    public int get_id() {
        return _id;
    }

    public String getItineraryname() {
        return itineraryname;
    }

    public int getEnabletag() {
        return enabletag;
    }

    public int getDaystotal() {
        return daystotal;
    }

    public int getLocalityidstart() {
        return localityidstart;
    }

    public int getLocalityidend() {
        return localityidend;
    }

    public float getKmstotal() {
        return kmstotal;
    }

    public int getUsercreated() {
        return usercreated;
    }

    public String getDateupdated() {
        return dateupdated;
    }

    public String getDatestart() {
        return datestart;
    }

    public int getCaminoid() {
        return caminoid;
    }

    public int getItorsked() {
        return itorsked;
    }

    public String getReferencelinks() {
        return referencelinks;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setItineraryname(String itineraryname) {
        this.itineraryname = itineraryname;
    }

    public void setEnabletag(int enabletag) {
        this.enabletag = enabletag;
    }

    public void setDaystotal(int daystotal) {
        this.daystotal = daystotal;
    }

    public void setLocalityidstart(int localityidstart) {
        this.localityidstart = localityidstart;
    }

    public void setLocalityidend(int localityidend) {
        this.localityidend = localityidend;
    }

    public void setKmstotal(float kmstotal) {
        this.kmstotal = kmstotal;
    }

    public void setUsercreated(int usercreated) {
        this.usercreated = usercreated;
    }

    public void setDateupdated(String dateupdated) {
        this.dateupdated = dateupdated;
    }

    public void setDatestart(String datestart) {
        this.datestart = datestart;
    }

    public void setCaminoid(int caminoid) {
        this.caminoid = caminoid;
    }

    public void setItorsked(int itorsked) {
        this.itorsked = itorsked;
    }

    public void setReferencelinks(String referencelinks) {
        this.referencelinks = referencelinks;
    }
}
