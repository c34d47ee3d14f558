// The stand-in server's data: tables of JSON rows, seeded from seed.json ("$HOST" there is the server's address).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Store {
	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	/** The server's address, which the pages' addresses in the answers start with. */
	public final String base;

	Store(String base) throws IOException {
		this.base = base;
		String seed = new String(ApiServer.read(Store.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8);
		try {
			JSONObject json = new JSONObject(seed.replace("$HOST", base));
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String name = it.next();
				JSONArray rows = json.getJSONArray(name);
				for (int i = 0; i < rows.length(); i++) {
					table(name).add(rows.getJSONObject(i));
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** The rows of a table (created empty on first use); the list itself is the table. */
	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The rows whose field key has the value's text, in table order. */
	public synchronized List<JSONObject> where(String name, String key, Object value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : table(name)) {
			if (row.optString(key).equals(String.valueOf(value))) {
				found.add(row);
			}
		}
		return found;
	}

	public synchronized JSONObject find(String name, String key, Object value) {
		List<JSONObject> found = where(name, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The first row whose fields k1 and k2 have the values' texts, or null. */
	public synchronized JSONObject find(String name, String k1, Object v1, String k2, Object v2) {
		for (JSONObject row : where(name, k1, v1)) {
			if (row.optString(k2).equals(String.valueOf(v2))) {
				return row;
			}
		}
		return null;
	}

	/** Adds a row, giving it the next number under idKey. */
	public synchronized JSONObject insert(String name, String idKey, JSONObject row) throws JSONException {
		int max = 0;
		for (JSONObject r : table(name)) {
			max = Math.max(max, r.optInt(idKey));
		}
		row.put(idKey, String.valueOf(max + 1));
		table(name).add(row);
		return row;
	}

	/** The signed-in user of a request (its userid and token match), or null. */
	public synchronized JSONObject user(ApiServer.Request req) {
		JSONObject user = find("users", "userid", req.p.optString("userid"));
		return user != null && user.optString("token").equals(req.p.optString("token")) ? user : null;
	}

	/** The signed-in user of a request; without one the request is refused (401) with that message. */
	public JSONObject signedIn(ApiServer.Request req, String message) throws Exception {
		JSONObject user = user(req);
		if (user == null) {
			throw new ApiServer.Refused(ApiServer.error(401, message));
		}
		return user;
	}

	/** Page number page (from 1) of size rows. */
	public static JSONArray page(List<JSONObject> rows, int page, int size) {
		JSONArray out = new JSONArray();
		for (int i = Math.max(page - 1, 0) * size; i < rows.size() && out.length() < size; i++) {
			out.put(rows.get(i));
		}
		return out;
	}
}
