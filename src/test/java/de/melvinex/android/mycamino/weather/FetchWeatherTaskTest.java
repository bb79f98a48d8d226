package de.melvinex.android.mycamino.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import de.melvinex.android.mycamino.LodgingFragment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The task against a forecast served on 127.0.0.1. No fragment is on screen, so only the results
 * are filled (the header redraw is LodgingFragment's part).
 */
@RunWith(RobolectricTestRunner.class)
public class FetchWeatherTaskTest {

	private HttpServer server;
	private volatile String query;
	private volatile int status = 200;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/forecast", exchange -> {
			query = exchange.getRequestURI().getRawQuery();
			byte[] body = forecast(6).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty(FetchWeatherTask.URL_PROPERTY,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/forecast");
		LodgingFragment.mWeatherResults = null;
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty(FetchWeatherTask.URL_PROPERTY);
		LodgingFragment.mWeatherResults = null;
	}

	private static String forecast(int n) {
		StringBuilder sb = new StringBuilder("{\"cod\":\"200\",\"cnt\":" + n + ",\"list\":[");
		for (int i = 0; i < n; i++) {
			if (i > 0) sb.append(',');
			sb.append("{\"dt\":").append(1700000000L + i * 10800L)
			.append(",\"main\":{\"temp\":").append(10.4 + i).append(",\"temp_min\":8.0,\"temp_max\":14.6}")
			.append(",\"weather\":[{\"id\":").append(800 + i).append(",\"main\":\"Clouds")
			.append(i).append("\",\"description\":\"few clouds\",\"icon\":\"02d\"}]}");
		}
		return sb.append("]}").toString();
	}

	private void run() throws Exception {
		FetchWeatherTask task = new FetchWeatherTask();
		task.execute("Santiago", "42.88", "-8.54", "metric");
		task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fillsResultsFromForecast() throws Exception {
		run();
		assertTrue(query, query.contains("lat=42.88") && query.contains("lon=-8.54")
				&& query.contains("units=metric") && query.contains("cnt=5"));
		assertEquals(6, LodgingFragment.mWeatherResults.length);
		assertEquals("Clouds0", LodgingFragment.mWeatherResults[0].getShortdesc());
		assertEquals(10, LodgingFragment.mWeatherResults[0].getTempval());
		assertEquals(805, LodgingFragment.mWeatherResults[5].getWeatherid());
	}

	@Test
	public void serverErrorLeavesResultsEmpty() throws Exception {
		status = 500;
		run();
		assertNull(LodgingFragment.mWeatherResults);
	}
}
