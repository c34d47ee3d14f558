// Stand-in for KJFrame's HTTP client KJHttp (not served by any registry): posts form fields (UTF-8) on a background
// thread and calls back on the main thread. Subclass it to set up the app's own client.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {
	private static final int TIMEOUT_MS = 15000;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void request(final String url, final RequestParams params, final RequestCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				String body;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT_MS);
					conn.setReadTimeout(TIMEOUT_MS);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(encode(params).getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					body = in == null ? conn.getResponseMessage() : new String(BaseRequestEntity.read(in), "UTF-8");
					conn.disconnect();
				} catch (IOException e) {
					body = String.valueOf(e.getMessage());
				}
				final int status = code;
				final String answer = body;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback == null) {
							return;
						}
						if (status >= 200 && status < 300) {
							callback.onSuccess(answer);
						} else {
							callback.onFailure(status, answer);
						}
					}
				});
			}
		}).start();
	}

	private static String encode(RequestParams params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.getParams().entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return form.toString();
	}
}
