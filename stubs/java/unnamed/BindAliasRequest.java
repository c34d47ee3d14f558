// Stand-in for the Getui SDK's bind alias request (not served by any registry): the network core that sends it is
// not rebuilt.
package unnamed;

public final class BindAliasRequest extends HttpRequest {
	public final String alias;

	public BindAliasRequest(String url, String alias) {
		super(url);
		this.alias = alias;
	}
}
