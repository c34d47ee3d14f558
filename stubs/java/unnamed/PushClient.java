// Stand-in for the Getui SDK's push manager (not served by any registry); the push helper's version replaces it.
package unnamed;

import android.content.Context;

public class PushClient {
	private static final PushClient instance = new PushClient();
	private String clientId;

	public static PushClient getInstance() {
		return instance;
	}

	public void startPush(Context context) {
	}

	public String getClientId(Context context) {
		return clientId;
	}
}
