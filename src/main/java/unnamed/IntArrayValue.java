/*
 * Named value that also carries an array of integer ids.
 */
package unnamed;

public final class IntArrayValue extends NamedValue {
    public int[] ids;

    public IntArrayValue()
    {
        super();
    }
}
