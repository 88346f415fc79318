/*
 * String helpers. MD5Str hashes UTF-8 text to lowercase hex, and getSignatureInfo2 applies it to
 * the APK signature string. JM and KL convert text to and from Base64.
 */
package lkc.game.tools;

import android.app.Activity;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * MD5 与校验配置的编码
 */
public class MD5 {

	/**
	 * 文本(UTF-8)的MD5, 小写十六进制
	 */
	public static String MD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The 16 digest bytes become 32 characters. The mask gives 0..255 and %02x pads,
				// so byte -16 gives "f0" and 10 gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 编码, 配置文件中保存的形式
	 */
	public static String JM(String str) {
		try {
			// NO_WRAP keeps the result on one line however long the input is.
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 解码, JM的逆运算
	 */
	public static String KL(String str) {
		try {
			// Decoding with DEFAULT flags reads the output of JM back to the original text.
			return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * APK签名的MD5
	 */
	public static String getSignatureInfo2(Activity activity) {
		return MD5Str(APKSign.getSignatureInfo(activity));
	}
}
