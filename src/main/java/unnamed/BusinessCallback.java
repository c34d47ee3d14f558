package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Receives the outcome of one business request, on the main thread.
 */
public interface BusinessCallback<T> {
	/**
	 * isCache is true for the cached answer, which a second call with the network answer may
	 * follow.
	 */
	void onSucceed(T type, boolean isCache, JSONObject json, Object tag);

	void onErrorResult(T type, String errorCode, String message, Object tag);

	void onCancel(T type, Object tag);

	Context getContext();
}
