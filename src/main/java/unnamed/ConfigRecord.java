/*
 * A NamedValue subtype with four string fields; the constructor sets all four, with enabled set to
 * the text "false".
 */
package unnamed;

public final class ConfigRecord extends NamedValue {

    public String detail;
    public String enabled;
    public String label2;
    public String note;

    public ConfigRecord() {
        label2 = "";
        detail = "";
        note = "";
        enabled = "false";
    }
}
