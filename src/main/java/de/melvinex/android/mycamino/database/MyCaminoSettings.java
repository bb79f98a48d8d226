/*
 * Holds the user's settings as a mutable object with one getter and one setter per field, each
 * storing or returning the value unchanged. Ints start at 0 and Strings at null until set.
 */
package de.melvinex.android.mycamino.database;

public class MyCaminoSettings {
    private int userid;
    private String username;
    /**
     * Along with username, one of only two settings kept as a String; the other six are ints.
     */
    private String fontsize;
    /**
     * Stored as a plain int; nothing here limits it to a fixed set of values.
     */
    private int measureunits;
    private int usebloggertag;
    private int maptype;
    /**
     * An int rather than a boolean, so any value is stored as given.
     */
    private int wifionly;
    /**
     * Stored and returned as is; nothing here increments it.
     */
    private int lastnumused;

    public int getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getFontsize() {
        return fontsize;
    }

    public int getMeasureunits() {
        return measureunits;
    }

    public int getUsebloggertag() {
        return usebloggertag;
    }

    public int getMaptype() {
        return maptype;
    }

    public int getWifionly() {
        return wifionly;
    }

    public int getLastnumused() {
        return lastnumused;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFontsize(String fontsize) {
        this.fontsize = fontsize;
    }

    public void setMeasureunits(int measureunits) {
        this.measureunits = measureunits;
    }

    public void setUsebloggertag(int usebloggertag) {
        this.usebloggertag = usebloggertag;
    }

    public void setMaptype(int maptype) {
        this.maptype = maptype;
    }

    public void setWifionly(int wifionly) {
        this.wifionly = wifionly;
    }

    public void setLastnumused(int lastnumused) {
        this.lastnumused = lastnumused;
    }
}
