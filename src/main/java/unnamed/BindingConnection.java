/*
 * Reacts to a bound service's lifecycle. On connect it stores the remote interface in that
 * package's registry binding. It then checks the package's first signing certificate against the
 * md5 field of the package's stored token entry and queues a connection message that reports
 * "connected" or "disconnected". On disconnect it clears the stored interface. The registry must
 * already hold a binding for the package.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

public final class BindingConnection implements ServiceConnection {

  final PackageSignatureHelper signatureHelper;

  public BindingConnection(PackageSignatureHelper helper) {
    this.signatureHelper = helper;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    ServiceRegistry.getInstance().getBinding(name.getPackageName()).binder = RemoteServiceStub.asInterface(service);
    Message msg = new Message();
    Intent response = new Intent();
    response.putExtra("pkgname", name.getPackageName());
    String sigCandidate = PackageSignatureHelper.getSignature(name.getPackageName());
    if (sigCandidate != null) {
      CacheEntry cacheEntry = ClientTokenStore.getInstance().findByPackage(name.getPackageName());
      boolean validSig = false;
      // Only an exact string match with an existing entry counts as verified; a missing signature,
      // a missing entry or unequal strings all report "disconnected".
      if (cacheEntry != null && cacheEntry.md5.equals(sigCandidate)) {
          validSig = true;
      }
      if (validSig) {
        response.putExtra("action", "connected");
      } else {
        response.putExtra("action", "disconnected");
      }
    } else {
      response.putExtra("action", "disconnected");
    }
    msg.what = MessageCodes.MSG_CONNECTION;
    msg.obj = response;
    PushCore.getInstance().enqueueMessage(msg);
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    ServiceRegistry.getInstance().getBinding(name.getPackageName()).binder = null;
  }
}
