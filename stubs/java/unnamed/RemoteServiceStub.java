// Stand-in for the Getui SDK's cross-app service stub (not served by any registry): a binder of this process only;
// the cross-process proxy is not rebuilt.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteServiceStub {
	public static RemoteService asInterface(IBinder binder) {
		IInterface local = binder == null ? null : binder.queryLocalInterface(RemoteService.class.getName());
		return local instanceof RemoteService ? (RemoteService) local : null;
	}
}
