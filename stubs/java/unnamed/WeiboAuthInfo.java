// Stand-in for the Tencent Weibo SDK's account model (not served by any registry): the account a WeiboApi posts as.
package unnamed;

public class WeiboAuthInfo {
	/** The account's access token; null when no Tencent Weibo account is signed in. */
	public final String accessToken;

	public WeiboAuthInfo(String accessToken) {
		this.accessToken = accessToken;
	}
}
