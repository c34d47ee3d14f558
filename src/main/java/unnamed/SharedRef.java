/*
 * Declares a public static field of its own type, which this class never assigns.
 */
package unnamed;

public final class SharedRef {
    public static SharedRef instance;
}
