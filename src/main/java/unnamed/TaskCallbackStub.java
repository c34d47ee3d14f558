/*
 * Receiving side of the callback interface. It registers itself under the token, answers interface
 * queries with that token, and dispatches code 1 to onComplete. Other codes are left to Binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TaskCallbackStub extends Binder implements TaskCallback {
	public TaskCallbackStub() {
		super();
		// Lets queryLocalInterface in the same process return this object, so in-process callers
		// skip the proxy.
		this.attachInterface(this, "com.tencent.android.tpush.rpc.ITaskCallback");
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean ret = false;
		switch (code) {
		case IBinder.INTERFACE_TRANSACTION: {
			reply.writeString("com.tencent.android.tpush.rpc.ITaskCallback");
			ret = true;
			break;
		}
		case 1: {
			// Throws SecurityException when the caller's token differs, so onComplete runs only
			// for matching requests.
			data.enforceInterface("com.tencent.android.tpush.rpc.ITaskCallback");
			this.onComplete();
			reply.writeNoException();
			ret = true;
			break;
		}
		default:
			ret = super.onTransact(code, data, reply, flags);
			break;
		}
		return ret;
	}
}
