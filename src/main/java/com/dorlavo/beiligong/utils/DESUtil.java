/*
 * Converts strings to and from DES ciphertext held as Base64 text, using "DES/ECB/PKCS5Padding"
 * and a key built from the first 8 bytes of a string. Each public method turns text into bytes and
 * a key. It passes them to a private byte-level routine that creates a fresh Cipher on every call,
 * then wraps the result back as Base64 or a String. Cipher failures come back as null rather than
 * as exceptions.
 */
package com.dorlavo.beiligong.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;


/**
 * DESUtil DES加解密 类
 */
public class DESUtil {
	/**
	 * 解密
	 */
	public static String doDecrypt(String resultURL)
			throws UnsupportedEncodingException {
		// Empty or null input gives "" without trying to decrypt.
		if (TextUtils.isEmpty(resultURL)) {
			return "";
		}
		if (resultURL.contains("http://")) {
			return resultURL;
		}
		LogUtils.d("text:" + resultURL);
		// Restores '+' characters that URL form decoding turns into spaces, since Base64 text
		// never holds a space; "a b" becomes "a+b".
		if (resultURL.contains(" ")) {
			resultURL = resultURL.replaceAll(" ", "+");
		}
		// Uses a fixed built-in key string, of which getKey keeps only the first 8 bytes.
		byte[] plain = doDecrypt(getKey("DES_KEY_PLACEHOLDER"), Base64.decode(resultURL));
		// Null means the cipher step failed, for example a wrong key showing up as bad padding.
		if (plain == null) {
			return null;
		}
		return new String(plain);
	}

	/**
	 * 解密
	 */
	public static String doDecrypt(String key, String resultURL)
			throws UnsupportedEncodingException {
		if (TextUtils.isEmpty(resultURL)) {
			return "";
		}
		if (resultURL.contains("http://")) {
			return resultURL;
		}
		if (resultURL.contains(" ")) {
			resultURL = resultURL.replaceAll(" ", "+");
		}
		// Same steps as the one-argument form, but with the caller's key and without the debug
		// log.
		byte[] plain = doDecrypt(getKey(key), Base64.decode(resultURL));
		if (plain == null) {
			return null;
		}
		return new String(plain);
	}

	/**
	 * 解密
	 */
	private static byte[] doDecrypt(Key key, byte[] cryptData) {
		// With ECB and PKCS5 padding the input must be a whole number of 8-byte blocks; otherwise
		// doFinal throws and null is returned.
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, key);
			return c.doFinal(cryptData);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 加密
	 */
	public static String doEncrypt(String key, String keydata) {
		Key k = getKey(key);
		// getBytes here and the String constructor in doDecrypt both use the platform default
		// charset, so a round trip matches only under the same charset.
		return Base64.encode(doEncrypt(k, keydata.getBytes()));
	}

	/**
	 * 加密
	 */
	private static byte[] doEncrypt(Key key, byte[] sourceData) {
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, key);
			return c.doFinal(sourceData);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static Cipher getCipher(Key key, int mode) {
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(mode, key);
			return c;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 取字符串的前8个字节作为DES密钥,不足补0
	 */
	private static Key getKey(String text) {
		// For example, "abc" gives 61 62 63 00 00 00 00 00, and text longer than 8 bytes is cut to
		// its first 8.
		byte[] bytes = text.getBytes();
		byte[] key = new byte[8];
		for (int i = 0; i < key.length; i++) {
			if (i >= bytes.length) {
				break;
			}
			key[i] = bytes[i];
		}
		return new SecretKeySpec(key, "DES");
	}
}
