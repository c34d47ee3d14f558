/*
 * Plain holder for a cached entry's name, path, md5 string, size and item list.
 */
package unnamed;

import java.util.List;

public final class CacheEntry {

  public String name;
  public String path;
  public String md5;
  public long size;
  public List items;
}
