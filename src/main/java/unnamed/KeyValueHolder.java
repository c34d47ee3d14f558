/*
 * Plain holder pairing a label with an untyped attribute map; both start as null.
 */
package unnamed;

import java.util.Map;

public final class KeyValueHolder {

    public Map attributes;
    public String label;

}
