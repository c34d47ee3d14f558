/*
 * Filter that accepts an argument typed as Object and rejects one typed as ServiceEvent, chosen by
 * static type.
 */
package unnamed;

public final class ObjectMatchFilter extends EventFilter {

  private static final String TAG = SdkTags.tag;

  @Override
  public boolean accept(Object obj) {
    return true;
  }

  @Override
  public boolean accept(ServiceEvent se) {
    return false;
  }

}
