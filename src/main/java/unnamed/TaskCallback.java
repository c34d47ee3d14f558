/*
 * Binder interface with a single call, onComplete, which is sent as transaction code 1.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface TaskCallback extends IInterface {

	void onComplete() throws RemoteException;
	
}
