package de.melvinex.android.mycamino.weather;

import android.os.AsyncTask;
import android.util.Log;

import de.melvinex.android.mycamino.LodgingFragment;
import de.melvinex.android.mycamino.R;
import de.melvinex.android.mycamino.database.Weather;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the forecast for one place and hands it to LodgingFragment's weather header.
 * Parameters: location name (for the log only), latitude, longitude, units ("metric",
 * "imperial"; empty leaves the service's Kelvin, which LodgingFragment.formatTemp converts).
 * The service address is the system property mycamino.weather.url, an OpenWeatherMap style
 * 5 day forecast; mycamino.weather.appid, if set, is sent as the API key.
 */
public class FetchWeatherTask extends AsyncTask<String, Void, Weather[]> {

	private static final String LOG_TAG = "FetchWeatherTask";

	public static final String URL_PROPERTY = "mycamino.weather.url";
	public static final String APPID_PROPERTY = "mycamino.weather.appid";
	public static final String DEFAULT_URL = "http://api.openweathermap.org/data/2.5/forecast";

	/** Entries asked for: the header shows five columns (now and the next four). */
	public static final int FORECAST_COUNT = 5;

	@Override
	protected Weather[] doInBackground(String... params) {
		String location = params[0];
		String units = params[3];
		String forecastJsonStr = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(buildUrl(params[1], params[2], units));
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(15000);
			urlConnection.setReadTimeout(15000);
			urlConnection.connect();
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(LOG_TAG, "forecast for " + location + ": HTTP " + urlConnection.getResponseCode());
				return null;
			}
			forecastJsonStr = readAll(urlConnection.getInputStream());

			// The parser needs room for every entry of "list".
			JSONArray list = new JSONObject(forecastJsonStr).optJSONArray("list");
			int count = list == null ? 0 : list.length();
			return new WeatherDataParser().getWeatherDataFromJson(forecastJsonStr, count);
		} catch (IOException e) {
			Log.e(LOG_TAG, "forecast for " + location + " not fetched", e);
		} catch (JSONException e) {
			Log.e(LOG_TAG, "forecast for " + location + " not readable", e);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return null;
	}

	/**
	 * Only a full forecast (five entries for the five columns) replaces the results. The header
	 * is redrawn when it is the weather header; otherwise the results wait for the next draw.
	 */
	@Override
	protected void onPostExecute(Weather[] result) {
		if (result == null || result.length < FORECAST_COUNT) {
			Log.w(LOG_TAG, "no forecast received");
			return;
		}
		LodgingFragment.mWeatherResults = result;
		LodgingFragment.mWeatherUpdated = true;
		if (LodgingFragment.mWeatherView != null && LodgingFragment.adapter != null
				&& LodgingFragment.mWeatherView.findViewById(R.id.weatherdetail_datetime) != null) {
			LodgingFragment.refreshWeatherData();
		}
	}

	static String buildUrl(String lat, String lng, String units) throws UnsupportedEncodingException {
		String base = System.getProperty(URL_PROPERTY, DEFAULT_URL);
		StringBuilder sb = new StringBuilder(base);
		sb.append(base.indexOf('?') < 0 ? '?' : '&');
		sb.append("lat=").append(URLEncoder.encode(lat, "UTF-8"));
		sb.append("&lon=").append(URLEncoder.encode(lng, "UTF-8"));
		if (units != null && units.length() > 0) {
			sb.append("&units=").append(URLEncoder.encode(units, "UTF-8"));
		}
		sb.append("&cnt=").append(FORECAST_COUNT);
		String appid = System.getProperty(APPID_PROPERTY);
		if (appid != null && appid.length() > 0) {
			sb.append("&appid=").append(URLEncoder.encode(appid, "UTF-8"));
		}
		return sb.toString();
	}

	private static String readAll(InputStream in) throws IOException {
		StringBuilder buffer = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line).append('\n');
			}
		} finally {
			reader.close();
		}
		return buffer.toString();
	}
}
