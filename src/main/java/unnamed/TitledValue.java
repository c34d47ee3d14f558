/*
 * Named value that also carries a title, a url and a content string.
 */
package unnamed;

public final class TitledValue extends NamedValue {
    public String title;
    public String url;
    public String content;

    public TitledValue()
    {
        super();
    }
}
