/*
 * NamedValue subtype with two strings plus enabled and visible flags, all left at Java defaults.
 */
package unnamed;

public final class StatusRecord extends NamedValue {

    public boolean enabled;
    public String name2;
    public boolean visible;
    public String title;
}
