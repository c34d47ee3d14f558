// Stand-in for the Getui SDK's cipher (not served by any registry): AES under the MD5 of the key.
package unnamed;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {
	public static byte[] encrypt(byte[] data, String key) {
		return run(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] decrypt(byte[] data, String key) {
		return run(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] run(int mode, byte[] data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			byte[] secret = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
			cipher.init(mode, new SecretKeySpec(secret, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
