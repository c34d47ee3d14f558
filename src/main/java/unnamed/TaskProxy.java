/*
 * Client-side proxy for ITask. Each method writes the ITask token and then its arguments, and
 * makes a synchronous transact with the code that TaskStub expects: 1 for dismiss, 2 for clear, 3
 * for showIntent. Exceptions written by the remote side are rethrown from the reply, and both
 * parcels are recycled in finally.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class TaskProxy implements ITask {

	private IBinder remote;

	TaskProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final void dismiss() throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.tencent.android.tpush.rpc.ITask");
			remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void showIntent(String intent, TaskCallback callback) throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.tencent.android.tpush.rpc.ITask");
			// The order (string first, then binder) must match the read order in case 3 of
			// TaskStub.
			data.writeString(intent);
			// A null callback travels as a null binder, and the stub then passes null to
			// showIntent.
			data.writeStrongBinder((callback == null) ? null : callback.asBinder());
			remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

	@Override
	public final void clear() throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.tencent.android.tpush.rpc.ITask");
			// Uses code 2, not 3. The codes are fixed by the switch in TaskStub.onTransact, not by
			// the order of the methods in this class.
			remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
