// Stand-in for KJFrame's HTTP call-back (not served by any registry): the answer of a request, on the main thread.
package unnamed;

public abstract class RequestCallback {
	/** The answer body of an HTTP 2xx reply. */
	public void onSuccess(String t) {
	}

	/** errorNo is the HTTP status, or -1 when no reply came; strMsg says why. */
	public void onFailure(int errorNo, String strMsg) {
	}
}
