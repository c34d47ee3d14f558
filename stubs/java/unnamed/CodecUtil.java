// Stand-in for the Getui SDK's codec (not served by any registry): Base64 for stored bytes, MD5 for ids and tokens.
package unnamed;

import android.util.Base64;

import java.security.SecureRandom;

public final class CodecUtil {
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}

	public static String encode(String text) {
		return hash(text);
	}

	public static String hash(String text) {
		return Md5Util.md5(text);
	}

	public static String randomString(int length) {
		String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		SecureRandom random = new SecureRandom();
		StringBuilder text = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			text.append(chars.charAt(random.nextInt(chars.length())));
		}
		return text.toString();
	}
}
