package de.melvinex.android.mycamino.weather;

import android.util.Log;

import de.melvinex.android.mycamino.database.Weather;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherDataParser {
	
	private static final String LOG_TAG = "WeatherDataParser";
	
	/**
	 * Reparses the whole string on each call. Throws JSONException when "list", the entry at
	 * dayIndex, "temp" or "max" is missing.
	 */
	public static double getMaxTemperatureForDay(String weatherJsonStr, int dayIndex)
			throws JSONException {
			JSONObject weatherJson = new JSONObject(weatherJsonStr);
			JSONArray weatherArray = weatherJson.getJSONArray("list");
			JSONObject dayForecast = weatherArray.getJSONObject(dayIndex);
			JSONObject temperatureObject = dayForecast.getJSONObject("temp");
			double high = temperatureObject.getDouble("max");
			return high;
	}

    /**
     * Format a unix timestamp as day of week, month and day.
     */
    private String getReadableDateString(long time){
        // Because the API returns a unix timestamp (measured in seconds),
        // it must be converted to milliseconds in order to be converted to valid date.
        Date date = new Date(time * 1000);
        // Uses the device's default locale and time zone, so output such as "Mon, Jun 3" changes
        // with device settings.
        SimpleDateFormat format = new SimpleDateFormat("E, MMM d");
        return format.format(date);
    }

    /**
     * Prepare the weather date to display as strings date
     */
    private String getReadableMonthDayString(long time){
        // "dt" is in seconds, so 1700000000 becomes 1700000000000 milliseconds before formatting.
        Date date = new Date(time * 1000);
        SimpleDateFormat format = new SimpleDateFormat("MMM d");
        return format.format(date);
    }

    /**
     * Prepare the weather dayofweek to display as strings date
     */
    private String getReadableDayOfWeekString(long time){
        Date date = new Date(time * 1000);
        SimpleDateFormat format = new SimpleDateFormat("EEE");
        return format.format(date);
    }

    /**
     * Prepare the weather time to display as strings date
     */
    private String getReadableTimeString(long time){
        Date date = new Date(time * 1000);
        // Uses a 24-hour clock in the default time zone, giving text like "15:00".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * Prepare the weather high/lows for presentation.
     */
    private String formatHighLows(double high, double low) {
        // Math.round rounds halves up, so 12.5 gives 13 and -2.5 gives -2, and the result reads
        // "13/-2".
        long roundedHigh = Math.round(high);
        long roundedLow = Math.round(low);

        String highLowStr = roundedHigh + "/" + roundedLow;
        return highLowStr;
    }

    /**
     * Take the String representing the complete forecast in JSON Format and
     * pull out the data we need to construct the Weather objects.
     *
     * Fortunately parsing is easy:  constructor takes the JSON string and converts it
     * into an Object hierarchy for us.
     */
    public Weather[] getWeatherDataFromJson(
            String forecastJsonStr, int count) throws JSONException {

        // These are the names of the JSON objects that need to be extracted.
        final String OWM_ERROR = "cod";
        final String OWM_LIST = "list";
        final String OWM_TIME = "dt";
        final String OWM_MAIN = "main";
        final String OWM_TEMP_MAX = "temp_max";
        final String OWM_TEMP_MIN = "temp_min";
        final String OWM_TEMP = "temp";
        final String OWM_WEATHER = "weather";
        final String OWM_WEATHER_ID = "id";
        final String OWM_WEATHER_MAIN = "main";
        final String OWM_WEATHER_DESCRIPTION = "description";

        // count must be at least the number of entries in "list". More entries overflow the array
        // at weatherList[i], and fewer leave trailing null slots.
        Weather[] weatherList = new Weather[count]; 

        // Cant parse a null string
        if (forecastJsonStr == null) {
            return null;
        }

        JSONObject forecastJson = new JSONObject(forecastJsonStr);

        // Check if this is good Json with data and weatherlist
        String location = forecastJson.getString(OWM_ERROR);
        if (location.equals("404")) {
            return null;
        }

        JSONArray weatherArray = forecastJson.getJSONArray(OWM_LIST);

        for(int i = 0; i < weatherArray.length(); i++) {
            long timestamp;
            String dateTextMonthday;
            String dateTextDayofweek;
            String dateTextTime;
            double high;
            double low;
            double temp;
            String description;
            String iconname;
            int weatherid;

            // Get the JSON object representing the forecast entry
            JSONObject weatherObject = weatherArray.getJSONObject(i);

            // Get the unixtime timestamp
            timestamp = weatherObject.getLong(OWM_TIME);
            Log.v(LOG_TAG, "dateTime: " + timestamp);

            // Get the MonthDay string for showing our data
            dateTextMonthday = getReadableMonthDayString(timestamp);
            Log.v(LOG_TAG, "monthday: " + dateTextMonthday);

            // Get the DayOfWeek string for showing our data
            dateTextDayofweek = getReadableDayOfWeekString(timestamp);
            Log.v(LOG_TAG, "dayofweek: " + dateTextDayofweek);

            // Get the time string for showing our data
            dateTextTime = getReadableTimeString(timestamp);
            Log.v(LOG_TAG, "time: " + dateTextTime);

            // description is in a child array called "weather", which is 1 element long.
            JSONObject weatherDetails = weatherObject.getJSONArray(OWM_WEATHER).getJSONObject(0);
            // The short description holds the "main" field, and the long description holds the
            // "description" field.
            description = weatherDetails.getString(OWM_WEATHER_MAIN);
            iconname = weatherDetails.getString(OWM_WEATHER_DESCRIPTION);
            weatherid = weatherDetails.getInt(OWM_WEATHER_ID);


            // Temperatures
            JSONObject temperatures = weatherObject.getJSONObject(OWM_MAIN);
            high = temperatures.getDouble(OWM_TEMP_MAX);
            low = temperatures.getDouble(OWM_TEMP_MIN);
            temp = temperatures.getDouble(OWM_TEMP);

            // Round temperatures to whole degrees
            int hightemp = (int)Math.round(high);
            int lowtemp = (int)Math.round(low);
            int temperature = (int)Math.round(temp);

            // Set parameters for fill weatherobject
            Weather item = new Weather();
            // The slot index matches the position in "list", so the array keeps the API's order.
            weatherList[i] = item;
            item.setDatetext(dateTextMonthday);
            item.setDaytext(dateTextDayofweek);
            item.setTimetext(dateTextTime);
            item.setMaxtemp(hightemp);
            item.setMintemp(lowtemp);
            item.setTempval(temperature);
            item.setShortdesc(description);
            item.setLongdesc(iconname);
            item.setWeatherid(weatherid);
        }

        return weatherList;
    }
}
