// Stand-in for the Getui SDK's wire protocol (not served by any registry): the socket codec is not rebuilt.
package unnamed;

public class Protocol {
	public String name;
}
