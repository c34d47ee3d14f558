package unnamed;

/**
 * Per-request options handed to a request entity: the list page that a paged request loads into.
 */
public class RequestOptions {
	/**
	 * Null means the request is not paged.
	 */
	final PageData pageData;

	public RequestOptions(PageData pageData) {
		this.pageData = pageData;
	}
}
