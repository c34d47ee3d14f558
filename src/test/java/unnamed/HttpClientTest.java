package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

	@Test
	public void postsFormFieldsAndAnswersOnTheMainThread() throws Exception {
		final List<String> received = new ArrayList<String>();
		// Port 0 asks the system for a free port, which is read back to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body);
			// Only /Api/GetAtCoterie answers 200 with the received body echoed back. Every other
			// path gets a plain-text 404.
			boolean known = exchange.getRequestURI().getPath().equals("/Api/GetAtCoterie");
			byte[] answer = (known ? "{\"got\":\"" + body + "\"}" : "no such interface").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(known ? 200 : 404, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/Api/";
			final List<String> answers = new ArrayList<String>();
			RequestCallback callback = new RequestCallback() {
				@Override
				public void onSuccess(String t) {
					// Each answer records whether it arrived on the main looper.
					answers.add((Looper.myLooper() == Looper.getMainLooper()) + " ok " + t);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					answers.add((Looper.myLooper() == Looper.getMainLooper()) + " " + errorNo + " " + strMsg);
				}
			};
			RequestParams params = new RequestParams();
			params.put("keyword", "校友 会");
			params.put("pageIndex", 2);
			HttpClient client = new HttpClient();
			client.request(base + "GetAtCoterie", params, callback);
			// Both requests are in flight at once and may finish in either order, so the checks
			// below use contains and pick whichever received entry ends with the form.
			client.request(base + "Nothing", new RequestParams(), callback);
			// Waits at most 250 × 20 ms = 5 s, idling the main looper each round so posted
			// callbacks run.
			for (int i = 0; i < 250 && answers.size() < 2; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The keyword's UTF-8 bytes are percent-encoded with the space as "+", and fields keep
			// their insertion order.
			String form = "keyword=%E6%A0%A1%E5%8F%8B+%E4%BC%9A&pageIndex=2";
			assertEquals("POST application/x-www-form-urlencoded; charset=UTF-8 " + form, received.get(received.get(0).endsWith(form) ? 0 : 1));
			assertEquals(2, answers.size());
			assertEquals(true, answers.contains("true ok {\"got\":\"" + form + "\"}"));
			assertEquals(true, answers.contains("true 404 no such interface"));
		} finally {
			server.stop(0);
		}
	}
}
