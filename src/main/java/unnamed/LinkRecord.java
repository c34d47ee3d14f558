/*
 * NamedValue subtype holding title, content and url strings and a hidden flag that starts false.
 */
package unnamed;

public final class LinkRecord extends NamedValue {

    public String content;
    public boolean hidden;
    public String title;
    public String url;

    public LinkRecord() {
        hidden = false;
    }
}
