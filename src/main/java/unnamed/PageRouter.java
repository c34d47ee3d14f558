package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the data handed to each page, by page key (the page Activity's class name).
 */
public class PageRouter {
	/**
	 * Entries live until remove is called, so a page's data outlives the page.
	 */
	private static final Map<String, PageParams> pages = new HashMap<String, PageParams>();

	/** The page's data, created empty on first use. */
	public static synchronized PageParams getParams(String key) {
		// Under the class lock, so two threads get the same object for a key.
		PageParams params = pages.get(key);
		if (params == null) {
			params = new PageParams();
			pages.put(key, params);
		}
		return params;
	}

	public static synchronized void remove(String key) {
		pages.remove(key);
	}
}
