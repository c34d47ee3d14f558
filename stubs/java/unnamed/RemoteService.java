// Stand-in for the Getui SDK's cross-app service interface (not served by any registry).
package unnamed;

import android.os.RemoteException;

public interface RemoteService {
	void bindClient(String selfPackage, String serviceClass, String token, long expiry) throws RemoteException;
}
