// Stand-in for the Getui SDK's alias HTTP task (not served by any registry): the network core that runs it is not
// rebuilt.
package unnamed;

public final class AliasHttpTask {
	public final HttpRequest request;

	public AliasHttpTask(HttpRequest request) {
		this.request = request;
	}
}
