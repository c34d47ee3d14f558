// Stand-in for the app's backend HTTP API (the real server can't be had): answers each interface from
// the in-memory Store, on 127.0.0.1 at the port of the app's port_url setting.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
	/** One interface: the answer's fields (the envelope is added). */
	public interface Api {
		JSONObject handle(Request req) throws Exception;
	}

	/** A request: its business parameters (the JSON field "p", or the form fields) and an uploaded image. */
	public static class Request {
		public final JSONObject p;
		public final byte[] image;

		Request(JSONObject p, byte[] image) {
			this.p = p;
			this.image = image;
		}
	}

	/** One web page that the answers point at: its title and lines for an id, or null where there is no such row. */
	public interface Page {
		String[] lines(String id) throws Exception;
	}

	private static final Pattern ID = Pattern.compile("\\w+");
	public final Store store;
	public final String base;
	/** Interface names in the order they were called. */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** How many of the calls have been answered. */
	public final AtomicInteger answered = new AtomicInteger();
	/** Images uploaded to the server, by file name; served under /img/ like the placeholders. */
	public final Map<String, byte[]> uploads = Collections.synchronizedMap(new HashMap<String, byte[]>());
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final Map<String, Page> pages = new HashMap<String, Page>();
	private final HttpServer http;

	private ApiServer(int port) throws IOException {
		base = "http://127.0.0.1:" + port;
		store = new Store(base);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		http.createContext("/Api/", this::api);
		http.createContext("/img/", this::image);
		http.createContext("/", this::page);
		CoreApi.register(this);
		NewsApi.register(this);
		FoundApi.register(this);
		BankApi.register(this);
		MeApi.register(this);
		GroupApi.register(this);
		PublishApi.register(this);
		http.start();
	}

	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port);
	}

	public void stop() {
		http.stop(0);
	}

	public void on(String name, Api api) {
		apis.put(name, api);
	}

	/** Serves, for an address holding key, the page of the id that follows the key (e.g. "/news/" in /news/5.html). */
	public void page(String key, Page page) {
		pages.put(key, page);
	}

	/** The envelope of a successful answer. */
	public static JSONObject ok() throws JSONException {
		return new JSONObject().put("result", new JSONObject().put("error_code", 200));
	}

	/** Ends a request early with its answer. */
	public static class Refused extends Exception {
		final JSONObject answer;

		Refused(JSONObject answer) {
			this.answer = answer;
		}
	}

	/** The envelope of a refused request. */
	public static JSONObject error(int code, String message) throws JSONException {
		return new JSONObject().put("result", new JSONObject().put("error_code", code).put("message", message));
	}

	private void api(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/Api/".length());
		calls.add(name);
		JSONObject answer;
		try {
			Api api = apis.get(name);
			answer = api == null ? error(404, "no interface " + name) : api.handle(parse(ex));
		} catch (Exception e) {
			try {
				answer = e instanceof Refused ? ((Refused) e).answer : error(500, String.valueOf(e));
			} catch (JSONException never) {
				throw new IOException(never);
			}
		}
		send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		answered.incrementAndGet();
	}

	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(5);
		InputStream in = uploads.containsKey(name) ? new ByteArrayInputStream(uploads.get(name))
				: ApiServer.class.getResourceAsStream("img/" + name);
		if (in == null) {
			send(ex, 404, null, null);
			return;
		}
		send(ex, 200, "image/png", read(in));
	}

	private void page(HttpExchange ex) throws IOException {
		String address = ex.getRequestURI().toString();
		String[] lines = null;
		try {
			for (Map.Entry<String, Page> e : pages.entrySet()) {
				int at = address.indexOf(e.getKey());
				Matcher id = ID.matcher(at < 0 ? "" : address.substring(at + e.getKey().length()));
				if (id.lookingAt()) {
					lines = e.getValue().lines(id.group());
				}
			}
		} catch (Exception e) {
			lines = null;
		}
		if (lines == null) {
			send(ex, 404, null, null);
			return;
		}
		String html = "<html><head><meta charset=\"utf-8\"><title>" + lines[0] + "</title></head><body><h3>" + lines[0]
				+ "</h3>" + String.join("<br>", Arrays.copyOfRange(lines, 1, lines.length)) + "</body></html>";
		send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** Answers with code and body (null: none), of the content type where one is given. */
	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(code, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	private static Request parse(HttpExchange ex) throws Exception {
		byte[] body = read(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String> form = new HashMap<String, String>();
		byte[] image = null;
		if (type.startsWith("multipart/form-data")) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			for (String part : text.split(boundary)) {
				int head = part.indexOf("\r\n\r\n");
				int n = part.indexOf("name=\"");
				if (head < 0 || n < 0) {
					continue;
				}
				String field = part.substring(n + 6, part.indexOf('"', n + 6));
				String value = part.substring(head + 4, part.length() - 2);
				if (part.substring(0, head).contains("filename=")) {
					image = value.getBytes(StandardCharsets.ISO_8859_1);
				} else {
					form.put(field, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		JSONObject p = form.containsKey("p") ? new JSONObject(form.get("p")) : new JSONObject(form);
		return new Request(p, image);
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}
}
