/*
 * In-process ITask implementation. dismiss releases the shared context, showIntent parses and
 * shows an Intent and then signals the callback, and clear does nothing. Errors are only logged.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

public final class WatchdogTask extends TaskStub {

	@Override
	public final void dismiss() {
		try {
			AppContextProvider.release(AppContextProvider.getContext());
		} catch (Throwable ex) {
			Log.e("XGService", ex.getMessage());
		}
	}

	@Override
	public final void showIntent(String url, TaskCallback callback) {
		try {
			Log.v("XGService", "@@ Show(" + url + ")");
			Intent intent = Intent.parseUri(url, 0);
			ActivityLauncher.getInstance(AppContextProvider.getContext()).show(intent);
			// Runs only if parsing and showing succeed; on failure the callback is never
			// signalled.
			callback.onComplete();
		} catch (Throwable ex) {
			Log.e("XGService", ex.getMessage());
		}
	}

	@Override
	public final void clear() {
	}
}
