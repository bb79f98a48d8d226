/*
 * Carries one diary entry as a plain mutable object. Each field has a getter and a setter that
 * store and return the value unchanged, with no checks. Int fields start at 0 and String fields at
 * null until set.
 */
package de.melvinex.android.mycamino.database;

public class Diary {
    private int _id;
    /**
     * Kept as a String; nothing here parses or checks its format.
     */
    private String datepost;
    private String titlepost;
    private int daynum;
    private String blogpost;
    /**
     * Plain int values; nothing here checks that they match any stored record.
     */
    private int lodgingidstayed;
    private int localityidstart;
    private int localityidend;
    /**
     * Both are ints rather than booleans, so any int value is accepted and returned as given.
     */
    private int withphotos;
    private int bloggedtag;

    public int get_id() {
        return _id;
    }

    public String getDatepost() {
        return datepost;
    }

    public String getTitlepost() {
        return titlepost;
    }

    public int getDaynum() {
        return daynum;
    }

    public String getBlogpost() {
        return blogpost;
    }

    public int getLodgingidstayed() {
        return lodgingidstayed;
    }

    public int getLocalityidstart() {
        return localityidstart;
    }

    public int getLocalityidend() {
        return localityidend;
    }

    public int getWithphotos() {
        return withphotos;
    }

    public int getBloggedtag() {
        return bloggedtag;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setDatepost(String datepost) {
        this.datepost = datepost;
    }

    public void setTitlepost(String titlepost) {
        this.titlepost = titlepost;
    }

    public void setDaynum(int daynum) {
        this.daynum = daynum;
    }

    public void setBlogpost(String blogpost) {
        this.blogpost = blogpost;
    }

    public void setLodgingidstayed(int lodgingidstayed) {
        this.lodgingidstayed = lodgingidstayed;
    }

    public void setLocalityidstart(int localityidstart) {
        this.localityidstart = localityidstart;
    }

    public void setLocalityidend(int localityidend) {
        this.localityidend = localityidend;
    }

    public void setWithphotos(int withphotos) {
        this.withphotos = withphotos;
    }

    public void setBloggedtag(int bloggedtag) {
        this.bloggedtag = bloggedtag;
    }
}
