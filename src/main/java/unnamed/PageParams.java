package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A key/value bag: the data handed to a page, and the parameters of a request.
 */
public class PageParams {
	/**
	 * Insertion order is kept, so toJson lists keys in the order they were put, and the cache key
	 * depends on that order.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public PageParams put(String key, Object value) {
		values.put(key, value);
		return this;
	}

	public Object get(String key) {
		return values.get(key);
	}

	/** The value as text, or null when absent. */
	public String getString(String key) {
		Object v = values.get(key);
		return v == null ? null : v.toString();
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int defaultValue) {
		Object v = values.get(key);
		// Numbers are truncated, e.g. 2.9 gives 2.
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		try {
			// Text is trimmed, e.g. " 12 " gives 12; anything unparsable gives the default.
			return v == null ? defaultValue : Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean getBoolean(String key) {
		Object v = values.get(key);
		// Only Boolean true or the text "true", in any case, counts as true.
		return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
	}

	public byte[] getBytes(String key) {
		// A value that is not a byte[] throws ClassCastException.
		return (byte[]) values.get(key);
	}

	/** A JSONObject put as such or as its text; null when absent or not an object. */
	public JSONObject getJSONObject(String key) {
		Object v = values.get(key);
		if (v instanceof JSONObject || v == null) {
			return (JSONObject) v;
		}
		try {
			// Text is parsed, and text that is not a JSON object gives null.
			return new JSONObject(v.toString());
		} catch (JSONException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public ArrayList<String> getStringArrayList(String key) {
		Object v = values.get(key);
		if (v == null || v instanceof ArrayList) {
			return (ArrayList<String>) v;
		}
		// Other collections are copied into a new list; a value that is not a collection throws
		// ClassCastException.
		return new ArrayList<String>((Collection<String>) v);
	}

	public void remove(String key) {
		values.remove(key);
	}

	public void clear() {
		values.clear();
	}

	/**
	 * The parameters as one JSON object, leaving out the framework's own "_@" keys.
	 */
	JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, Object> e : values.entrySet()) {
				// "_@" keys are framework settings: they are never sent and never part of the
				// cache key.
				if (e.getKey().startsWith("_@")) {
					continue;
				}
				Object v = e.getValue();
				if (v instanceof Collection) {
					v = new JSONArray((Collection<?>) v);
				}
				// Null is written as JSON null so that the key still appears.
				json.put(e.getKey(), v == null ? JSONObject.NULL : v);
			}
		} catch (JSONException e) {
			// Only a non-finite number makes put fail; that failure is rethrown unchecked.
			throw new IllegalArgumentException(e);
		}
		return json;
	}
}
