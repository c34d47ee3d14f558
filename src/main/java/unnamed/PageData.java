package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list shown page by page: the next page's items under listKey are appended to the same array
 * of data, so an adapter holding that array shows them.
 */
public class PageData {
	/**
	 * Held by reference: appends change the caller's own object.
	 */
	final JSONObject data;
	final String listKey;
	/** The request parameters of the list request this page data is attached to. */
	public PageParams params;

	public PageData(JSONObject data, String listKey) {
		this.data = data;
		this.listKey = listKey;
	}

	void append(JSONObject page) throws JSONException {
		JSONArray more = page.optJSONArray(listKey);
		// A page without the list, or no data to add to, changes nothing.
		if (data == null || more == null) {
			return;
		}
		JSONArray list = data.optJSONArray(listKey);
		if (list == null) {
			// First page: the page's own array becomes the list.
			data.put(listKey, more);
			return;
		}
		// Later pages are added in place, keeping the array an adapter already holds.
		new JsonArrayHelper(list).append(more);
	}
}
