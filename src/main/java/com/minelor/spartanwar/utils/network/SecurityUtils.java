/*
 * Static helpers for AES encryption and decryption, Base64, URL encoding and MD5 hashing that log
 * failures through DebugUtil instead of throwing. The default methods use the key from
 * NetUtils.fuck() and a new 16-byte IV. aesDefaultEncrypt encrypts, Base64-encodes and URL-encodes
 * a string, and the two default decrypt methods Base64-decode the input and then decrypt it.
 * aesEncrypt and aesDecrypt use CBC when given an IV and ECB when the IV is null. The cipher
 * helpers return an empty string or null when a step fails.
 */
package com.minelor.spartanwar.utils.network;

import android.util.Base64;

import com.minelor.spartanwar.utils.system.DebugUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {
    private static final String TAG = "SecurityUtils";
	
	/**
	 * Returns the UTF-8 text of the decrypted data, or an empty string when any step throws; a
	 * null from aesDecrypt makes the String constructor throw, which also ends in an empty result.
	 */
	public static String aesDefaultDecrypt(byte[] encryptData) {
		String resultString = "";
		try {
			byte[] base64Decode = Base64.decode(encryptData, Base64.NO_WRAP);
			byte[] decryptData = aesDecrypt(base64Decode, NetUtils.fuck().getBytes(),
					new byte[16]);
			resultString = new String(decryptData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			DebugUtil.LogException(TAG, e);
		} catch (NullPointerException e) {
			DebugUtil.LogException(TAG, e);
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		}

		// A plaintext that is exactly "null" is also turned into the empty string.
		if (resultString.equals("null")) {
			resultString = "";
		}

		return resultString;
	}
	
	/**
	 * Byte-level twin of aesDefaultDecrypt: returns the raw decrypted bytes, or null when decoding
	 * or decryption fails.
	 */
	public static byte[] aesDefaultDecryptByte(byte[] encryptData) {
		byte[] base64Decode;
		byte[] decryptData = null;
		try {
			base64Decode = Base64.decode(encryptData, Base64.NO_WRAP);
			decryptData = aesDecrypt(base64Decode, NetUtils.fuck().getBytes(),
					new byte[16]);
		} catch (NullPointerException e) {
			DebugUtil.LogException(TAG, e);
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		}
		return decryptData;
	}

	/**
	 * Accepts only 16, 24 or 32-byte keys (AES-128/192/256); a null IV selects ECB and a 16-byte
	 * IV selects CBC, while any other IV length, a bad key or a cipher exception is logged and
	 * gives null.
	 */
	public static byte[] aesDecrypt(byte[] encrypted, byte[] keyBytes,
			byte[] ivBytes) {
		byte[] original = null;
		Cipher cipher = null;

		if (null == keyBytes || (keyBytes.length != 16 && keyBytes.length != 24
				&& keyBytes.length != 32)) {
			DebugUtil.LogErr(TAG, "key's bit length is not 128/192/256");
		} else if (null == ivBytes || ivBytes.length == 16) {
			try {
				if (null != ivBytes) {
					SecretKeySpec keySpec = new SecretKeySpec(keyBytes,
							"AES/CBC/PKCS7Padding");
					cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

					IvParameterSpec iv = new IvParameterSpec(ivBytes);
					cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
				} else {
					SecretKeySpec keySpec = new SecretKeySpec(keyBytes,
							"AES/ECB/PKCS7Padding");
					cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
					cipher.init(Cipher.DECRYPT_MODE, keySpec);
				}

				original = cipher.doFinal(encrypted);

			} catch (Exception e) {
				DebugUtil.LogException(TAG, e);
			}
		} else {
			DebugUtil.LogErr(TAG, "iv's bit length is not 16");
		}

		return original;
	}

	/**
	 * A null or empty password falls back to the NetUtils.fuck() key; the password's bytes must be
	 * 16, 24 or 32 long, otherwise aesEncrypt yields null, encoding that null throws, and the
	 * result stays empty.
	 */
	public static String aesDefaultEncrypt(String src, String password) {
		String aesEncrypt = "";
		if (password == null || password.length() == 0) {
			password = NetUtils.fuck();
		}

		try {

			byte[] encrypted = aesEncrypt(src.getBytes(), password.getBytes(),
					new byte[16]);
			aesEncrypt = Base64.encodeToString(encrypted, Base64.NO_WRAP);
			aesEncrypt = urlEncode(aesEncrypt);
		} catch (NullPointerException e) {
			DebugUtil.LogException(TAG, e);
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		}

		if (aesEncrypt.equals("null")) {
			return "";
		}
		return aesEncrypt;
	}

	/**
	 * Uses the same key and IV rules as aesDecrypt, but a bad key or a bad IV length returns null
	 * without logging; only a cipher exception is logged.
	 */
	public static byte[] aesEncrypt(byte[] original, byte[] keyBytes,
			byte[] ivBytes) {
		byte[] encrypted = null;
		Cipher cipher = null;

		// Check key length
		if (null == keyBytes || (keyBytes.length != 16 && keyBytes.length != 24
				&& keyBytes.length != 32)) {
			return null;
		}

		if (null == ivBytes || ivBytes.length == 16) {
			// Create cipher
			try {
				if (null != ivBytes) {
					SecretKeySpec keySpec = new SecretKeySpec(keyBytes,
							"AES/CBC/PKCS7Padding");
					cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
					IvParameterSpec iv = new IvParameterSpec(ivBytes);

					cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
				} else {
					SecretKeySpec keySpec = new SecretKeySpec(keyBytes,
							"AES/ECB/PKCS7Padding");
					cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");

					cipher.init(Cipher.ENCRYPT_MODE, keySpec);
				}
				encrypted = cipher.doFinal(original);
			} catch (Exception e) {
				DebugUtil.LogException(TAG, e);
			}
		}

		return encrypted;
	}

	/**
	 * On exception the input comes back unchanged; urlDecode below does the same.
	 */
	public static String urlEncode(String src) {
		String encode = src;
		try {
			encode = URLEncoder.encode(src);
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		}
		return encode;
	}

	public static String urlDecode(String desc) {
		String decode = desc;
		try {
			decode = URLDecoder.decode(desc);
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		}
		return decode;
	}

	public static String encodeBase64(String source) {
		String encode = Base64.encodeToString(source.getBytes(), Base64.NO_WRAP);

		return encode;
	}

	public static String md5Encode(String str) {
		MessageDigest messagedigest = null;
		try {
			messagedigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
			return "";
		}

		// Each char is cast to a byte, so only its low 8 bits reach the digest.
		byte ch[] = new byte[str.toCharArray().length];

		// convert char to byte
		for (int i = 0; i < str.toCharArray().length; i++) {
			ch[i] = (byte) str.toCharArray()[i];
		}

		byte digest[] = messagedigest.digest(ch);

		StringBuffer md5 = new StringBuffer();

		int d;
		for (int i = 0; i < digest.length; i++) {
			d = digest[i] & 0xFF;

			// Pads single-digit bytes so that every byte gives two hex digits, e.g. 0x0A gives d =
			// 10, written "0a"; the final result is 32 uppercase hex characters.
			if (d < 16)
				md5.append("0");

			md5.append(Integer.toHexString(d));
		}

		return md5.toString().toUpperCase();
	}
}
