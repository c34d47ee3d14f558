/*
 * Completion callback that unbinds the stored service connection from the shared app context once
 * the remote side reports it is done.
 */
package unnamed;

import android.content.ServiceConnection;
import android.util.Log;

public final class ServiceUnbinder extends TaskCallbackStub {
	private ServiceConnection connection;

	@Override
	public final void onComplete() {
		try {
			Log.v("XGService", "@@ unBind()1");
			// If no context has been stored yet, nothing is unbound and the connection reference
			// is kept.
			if (AppContextProvider.getContext() != null) {
				Log.v("XGService", "@@ unBind()2");
				AppContextProvider.getContext().unbindService(this.connection);
				this.connection = null;
			}
		} catch (Throwable ex) {
			Log.e("XGService", ex.getMessage());
		}
	}

	public final void setConnection(ServiceConnection connection) {
		this.connection = connection;
	}

}
