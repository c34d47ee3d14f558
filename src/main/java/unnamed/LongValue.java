/*
 * Named value that also carries a long timestamp value.
 */
package unnamed;

public final class LongValue extends NamedValue {
    public long timestamp;

    public LongValue()
    {
        super();
    }
}
