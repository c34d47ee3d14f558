/*
 * Links a package name to its service connection and to the remote interface set while connected.
 */
package unnamed;

import android.content.ServiceConnection;

public final class ServiceBinding {
  public String packageName;
  public ServiceConnection connection;
  public RemoteService binder;
}
