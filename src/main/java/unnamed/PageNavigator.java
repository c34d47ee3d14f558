package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens pages by key (a page key is the class name of the page's Activity) and keeps the stack of
 * open pages. The current page is the last page that came to the front; a page embedded in the tab
 * host reports itself through the host.
 */
public class PageNavigator {
	private static final String TAG = "PageNavigator";
	private static Activity home;
	/**
	 * Holds only top-level pages; embedded pages never enter.
	 */
	private static final List<Activity> pages = new ArrayList<Activity>();
	private static String currentPage;

	/** The tab host: pages opened with no page in front start from it. */
	public static void init(Activity homeActivity) {
		home = homeActivity;
	}

	public static void open(String key) {
		Class<?> page;
		try {
			// The key must be a fully qualified class name.
			page = Class.forName(key);
		} catch (ClassNotFoundException e) {
			LogUtil.error(TAG, "no page for key " + key);
			return;
		}
		// The top is the newest page that is not finishing; the tab host is the fallback.
		Context from = top();
		if (from == null) {
			from = home;
		}
		if (from == null) {
			LogUtil.error(TAG, "no page to open " + key + " from");
			return;
		}
		// Started from an Activity context, so no new-task flag is needed.
		from.startActivity(new Intent(from, page));
	}

	/** Opens a web page: the address goes to the page's data under "url". */
	public static void open(String key, String url) {
		// Stored before the start and kept in PageRouter after the page closes, until removed
		// there.
		PageRouter.getParams(key).put("url", url);
		open(key);
	}

	/** Closes the page in front; the tab host stays. */
	public static void back() {
		Activity top = top();
		// Does nothing when only the tab host is open.
		if (top != null && top != home) {
			top.finish();
		}
	}

	public static String getCurrentPage() {
		return currentPage;
	}

	/** Closes every page but the tab host. */
	public static void clearPages() {
		for (Activity page : new ArrayList<Activity>(pages)) {
			if (page != home) {
				// Finished pages stay listed until their onDestroy; meanwhile top() skips them.
				page.finish();
			}
		}
	}

	/** Closes every page, the tab host too. */
	public static void finishAll() {
		for (Activity page : new ArrayList<Activity>(pages)) {
			page.finish();
		}
		if (home != null) {
			home.finish();
		}
		// Cleared at once rather than waiting for each onDestroy.
		pages.clear();
		home = null;
		currentPage = null;
	}

	/** A page was created (pages embedded in the tab host are not stacked). */
	public static void onCreate(Activity page) {
		// An embedded page has the tab host as its parent and is not stacked.
		if (page.getParent() == null) {
			pages.add(page);
		}
	}

	/** The page with this key came to the front. */
	public static void onResume(String key) {
		// Set only here, so a closed page stays current until another page resumes.
		currentPage = key;
	}

	public static void onDestroy(Activity page) {
		pages.remove(page);
		if (page == home) {
			home = null;
		}
	}

	private static Activity top() {
		for (int i = pages.size() - 1; i >= 0; i--) {
			// Pages already finishing are skipped, so two back() calls in a row close two pages.
			if (!pages.get(i).isFinishing()) {
				return pages.get(i);
			}
		}
		return null;
	}
}
