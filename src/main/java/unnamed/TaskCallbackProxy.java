/*
 * Client-side proxy that turns onComplete into a synchronous binder transaction with code 1,
 * tagged with the callback interface token, on the remote object.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class TaskCallbackProxy implements TaskCallback {

	private IBinder remote;

	TaskCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final void onComplete() throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.tencent.android.tpush.rpc.ITaskCallback");
			remote.transact(1, data, reply, 0);
			// Rethrows any exception that the remote stub wrote into the reply.
			reply.readException();
		} finally {
			// Both parcels come from a pool and are returned here even when transact throws.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

}
