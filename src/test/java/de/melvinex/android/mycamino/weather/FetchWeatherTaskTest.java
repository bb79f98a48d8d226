/*
 * Serves a readable forecast body with HTTP status 500 from a local HttpServer and points
 * FetchWeatherTask at it through a system property. It then runs the task and checks that the
 * static LodgingFragment.mWeatherResults stays null. The finally block stops the server and clears
 * the property, so later tests see neither.
 */
package de.melvinex.android.mycamino.weather;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import de.melvinex.android.mycamino.LodgingFragment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The task against a failing forecast service on 127.0.0.1 (a served forecast filling the header
 * is tested in LodgingListTest).
 */
@RunWith(RobolectricTestRunner.class)
public class FetchWeatherTaskTest {

	@Test
	public void serverErrorLeavesResultsEmpty() throws Exception {
		// a readable forecast, but sent with status 500
		StringBuilder forecast = new StringBuilder("{\"cod\":\"200\",\"list\":[");
		// Five list entries make the body a complete-looking forecast, so the body alone would be
		// readable.
		for (int i = 0; i < 5; i++) {
			forecast.append(i > 0 ? "," : "").append("{\"dt\":1700000000,\"main\":{\"temp\":10,\"temp_min\":8,"
					+ "\"temp_max\":14},\"weather\":[{\"id\":800,\"main\":\"Clear\",\"description\":\"clear sky\"}]}");
		}
		final byte[] body = forecast.append("]}").toString().getBytes("UTF-8");
		// Port 0 lets the OS pick a free port, which is read back below to build the URL; a
		// backlog of 0 takes the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/forecast", exchange -> {
			exchange.sendResponseHeaders(500, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty(FetchWeatherTask.URL_PROPERTY,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/forecast");
		// Cleared first, because the field is static and an earlier test may have filled it.
		LodgingFragment.mWeatherResults = null;
		try {
			FetchWeatherTask task = new FetchWeatherTask();
			task.execute("Santiago", "42.88", "-8.54", "metric");
			// get waits up to ten seconds for the background work, and idling the main looper then
			// runs whatever the task posted to the main thread.
			task.get(10, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(LodgingFragment.mWeatherResults);
		} finally {
			server.stop(0);
			System.clearProperty(FetchWeatherTask.URL_PROPERTY);
		}
	}
}
