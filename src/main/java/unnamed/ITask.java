package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface with three remote calls. TaskProxy and TaskStub map them to codes 1 (dismiss),
 * 2 (clear) and 3 (showIntent).
 */
public interface ITask extends IInterface {
	
	void dismiss() throws RemoteException;
	
	void showIntent(String intent, TaskCallback callback) throws RemoteException;
	
	void clear() throws RemoteException;
	
}
