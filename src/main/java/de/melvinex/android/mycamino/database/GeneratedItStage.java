/*
 * Holds one itinerary stage's values as a mutable object with a getter and setter per field and no
 * checks. It has the same stage fields as ItStage but no _id field, so it carries no row
 * identifier. Moving data between the two types means copying the fields one by one, since they
 * share no parent type.
 */
package de.melvinex.android.mycamino.database;

public class GeneratedItStage {
    private int daynum;
    private int localityidstart;
    private int localityidend;
    private int itineraryid;
    private String itstagename;
    /**
     * A float, so a total like 12.3 is stored as the nearest float value rather than exactly 12.3.
     */
    private float kmstotal;
    /**
     * Stored as text; no date parsing happens here.
     */
    private String stagedate;
    /**
     * The start and end names sit beside the start and end ids, and nothing keeps the two pairs in
     * step.
     */
    private String localitynamestart;
    private String localitynameend;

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

    public String getStagedate() {
        return stagedate;
    }

    public String getLocalitynamestart() {
        return localitynamestart;
    }

    public String getLocalitynameend() {
        return localitynameend;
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

    public void setStagedate(String stagedate) { this.stagedate = stagedate; }

    public void setLocalitynamestart(String localitynamestart) { this.localitynamestart = localitynamestart; }

    public void setLocalitynameend(String localitynameend) { this.localitynameend = localitynameend; }
}
