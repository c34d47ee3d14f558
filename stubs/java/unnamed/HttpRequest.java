// Stand-in for the Getui SDK's HTTP request (not served by any registry): the network core that sends it is not
// rebuilt.
package unnamed;

public class HttpRequest {
	public final String url;

	public HttpRequest(String url) {
		this.url = url;
	}
}
