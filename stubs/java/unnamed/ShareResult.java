// Stand-in for the Tencent Weibo SDK's call result (not served by any registry).
package unnamed;

public class ShareResult {
	public final boolean success;
	public final String message;

	public ShareResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}
}
