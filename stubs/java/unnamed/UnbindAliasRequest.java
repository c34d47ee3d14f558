// Stand-in for the Getui SDK's unbind alias request (not served by any registry): the network core that sends it is
// not rebuilt.
package unnamed;

public final class UnbindAliasRequest extends HttpRequest {
	public final String alias;

	public UnbindAliasRequest(String url, String alias) {
		super(url);
		this.alias = alias;
	}
}
