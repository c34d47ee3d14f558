/*
 * Base holder for a name, a label and a private string value; new instances start with required
 * set to true.
 */
package unnamed;

public class NamedValue {
    public String name;
    public String label;
    public boolean required;
    private String value;

    public NamedValue()
    {
        required = true;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
