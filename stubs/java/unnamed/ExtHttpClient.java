// Stand-in for the Getui SDK's HTTP helper (not served by any registry): a POST goes to the SDK address it is given,
// as ApiHosts maps it to the push stand-in server.
package unnamed;

import org.apache.http.MethodNotSupportedException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ExtHttpClient {
	public static String post(String url, JSONObject body, int retries) {
		String target = ApiHosts.resolve(url);
		for (int i = 0; target != null && i < retries; i++) {
			try {
				InputStream in = request("POST", target, body.toString().getBytes("UTF-8"));
				if (in != null) {
					return new String(BaseRequestEntity.read(in), "UTF-8");
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static InputStream request(String method, String url, byte[] body) throws MethodNotSupportedException {
		if (!"GET".equals(method) && !"POST".equals(method)) {
			throw new MethodNotSupportedException(method);
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod(method);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body);
				}
			}
			return connection.getResponseCode() == 200 ? connection.getInputStream() : null;
		} catch (IOException e) {
			return null;
		}
	}
}
