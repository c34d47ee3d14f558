package unnamed;

import org.json.JSONArray;

/**
 * Changes a JSONArray in place, so that whoever shares it (an adapter) sees the change.
 */
public class JsonArrayHelper {
	private final JSONArray array;

	public JsonArrayHelper(JSONArray array) {
		this.array = array;
	}

	public void clear() {
		while (array.length() > 0) {
			// Removes from the end so no element shifts; JSONArray.remove needs Android API 19.
			array.remove(array.length() - 1);
		}
	}

	/** Adds the items of more at the end; null adds nothing. */
	public void append(JSONArray more) {
		for (int i = 0; more != null && i < more.length(); i++) {
			// The items themselves are added, so both arrays hold the same objects.
			array.put(more.opt(i));
		}
	}

	public void remove(int index) {
		array.remove(index);
	}
}
