/*
 * Lazily created shared registry that maps package names to their ServiceBinding entries.
 * getBinding returns the mapped entry, or null for a package never added to the map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ServiceRegistry {
  public static ServiceRegistry instance;
  public Map bindings;

  public ServiceRegistry() {
    this.bindings = new HashMap();
  }

  public static ServiceRegistry getInstance() {
    if (instance == null) {
      instance = new ServiceRegistry();      
    }
    return instance;
  }
  
  public final ServiceBinding getBinding(String packageName) {
    return (ServiceBinding)this.bindings.get(packageName);
  }
  
}
