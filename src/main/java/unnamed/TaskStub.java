/*
 * Server side of ITask. onTransact checks the interface token, unpacks the arguments for each
 * code, calls the abstract method, and writes an empty no-exception reply. The local-or-proxy
 * choice made by asInterface is repeated in case 3 to rebuild the callback binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TaskStub extends Binder implements ITask {
	public TaskStub() {
		super();
		this.attachInterface(this, "com.tencent.android.tpush.rpc.ITask");
	}

	/**
	 * Cast an IBinder object into an ITask interface, generating a proxy if
	 * needed.
	 */
	public static ITask asInterface(IBinder iBinder) {
		ITask result = null;
		// A null binder gives a null result.
		if (iBinder != null) {
			IInterface iInterface = iBinder.queryLocalInterface("com.tencent.android.tpush.rpc.ITask");
			// A local interface that is not an ITask is treated like a remote binder and wrapped
			// in a proxy.
			if (iInterface == null || !(iInterface instanceof ITask)) {
				result = new TaskProxy(iBinder);
			} else {
				result = (ITask) iInterface;
			}
		}
		return result;
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean ret = false;
		switch (code) {
		case IBinder.INTERFACE_TRANSACTION: {
			reply.writeString("com.tencent.android.tpush.rpc.ITask");
			ret = true;
			break;
		}
		case 1: {
			data.enforceInterface("com.tencent.android.tpush.rpc.ITask");
			this.dismiss();
			reply.writeNoException();
			ret = true;
			break;
		}
		case 2: {
			data.enforceInterface("com.tencent.android.tpush.rpc.ITask");
			this.clear();
			reply.writeNoException();
			ret = true;
			break;
		}
		case 3: {
			data.enforceInterface("com.tencent.android.tpush.rpc.ITask");
			String intent = data.readString();
			// Stays null when the client sent no binder, so showIntent then receives null.
			TaskCallback callback = null;
			IBinder iBinder = data.readStrongBinder();
			if (iBinder != null) {
				IInterface iInterface = iBinder.queryLocalInterface("com.tencent.android.tpush.rpc.ITaskCallback");
				// An in-process callback is called directly; any other binder is wrapped in
				// TaskCallbackProxy.
				if (iInterface == null || !(iInterface instanceof TaskCallback)) {
					callback = new TaskCallbackProxy(iBinder);
				} else {
					callback = (TaskCallback) iInterface;
				}
			}
			this.showIntent(intent, callback);
			reply.writeNoException();
			ret = true;
			break;
		}
		default:
			// Unknown codes fall through to Binder, which handles its own system codes and returns
			// false for the rest.
			ret = super.onTransact(code, data, reply, flags);
			break;
		}
		return ret;
	}
}
