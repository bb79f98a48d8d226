package de.melvinex.android.mycamino.database;

/**
 * One forecast entry as WeatherDataParser fills it: date, day and time texts, temperatures in
 * whole degrees of the requested units, the short ("main") and long ("description") texts and the
 * condition code that picks the icon. Only the getters the header reads are here.
 */
public class Weather {
    private String datetext;
    private String daytext;
    private String timetext;
    private int maxtemp;
    private int mintemp;
    private int tempval;
    private String shortdesc;
    private String longdesc;
    private int weatherid;

    public void setDatetext(String datetext) {
        this.datetext = datetext;
    }

    public String getDaytext() {
        return daytext;
    }

    public void setDaytext(String daytext) {
        this.daytext = daytext;
    }

    public String getTimetext() {
        return timetext;
    }

    public void setTimetext(String timetext) {
        this.timetext = timetext;
    }

    public void setMaxtemp(int maxtemp) {
        this.maxtemp = maxtemp;
    }

    public void setMintemp(int mintemp) {
        this.mintemp = mintemp;
    }

    public int getTempval() {
        return tempval;
    }

    public void setTempval(int tempval) {
        this.tempval = tempval;
    }

    public String getShortdesc() {
        return shortdesc;
    }

    public void setShortdesc(String shortdesc) {
        this.shortdesc = shortdesc;
    }

    public void setLongdesc(String longdesc) {
        this.longdesc = longdesc;
    }

    public int getWeatherid() {
        return weatherid;
    }

    public void setWeatherid(int weatherid) {
        this.weatherid = weatherid;
    }
}
