// Stand-in for the Getui SDK's core message codes (not served by any registry).
package unnamed;

public final class MessageCodes {
	public static final int MSG_ACTION = 1;
	public static final int MSG_CONNECTION = 2;
	public static final int MSG_CLIENT_EVENT = 3;
	public static final int MSG_SERVICE_EVENT = 4;
	public static final int MSG_RESERVED = 5;
	public static final int MSG_FEEDBACK = 6;
	public static final int MSG_KEY_VALUE = 7;
	public static final int MSG_FLUSH = 8;
	public static final int HEARTBEAT = 9;
	public static final String SERVICE_CLASS_PRIMARY = "com.igexin.sdk.PushService";
	public static final String SERVICE_CLASS_SECONDARY = "com.igexin.sdk.PushServiceUser";
	public static final String SERVICE_CLASS_TERTIARY = "com.igexin.getuiext.service.GetuiExtService";
}
