package so.cuo.platform.wechat.fun;

import java.security.MessageDigest;

public class Util {

	/**
	 * Lower-case hex SHA-1 of the UTF-8 bytes of str.
	 */
	public static String sha1(String str) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(str.getBytes("UTF-8"))) {
				// %02x keeps leading zeros, so the result is always 40 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// Null on any failure, so callers must check for it.
			return null;
		}
	}

}
