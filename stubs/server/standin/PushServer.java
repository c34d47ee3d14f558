// Stand-in for the push SDKs' servers (Getui's API and session, its update plugin's API, a file host) on 127.0.0.1,
// where the app setting push_server points. POST /api.php answers "register" (a new client: its sequence id, whose
// MD5 is the client id) and "queryUpdate" (the newest release of the package when it is newer than the asker's);
// GET /poll?cid= waits up to 20 s for the messages of that client; POST /push[?cid=] queues its body as the payload
// of a "pushmessage" for that client or for every client; GET /files/<name> serves a released file.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class PushServer {
	/** The server's address: the app's push_server setting, whose port it listens on. */
	public final String base;
	private final HttpServer server;
	private static final AtomicLong counter = new AtomicLong(1000);
	public final Map<String, BlockingQueue<JSONObject>> clients = new ConcurrentHashMap<>();
	private final Map<String, JSONObject> releases = new ConcurrentHashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();

	public PushServer(String base) throws IOException {
		this.base = base;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", java.net.URI.create(base).getPort()), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Publishes a release of a package, its file served under /files/<fileName>. */
	public void release(String packageName, int versionCode, String versionName, String name, String fileName, byte[] file)
			throws Exception {
		files.put(fileName, file);
		releases.put(packageName, new JSONObject().put("versionCode", versionCode).put("versionName", versionName)
				.put("name", name).put("file", fileName));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		String cid = query != null && query.startsWith("cid=") ? query.substring(4) : null;
		byte[] body = ApiServer.read(exchange.getRequestBody());
		try {
			if (path.equals("/api.php")) {
				JSONObject request = new JSONObject(new String(body, "UTF-8"));
				if ("register".equals(request.optString("action")) && request.has("appid")) {
					long sequence = counter.incrementAndGet();
					clients.put(md5(String.valueOf(sequence).getBytes("UTF-8")), new LinkedBlockingQueue<JSONObject>());
					ApiServer.send(exchange, 200, null, new JSONObject().put("sequence", sequence).toString().getBytes("UTF-8"));
				} else if ("queryUpdate".equals(request.optString("action"))) {
					ApiServer.send(exchange, 200, null, queryUpdate(request).toString().getBytes("UTF-8"));
				} else {
					ApiServer.send(exchange, 400, null, null);
				}
			} else if (path.equals("/poll") && clients.containsKey(cid)) {
				JSONArray messages = new JSONArray();
				JSONObject first = clients.get(cid).poll(20, TimeUnit.SECONDS);
				for (JSONObject message = first; message != null; message = clients.get(cid).poll()) {
					messages.put(message);
				}
				ApiServer.send(exchange, 200, null, messages.toString().getBytes("UTF-8"));
			} else if (path.equals("/push") && (cid == null || clients.containsKey(cid))) {
				long task = counter.incrementAndGet();
				List<String> targets = cid == null ? new ArrayList<>(clients.keySet()) : List.of(cid);
				for (String target : targets) {
					clients.get(target).add(new JSONObject().put("action", "pushmessage").put("taskid", "T" + task)
							.put("messageid", "M" + task).put("payload", Base64.getEncoder().encodeToString(body)));
				}
				ApiServer.send(exchange, 200, null, new JSONObject().put("taskid", "T" + task).put("count", targets.size()).toString()
						.getBytes("UTF-8"));
			} else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
				ApiServer.send(exchange, 200, null, files.get(path.substring(7)));
			} else {
				ApiServer.send(exchange, 404, null, null);
			}
		} catch (Exception e) {
			ApiServer.send(exchange, 500, null, null);
		}
	}

	private JSONObject queryUpdate(JSONObject request) throws Exception {
		JSONObject release = releases.get(request.getString("pkgname"));
		if (release == null || release.getInt("versionCode") <= Integer.parseInt(request.getString("versionCode"))) {
			return new JSONObject().put("result", 0);
		}
		byte[] file = files.get(release.getString("file"));
		String url = base + "files/" + release.getString("file");
		return new JSONObject().put("result", 1).put("name", release.getString("name")).put("logo", "")
				.put("versionCode", String.valueOf(release.getInt("versionCode")))
				.put("versionName", release.getString("versionName")).put("fullsize", file.length).put("diffsize", 0)
				.put("updateType", "FULL").put("diffFileurl", "").put("fullFileurl", url).put("originalUrl", url)
				.put("diffChecksum", "").put("fullChecksum", md5(file)).put("description", release.getString("name"));
	}

	static String md5(byte[] data) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}
}
