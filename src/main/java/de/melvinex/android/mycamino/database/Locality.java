/*
 * Holds everything stored for one locality as a mutable object: names and text, several distances,
 * altitude, a run of int amenity fields, coordinates, and several code fields. Every accessor
 * stores or returns its field unchanged, with no checks or derived values, so keeping fields
 * consistent with each other is up to whoever fills the object. The getter and setter for
 * distfromaltlast sit after all the others, apart from the other distances.
 */
package de.melvinex.android.mycamino.database;

public class Locality {
    /**
     * Starts at 0 until set_id is called.
     */
    private int _id;
    private String localityname;
    /**
     * Named desc; getDesc and setDesc expose it.
     */
    private String desc;
    /**
     * The distance fields are floats taken as given; nothing here relates them to one another or
     * recomputes one from the others.
     */
    private float distfromlast;
    private float distfromstjean;
    private float disttosantiago;
    /**
     * A float stored as given; no unit or range is checked.
     */
    private float altitude;
    /**
     * Longer text fields that stay null until set.
     */
    private String lodgingoverview;
    private String placesofinterest;
    /**
     * From fountain through campsite, every amenity field is an int rather than a boolean, so a
     * value such as 2 or -1 is stored as readily as 0 or 1.
     */
    private int fountain;
    private int atmbank;
    private int restaurant;
    private int cafe;
    private int grocery;
    private int hospital;
    private int pharmacy;
    private int postofc;
    private int bus;
    private int train;
    private int airport;
    private int church;
    private int sightseeing;
    private int pilgrimofc;
    private int munalbergue;
    private int albparroquial;
    private int privhostel;
    private int hotel;
    private int campsite;
    /**
     * Coordinates are doubles, unlike the float distances. A float keeps only about seven
     * significant digits, so 42.1234567 would be rounded to within about 0.000002, while a double
     * keeps it.
     */
    private double latitude;
    private double longitude;
    /**
     * Stored as text; no date parsing happens here.
     */
    private String dateupdated;
    /**
     * loctypecode and offroutecode are ints kept as given; their values are not defined or checked
     * here.
     */
    private int loctypecode;
    private String alternatename;
    private int offroutecode;
    /**
     * A String; nothing checks its length or case.
     */
    private String countrycode;
    /**
     * osmid is a String while osmtype is an int, so no numeric range limits the id.
     */
    private String osmid;
    private int osmtype;
    /**
     * Declared last, and its accessors come last in the class; like distfromlast, it is a float
     * stored as given.
     */
    private float distfromaltlast;


    public int get_id() {
        return _id;
    }

    public String getLocalityname() {
        return localityname;
    }

    public String getDesc() {
        return desc;
    }

    public float getDistfromlast() {
        return distfromlast;
    }

    public float getDistfromstjean() {
        return distfromstjean;
    }

    public float getDisttosantiago() {
        return disttosantiago;
    }

    public float getAltitude() {
        return altitude;
    }

    public String getLodgingoverview() {
        return lodgingoverview;
    }

    public String getPlacesofinterest() {
        return placesofinterest;
    }

    public int getFountain() {
        return fountain;
    }

    public int getAtmbank() {
        return atmbank;
    }

    public int getRestaurant() {
        return restaurant;
    }

    public int getCafe() {
        return cafe;
    }

    public int getGrocery() {
        return grocery;
    }

    public int getHospital() {
        return hospital;
    }

    public int getPharmacy() {
        return pharmacy;
    }

    public int getPostofc() {
        return postofc;
    }

    public int getBus() {
        return bus;
    }

    public int getTrain() {
        return train;
    }

    public int getAirport() {
        return airport;
    }

    public int getChurch() {
        return church;
    }

    public int getSightseeing() {
        return sightseeing;
    }

    public int getPilgrimofc() {
        return pilgrimofc;
    }

    public int getMunalbergue() {
        return munalbergue;
    }

    public int getAlbparroquial() {
        return albparroquial;
    }

    public int getPrivhostel() {
        return privhostel;
    }

    public int getHotel() {
        return hotel;
    }

    public int getCampsite() {
        return campsite;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDateupdated() {
        return dateupdated;
    }

    public int getLoctypecode() {
        return loctypecode;
    }

    public String getAlternatename() {
        return alternatename;
    }

    public int getOffroutecode() {
        return offroutecode;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public String getOsmid() {
        return osmid;
    }

    public int getOsmtype() {
        return osmtype;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setLocalityname(String localityname) {
        this.localityname = localityname;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDistfromlast(float distfromlast) {
        this.distfromlast = distfromlast;
    }

    public void setDistfromstjean(float distfromstjean) {
        this.distfromstjean = distfromstjean;
    }

    public void setDisttosantiago(float disttosantiago) {
        this.disttosantiago = disttosantiago;
    }

    /**
     * Takes a float, matching the field, so no conversion happens on the way in.
     */
    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public void setLodgingoverview(String lodgingoverview) {
        this.lodgingoverview = lodgingoverview;
    }

    public void setPlacesofinterest(String placesofinterest) {
        this.placesofinterest = placesofinterest;
    }

    public void setFountain(int fountain) {
        this.fountain = fountain;
    }

    public void setAtmbank(int atmbank) {
        this.atmbank = atmbank;
    }

    public void setRestaurant(int restaurant) {
        this.restaurant = restaurant;
    }

    public void setCafe(int cafe) {
        this.cafe = cafe;
    }

    public void setGrocery(int grocery) {
        this.grocery = grocery;
    }

    public void setHospital(int hospital) {
        this.hospital = hospital;
    }

    public void setPharmacy(int pharmacy) {
        this.pharmacy = pharmacy;
    }

    public void setPostofc(int postofc) {
        this.postofc = postofc;
    }

    public void setBus(int bus) {
        this.bus = bus;
    }

    public void setTrain(int train) {
        this.train = train;
    }

    public void setAirport(int airport) {
        this.airport = airport;
    }

    public void setChurch(int church) {
        this.church = church;
    }

    public void setSightseeing(int sightseeing) {
        this.sightseeing = sightseeing;
    }

    public void setPilgrimofc(int pilgrimofc) {
        this.pilgrimofc = pilgrimofc;
    }

    public void setMunalbergue(int munalbergue) {
        this.munalbergue = munalbergue;
    }

    public void setAlbparroquial(int albparroquial) {
        this.albparroquial = albparroquial;
    }

    public void setPrivhostel(int privhostel) {
        this.privhostel = privhostel;
    }

    public void setHotel(int hotel) {
        this.hotel = hotel;
    }

    public void setCampsite(int campsite) {
        this.campsite = campsite;
    }

    /**
     * Takes a double, so a coordinate passed in keeps its full precision.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDateupdated(String dateupdated) {
        this.dateupdated = dateupdated;
    }

    public void setLoctypecode(int loctypecode) {
        this.loctypecode = loctypecode;
    }

    public void setAlternatename(String alternatename) {
        this.alternatename = alternatename;
    }

    public void setOffroutecode(int offroutecode) {
        this.offroutecode = offroutecode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setOsmid(String osmid) {
        this.osmid = osmid;
    }

    public void setOsmtype(int osmtype) {
        this.osmtype = osmtype;
    }

    /**
     * The only getter placed after the setters; it works like getDistfromlast.
     */
    public float getDistfromaltlast() {
        return distfromaltlast;
    }

    public void setDistfromaltlast(float distfromaltlast) {
        this.distfromaltlast = distfromaltlast;
    }
}
