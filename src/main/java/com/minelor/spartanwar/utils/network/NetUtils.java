/*
 * Static facade whose AES, URL, MD5 and Base64 methods each delegate straight to SecurityUtils.
 * init() sets up the native side on the caller's thread, while purge() posts its release to the GL
 * thread.
 */
package com.minelor.spartanwar.utils.network;

import com.minelor.spartanwar.utils.common.CommonUtils;

public class NetUtils {


    private static native void initJNI();
    private static native void releaseJNI();

    public static native String fuck();

	private static final String TAG = "NetUtils";

	public static void init() {
		initJNI();
	}
	
	public static String aesDefaultDecrypt(byte[] encryptData) {
		return SecurityUtils.aesDefaultDecrypt(encryptData);
	}
	
	/**
	 * Returns raw bytes rather than text; ExtHttpConnection uses it to decrypt data before gzip
	 * inflation.
	 */
	public static byte[] aesDefaultDecryptData(byte[] encryptData){
		return SecurityUtils.aesDefaultDecryptByte(encryptData);
	}
	
	public static byte[] aesDecrypt(byte[] encrypted, byte[] key, byte[] IV) {
		return SecurityUtils.aesDecrypt(encrypted, key, IV);
	}
	
	public static String aesDefaultEncrypt(String src , String password){
		return SecurityUtils.aesDefaultEncrypt(src , password);
	}
	
	public static byte[] aesEncrypt(byte[] original, byte[] key, byte[] IV) {
		return SecurityUtils.aesEncrypt(original, key, IV);
	}
	

	public static String urlEncode(String source){
		return SecurityUtils.urlEncode(source);
	}
	
	public static String urlDecode(String source){
		return SecurityUtils.urlDecode(source);
	}
	
	public static String md5Encode(String str){
		return SecurityUtils.md5Encode(str);
	}
	
	public static String encodeBase64(String source){
		return SecurityUtils.encodeBase64(source);
	}
	
	/**
	 * Deferred to the GL thread, unlike init(), which runs on the caller's thread.
	 */
	public static void purge() {
		CommonUtils.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				releaseJNI();
			}
		});
	}
	
}
