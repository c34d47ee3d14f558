/*
 * Plain holder of three strings, value, type and key, each starting as null.
 */
package unnamed;

public final class TripleRecord {

    public String value;
    public String type;
    public String key;
}
