package cn.telveno.doctor.utils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Passwords leave the app only as the hex MD5 digest of their UTF-8 text; getKey gives a new
 * unique name for a cached image file.
 */
public class EncryptUtils {

	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Adding 0x100 and dropping its digit keeps leading zeros: 0x0a gives "10a", then
				// "0a"; always 32 characters.
				hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (Exception e) {
			// Also wraps the NullPointerException from null text.
			throw new IllegalStateException(e);
		}
	}

	public static String getKey() {
		return encrypt(UUID.randomUUID().toString());
	}
}
