// Stand-in for the Getui SDK's stored-id encoder (not served by any registry): the same cipher that reads the ids back.
package unnamed;

public final class EncodeUtil {
	public static byte[] encode(byte[] data) {
		return CipherUtil.encrypt(data, AppConfig.cipherKey);
	}
}
