/*
 * NamedValue subtype whose getValue and setValue overrides read and write its own value field
 * directly.
 */
package unnamed;

public final class ValueSetting extends NamedValue {

    public String value;

    @Override
    public final String getValue() {
        return value;
    }

    @Override
    public final void setValue(String s) {
        value = s;
    }
}
