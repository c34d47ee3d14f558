// Stand-in for the Tencent Weibo SDK's call-back (not served by any registry): gets a ShareResult.
package unnamed;

public interface ShareResultListener {
	void onResult(Object result);
}
