/*
 * Runs one HTTP request: setters configure an HttpURLConnection, start() adds device headers and
 * does the network work on a new thread, and a daemon Timer armed afterwards disconnects the
 * request if it isn't done in time. The body, gunzipped when Content-Encoding says gzip, is either
 * buffered and decoded as JSON, text or binary, or streamed to a local file. Progress and results
 * are posted to the GL thread through native callbacks. The volatile flags isTimeout, isFinished
 * and isCanceled are shared between the caller, worker and timer threads. Setters belong before
 * start(), and init() must run before any constructor.
 */
package com.minelor.spartanwar.utils.network;

import android.content.Intent;
import android.net.Uri;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;
import com.minelor.spartanwar.utils.system.GoogleAdID;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;

public class ExtHttpConnection
{
	private static final String TAG = "ExtHttpConnection";

	private static final boolean DEBUG_INIT_INFO = false;
	/**
	 * When true, upload bodies and timer cancellation are written to the log.
	 */
	private static final boolean DEBUG_NET_INFO = true;
	private static final boolean DEBUG_CONNECTION_STATE = true;
	/**
	 * When true, the raw body and the decoded JSON or text are written to the log in full.
	 */
	private static final boolean DEBUG_CONNECTION_DATA = true;
	private static final boolean DEBUG_JNI = false;

	/**
	 * Read chunk for normal mode; download mode reads ten times this, 10240 bytes per call.
	 */
	private static final int BUFFER_SIZE = 1024;
	
	private static final int DOWNLOAD_TIMOUT = 0;
	
	/**
	 * Shared by every connection; set by init() and cleared by purge(), so constructing a
	 * connection before init() or after purge() throws a NullPointerException.
	 */
	private static MyCookieManager cookieManager;
	
	private String connectionName = "";
	private HttpURLConnection mConnection;
	/**
	 * Written by cancle() on the caller's thread and read on the worker thread inside
	 * callLuaErrorCallback, hence volatile.
	 */
	private volatile boolean isCanceled = false;
	/**
	 * Set by cancelTimeOut once a response has been handled or has failed; the timer task skips
	 * its disconnect while this is true.
	 */
	private volatile boolean isFinished = false;
	
	private RequestMode requestMode = RequestMode.EXT_HTTP_MODE_NORMAL;
	/**
	 * EXT_HTTP_UNKNOWN makes dealNormalModeConnection infer the format from the response
	 * Content-Type.
	 */
	private RequestFormat requestFormat = RequestFormat.EXT_HTTP_UNKNOWN;
	private String localPath;
	/**
	 * Set on the worker thread before the body is read and passed to every result callback; it
	 * stays 0 if the request fails before a response code arrives.
	 */
	private int statusCode = 0;
	/**
	 * Zero means no timeout timer is started.
	 */
	private int timeoutMillisecs = 0;
	
	private boolean hasAuthCallBack = false;
	/**
	 * Gates the per-chunk progress callbacks in both modes.
	 */
	private boolean hasProgressCallBack = false;
	/**
	 * Gates the JSON, text, binary, download and error callbacks; without it the request still
	 * runs but reports no result.
	 */
	private boolean hasCommonCallBack = false;
	
	/**
	 * An empty body means nothing is uploaded, even for POST.
	 */
	private String body = "";
	
	private Timer timeoutTimer = null;
	private TimerTask timeoutTask = null;
	
	/**
	 * Set only by the timer task; the read loops stop early and success callbacks are suppressed
	 * once it is true.
	 */
	private volatile boolean isTimeout = false;
	
	/**
	 * Normalises the URL, opens the connection with caching off and attaches stored cookies. A
	 * malformed URL or I/O failure is reported through jniLuaLError, and mConnection stays null if
	 * opening failed.
	 */
	public ExtHttpConnection(String url, String name) {
		String tempUrl = formatUrl(url);
		try {
			URL requestUrl = new URL(tempUrl);
			mConnection = (HttpURLConnection)requestUrl.openConnection();
			mConnection.setUseCaches(false);
			cookieManager.setCookies(mConnection);
			connectionName = name;
		} catch (MalformedURLException e) {
			DebugUtil.LogException(TAG, e);
			jniLuaLError(e.getMessage());
		} catch (IOException e) {
			DebugUtil.LogException(TAG, e);
			jniLuaLError(e.getMessage());
		}
	}
	
	/**
	 * Creates the cookie store shared by all connections, then sets up the native side.
	 */
	public static void init() {
		cookieManager = new MyCookieManager();
		initJNI();
	}
	
	private static String formatUrl(String url) {
		if(!url.startsWith("http://")
	    && !url.startsWith("https://")
	    && !url.startsWith("market://")
		&& !url.startsWith("onemobile://")) {
	        return String.format("http://%s", url);
	    }
		return url;
	}
	
	
	/** Set connection request mode
	 * @param mode request mode value
	 */
	public void setRequestMode(int mode){
		// Call before setTimeOut, which chooses its behaviour from the current mode.
		this.requestMode = RequestMode.valueOf(mode);
	}
	
	/** 
	 * @param timeout Seconds
	 */
	public void setTimeOut(double timeout){
		// Seconds become truncated milliseconds: 2.5 gives 2500, while 0.0005 gives 0, which
		// disables the timer. Download mode always gets 0, so downloads never time out.
		switch (requestMode) {
			case EXT_HTTP_MODE_NORMAL:
			case EXT_HTTP_MODE_NOT_ENCRYPT:
				this.timeoutMillisecs = (int)(timeout*1000);
				break;
			case EXT_HTTP_MODE_DOWNLOAD:
				this.timeoutMillisecs = 0;
				break;
			default:
				break;
		}
	}
	
	/**
	 * Must be called before start() connects, since HttpURLConnection rejects request properties
	 * once connected.
	 */
	public void setHeaderValue(String field,String value){
	    mConnection.setRequestProperty(field,value);  
	}
	
    public void setRequestMethod(String method) {
    	try {
			// Upper-cased so that "post" matches the "POST" check in setRequestBody; an
			// unsupported method is only printed, leaving the previous method in place.
			mConnection.setRequestMethod(method.toUpperCase());
		} catch (ProtocolException e) {
			e.printStackTrace();
		}
    }
    public void setRequsetFormat(int format){
    	requestFormat = RequestFormat.valueOf(format);
    }
    
    public void setLocalPath(String localPath){
    	this.localPath=localPath;
    }
    
	/**
	 * Takes effect only when the method is already POST, so setRequestMethod must come first;
	 * otherwise the body is silently dropped. Fixed-length streaming sends the body unbuffered and
	 * expects exactly that many bytes to be written.
	 */
	public void setRequestBody(String body){
		if (mConnection.getRequestMethod().equals("POST")) {
			mConnection.setDoOutput(true);
			mConnection.setFixedLengthStreamingMode(body.getBytes().length);
			this.body = body;
		}
    }
	
	/**
	 * Exceptions from disconnect are ignored. isCanceled only suppresses the error log in
	 * callLuaErrorCallback; the error callback itself can still reach Lua.
	 */
	public void cancle() {
		try {
			mConnection.disconnect();
		} catch (Exception ex) {
			
		}
		DebugUtil.LogWarn(TAG, String.format("Canceling connection: Method: %s, URL: %s", 
				mConnection.getRequestMethod(), mConnection.getURL().toExternalForm()));
		isCanceled = true;
	}
	
	public boolean isCanceled(){
		return isCanceled;
	}
	
	/**
	 * True once cancelTimeOut has run, after a handled response or a failure that was not a
	 * timeout.
	 */
	public boolean isFinished(){
		return isFinished;
	}
	

	public void setHasAuthCallBack(boolean hasAuthCallBack){
		this.hasAuthCallBack = hasAuthCallBack;
	}
	
	public void setHasProgressCallBack(boolean hasProgressCallBack){
		this.hasProgressCallBack = hasProgressCallBack;
	}
	
	public void setHasCommonCallBack(boolean hasCommonCallBack){
		this.hasCommonCallBack = hasCommonCallBack;
	}

	/**
	 * The device headers are set here, replacing any earlier values under the same names. The
	 * timer is armed only after the worker thread has been started, so the timeout clock starts
	 * from this call.
	 */
	public void start() {
		DebugUtil.LogDebug(TAG, "Start to connnect " + connectionName);
		setHeaderValue("AndroidID", DeviceInfo.getAndroidId());
		setHeaderValue("DeviceID", DeviceInfo.getDeviceId());
		setHeaderValue("channel", DeviceInfo.getChannel());
		setHeaderValue("googleADID", GoogleAdID.getS_advertisingId());

		new Thread(connectionName) {
			public void run() {
				try {
					// From here on, headers and the request method can no longer be changed.
					mConnection.connect ();
					
					// getDoOutput is true only when setRequestBody accepted a POST body.
					if (mConnection.getDoOutput() && body.length()>0) {
						if (DEBUG_NET_INFO) {
							DebugUtil.LogDebug("ExtHttpConnection", String.format("Connection Need Upload Data String: %s", body));
						}
						
						// Closing the writer flushes and closes the request stream, completing the
						// upload before the response is read.
						BufferedWriter out = new BufferedWriter(new OutputStreamWriter(mConnection.getOutputStream(),"UTF-8"));
						out.write(body);
						out.close();
					}

					// Returns -1 when the length is unknown, which keeps every progress percentage
					// at 0.
					int contentLength = mConnection.getContentLength();
					statusCode = mConnection.getResponseCode();
					// The lookup only decides whether to store; the cookie manager reads the
					// cookies from the connection itself.
					String cookieKeyValue = mConnection.getHeaderField("Set-Cookie");
					if (cookieKeyValue != null) {
						cookieManager.storeCookies(mConnection);
					}
					if  (DEBUG_CONNECTION_STATE) {
						DebugUtil.LogWarn("ExtHttpConnection", "Connection get Content-Lenght: " + contentLength);
						DebugUtil.LogInfo("ExtHttpConnection", "Connection get Content-Type: " + mConnection.getContentType());
						DebugUtil.LogInfo("ExtHttpConnection", "Connection get Respond-Code: " + statusCode);
					}

					InputStream in = null;
					// Any status other than 200, even 201 or 204, is read from the error stream,
					// so error bodies still reach the handlers along with their status code.
					if ( statusCode != HttpURLConnection.HTTP_OK )
						in = mConnection.getErrorStream();
					else
						in = mConnection.getInputStream();
					
					// Matched case-insensitively against Content-Encoding; this is separate from
					// the custom Zip header that dealWithContent checks after the body is read.
					String contentEncoding = mConnection.getContentEncoding();
					if (contentEncoding != null && contentEncoding.toLowerCase().contains("gzip")) {
						in = new GZIPInputStream(in);
					} else {
						DebugUtil.LogWarn(TAG, "Connection Content Not Gzipped");
					}
					in = new BufferedInputStream(in);
					
					// The mode is read on the worker thread, so setRequestMode must be called
					// before start().
					switch (ExtHttpConnection.this.requestMode) {
					case EXT_HTTP_MODE_NORMAL:
					case EXT_HTTP_MODE_NOT_ENCRYPT:
						dealNormalModeConnection(contentLength, in);
						break;
					case EXT_HTTP_MODE_DOWNLOAD:
						dealDownloadModeConnection(contentLength, in, statusCode);
						break;
					default:
						break;
					}
				} catch (Exception ex) {
					if (!isTimeout) {
						cancelTimeOut();
						if (hasCommonCallBack) {
							callLuaErrorCallback(ex.getMessage());
						}
					}
					DebugUtil.LogException("ExtHttpConnection", ex);
				}
			}
		}.start();
		
		startTimoutTimer();
	}
	
	
	/**
	 * Buffers the whole body in memory, stopping early if the timer has fired, then decodes it and
	 * delivers one result.
	 */
	private void dealNormalModeConnection(int contentLength, InputStream in) throws IOException {
		/* Byte buffer of arbitrary size */
		ByteArrayOutputStream bContent = new ByteArrayOutputStream();    
		byte[] buffer = new byte[BUFFER_SIZE];
		
		/* Read in data iteratively */
		int read = 0;
		while ((read = in.read(buffer)) != -1 && !isTimeout) {
			bContent.write(buffer, 0, read);
			if (hasProgressCallBack) {
				// Each progress callback gets a full copy of everything read so far; a 102400-byte
				// body takes at least 100 reads, each sending a larger copy.
				callLuaProgressCallback(bContent.toByteArray(), contentLength);
			}
		}

		if (DEBUG_CONNECTION_DATA) {
			DebugUtil.LogInfo("ExtHttpConnection", "Connection Get Original Data: \n" + bContent.toString());
		}
		
		// After a timeout the timer has already reported the failure, so no result is delivered.
		if (!isTimeout) {
			cancelTimeOut();
			if (hasCommonCallBack) {
				// The format is inferred only when none was set, and it is kept in requestFormat
				// for dealWithContent.
				if (requestFormat.equals(RequestFormat.EXT_HTTP_UNKNOWN)) {
					getRequestFormat(mConnection.getHeaderField("Content-Type"));
				}
				dealWithContent(bContent.toByteArray());
			}
		}
		
		bContent.close();
		in.close();
	}
	
	/**
	 * Only a 200 response is written to localPath, yet the download callback still fires for any
	 * status, carrying that code so Lua can tell success from failure.
	 */
	private void dealDownloadModeConnection(int contentLength, InputStream in, int statuscode) throws IOException {
		/* 写入本地文件 */
		if(statuscode == HttpURLConnection.HTTP_OK){
			File outPutFile  = new File(localPath);
			File parentFile = outPutFile.getParentFile();
			
			// 父文件夹不存在时先创建文件夹
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			
			// 文件不存在时，先创建文件
			if (!outPutFile.exists()) {
				outPutFile.createNewFile();
			}

			// FileOutputStream truncates an existing file, so an earlier partial download is
			// overwritten, not resumed.
			BufferedOutputStream outPutStream = new BufferedOutputStream(new FileOutputStream(outPutFile));
			byte[] buffer = new byte[BUFFER_SIZE*10];
			int read = 0;
            int bufferedDataLength = 0;
			try {
				// Progress here reports the running byte count against contentLength, with no data
				// attached.
				while((read = in.read(buffer)) != -1 && !isTimeout){
	                bufferedDataLength += read;
					outPutStream.write(buffer,0,read);
					if (hasProgressCallBack) {
	                    callLuaProgressCallback(bufferedDataLength, contentLength);
					}
				}
			} finally {
				// Runs even when a read fails; the exception then reaches the catch in start().
				outPutStream.close();
			}
			DebugUtil.LogInfo("ExtHttpConnection", String.format("Connection download file finished, file: %s", localPath));
		} else {
			DebugUtil.LogInfo("ExtHttpConnection", String.format("Connection download file failed, file: %s", localPath));
		}
			

		in.close();
		if (!isTimeout) {
			cancelTimeOut();
			if (hasCommonCallBack) {
				if (!isTimeout) {
					callLuaDownloadCallback();
				}
			}
		}
	}
	
	/**
	 * Nothing is scheduled when timeoutMillisecs is 0, which includes every download. The timer
	 * runs on a daemon thread.
	 */
	private void startTimoutTimer() {
		if (timeoutMillisecs > 0) {
			DebugUtil.LogInfo("ExtHttpConnection" , String.format("%s Start Connection Timout Timer, for milliseconds: %d", connectionName, timeoutMillisecs));
			timeoutTimer = new Timer(connectionName + "_timeroutTimer", true);
			timeoutTask = new TimerTask() {
				public void run() {
					// The connection is still running, disconnect it
					if (!isFinished) {
						isTimeout = true;
						DebugUtil.LogErr("ExtHttpConnection", String.format("Connection Timout for milliseconds: %d, disconnect connection", timeoutMillisecs));
						try {
							mConnection.disconnect();
						} catch (Exception ex) {
							DebugUtil.LogException(TAG,ex);
						}
						if (hasCommonCallBack) {
							callLuaErrorCallback("Connection Timout");
						}
					}
				}
			};
			// The delay covers connect, upload and the whole body read together.
			timeoutTimer.schedule(timeoutTask, timeoutMillisecs);
		}
	}
	
	private void cancelTimeOut() {
		// Set before the timer is stopped, so a task that has not yet checked isFinished does
		// nothing.
		isFinished = true;
		
		if (DEBUG_NET_INFO) {
			DebugUtil.LogInfo("ExtHttpConnection", "Cancel TimeOut Timer " + connectionName);
		}

		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer.purge();
			timeoutTimer = null;
		}
	}

	/**
	 * Prefix match, case-sensitive: "application/json; charset=utf-8" gives JSON, "image/png"
	 * gives BINARY, and XML or anything unmatched gives TEXT.
	 */
	private void getRequestFormat(String contentType) {
		// A response without a Content-Type header is taken as text.
		if (contentType == null) {
			contentType = "";
		}
        if (contentType.startsWith("application/xml") || contentType.startsWith("text/xml")) {
        	requestFormat = RequestFormat.EXT_HTTP_TEXT;
        } else if (contentType.startsWith("application/json") ||
        		contentType.startsWith("text/json") ||
        		contentType.startsWith("application/javascript") ||
        		contentType.startsWith("text/javascript")) {
        	requestFormat = RequestFormat.EXT_HTTP_JSON;
        } else if (contentType.startsWith("image/") || 
        		contentType.startsWith("audio/") ||
				contentType.startsWith("application/octet-stream")) {
        	requestFormat = RequestFormat.EXT_HTTP_BINARY;
		} else {
			requestFormat = RequestFormat.EXT_HTTP_TEXT;
		}
	}

	/**
	 * Checks a custom "Zip" response header whose value must be exactly "zip"; it is independent
	 * of Content-Encoding, which start() has already unwrapped.
	 */
	private boolean getIsGZip(){
		boolean isGzip = false;
		String isZip = mConnection.getHeaderField("Zip");
		if ( isZip != null && isZip.equals("zip")){
			isGzip = true;
			DebugUtil.LogDebug(TAG,"isZip");
		}
		return isGzip;
	}
	
	/**
	 * Inflates in 1024-byte steps and decodes the result as UTF-8; any failure, including input
	 * that is not gzip, returns null, which callers turn into an empty string.
	 */
	private static String decompressGZip(byte[] data) {
		String result = "";
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            GZIPInputStream gzip = new GZIPInputStream(bais);
            byte[] buf = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len = -1;
            while ((len = gzip.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, len);
            }
            gzip.close();
            baos.flush();
            data = baos.toByteArray();
            baos.close();
            result = new String(data, "UTF-8");
        }
        catch (Exception ex) {
            DebugUtil.LogException(TAG,ex);
            result = null;
        }
        return result;
    }
	
	private void dealWithContent(byte[] contentData) {
		// An empty body produces no callback at all, not even an error.
		if (contentData.length == 0) {
			DebugUtil.LogInfo("ExtHttpConnection", "Connection Get Null Content");
			return;
		}
		
		switch (requestFormat) {
		case EXT_HTTP_JSON:
			String jsonString = "";
			try{
				// With the Zip header the bytes are decrypted first, unless the mode is
				// NOT_ENCRYPT, and then inflated; without it they are read as plain UTF-8 or
				// decrypted straight to text.
				if(getIsGZip()){
					byte tempArray[] = contentData;
					if ( requestMode != RequestMode.EXT_HTTP_MODE_NOT_ENCRYPT ){
						tempArray = NetUtils.aesDefaultDecryptData(tempArray);
					}
					jsonString = decompressGZip(tempArray);
					if (null==jsonString) {
						jsonString = "";
					}
				}else {
					if (requestMode == RequestMode.EXT_HTTP_MODE_NOT_ENCRYPT) {
						jsonString = new String(contentData, "UTF-8");
					} else {
						jsonString = NetUtils.aesDefaultDecrypt(contentData);
					}
				}
			}catch(Exception e){
				// An exception leaves jsonString as it was, normally empty, which the check below
				// reports as an error.
				DebugUtil.LogException(TAG,e);
			}
			
			if (DEBUG_CONNECTION_DATA) {
				DebugUtil.LogInfo("ExtHttpConnection", "Connection Get JSON: " + jsonString);
			}

			if (jsonString.length() == 0) {
				callLuaErrorCallback("Connection get null json, maybe AES Decryption Error");
			} else {
				callLuaJsonCallback(jsonString);
			}
			break;
		case EXT_HTTP_TEXT:
			String contentString;
			try{
	            if(getIsGZip()){
	            	contentString = decompressGZip(contentData);
	            	if (null == contentString) {
	            		contentString = "";
	            	}
	            } else {
	            	contentString  = new String(contentData, "UTF-8");
	            } 
	        } catch(UnsupportedEncodingException e) {
	        	DebugUtil.LogWarn(TAG, "UTF-8 encoding is not supported, will use ISO-Latin-1 or ASCII");
	        	contentString = new String(contentData);
			} catch (IOException e) {
				e.printStackTrace();
				contentString = new String(contentData);
			}

			if (DEBUG_CONNECTION_DATA) {
				DebugUtil.LogInfo("ExtHttpConnection", "Connection Get Text: \n" + contentString);
			}
			
			callLuaTextCallback(contentString);
			break;
		case EXT_HTTP_BINARY:
			// Binary bodies reach Lua as raw bytes, with no Zip-header or decryption handling.
			callLuaBinaryCallback(contentData);
			break;
		default:
			callLuaErrorCallback("Error format");
			break;
		}
	}



	private void callLuaAuthCallback() {
		CommonUtils.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				jniCallLuaAuthCallback();
			}
		});
	}
	
	/**
	 * Whole percentages are held in a float: 2500 of 10000 bytes gives 25.0, and an unknown length
	 * leaves it at 0.
	 */
	private void callLuaProgressCallback(final byte[] bufferData, final int contentLength) {
		float percent = 0;
		if (contentLength > 0) {
			// long arithmetic avoids int overflow on large bodies
			percent = (int) (100L * bufferData.length / contentLength);	
		}
		if (DEBUG_CONNECTION_STATE) {
			DebugUtil.LogInfo("ExtHttpConnection", String.format("callLuaProgressCallback, progressPercent: %f", percent));
		}

		final float progressPercent = percent;
		// The runnable executes later on the GL thread; bufferData is a fresh copy from
		// toByteArray, so later reads cannot change it.
		CommonUtils.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				jniCallLuaProgressCallback(progressPercent, bufferData);
			}
		});
	}
    /**
     * Download-mode overload: it sends the percentage with an empty array, since the bytes went to
     * the file.
     */
    private void callLuaProgressCallback(final int bufferedDataLength, final int contentLength) {
        float percent = 0;
        if (contentLength > 0) {
            // long arithmetic avoids int overflow on large downloads
            percent = (int) (100L * bufferedDataLength / contentLength);
        }
        if (DEBUG_CONNECTION_STATE) {
            DebugUtil.LogInfo("ExtHttpConnection", String.format("callLuaProgressCallback, progressPercent: %f", percent));
        }

        final float progressPercent = percent;
        CommonUtils.runOnGLThread(new Runnable(){
            @Override
            public void run() {
                jniCallLuaProgressCallback(progressPercent, new byte[0]);
            }
        });
    }

	/**
	 * statusCode is read when the runnable runs on the GL thread, not when it is posted.
	 */
	private void callLuaJsonCallback(final String json) {
		CommonUtils.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				jniCallLuaJsonCallback(statusCode, json);
			}
		});
	}
	
	private void callLuaTextCallback(final String text) {
		CommonUtils.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				jniCallLuaTextCallback(statusCode, text);
			}
		});
	}
	
	private void callLuaBinaryCallback(final byte[] contentData) {
		CommonUtils.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				jniCallLuaBinaryCallback(statusCode, contentData);
			}
		});
	}
	
	private void callLuaDownloadCallback() {
		CommonUtils.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				jniCallLuaDownloadCallback(statusCode, localPath);
			}
		});
	}
	
	private void callLuaErrorCallback(final String errorMsg) {
		if (!isCanceled) {
			DebugUtil.LogErr("ExtHttpConnection", "Connection failed without initiative cancellation, errorMsg: " + errorMsg);
		}
		// While the activity is in the background, the error is only logged and never reaches Lua.
		if(!GameActivity.gameActivity.isEnterBackground)
			CommonUtils.runOnGLThread(new Runnable(){
				@Override
				public void run() {
					jniCallLuaErrorCallback(statusCode, errorMsg);
				}
			});
	}
	
	public static void openURL(String url) {
		DebugUtil.LogDebug(TAG, "openURL: " + url);
		final String formatUrl = formatUrl(url);
		
		GameActivity.gameHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent;
				try {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formatUrl));
					if (formatUrl.indexOf("market://") != -1) {
						GameActivity.gameActivity.startActivity(intent);
					} else if( formatUrl.indexOf("onemobile://") != -1) {
						GameActivity.gameActivity.startActivity(intent);
						
					} else {
						GameActivity.gameActivity.startActivity(Intent.createChooser(intent, GameActivity.gameActivity.getString(R.string.open_url_tip)));
					}
				} catch (Exception ex) {
					if (formatUrl.indexOf("market://") != -1) {
						String googlePlayUrl = "http://play.google.com/store/apps/details?" + 
								formatUrl.substring("market://details?".length());
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayUrl));
						GameActivity.gameActivity.startActivity(Intent.createChooser(intent, GameActivity.gameActivity.getString(R.string.open_url_tip)));
					} else {
						DebugUtil.LogException(TAG, ex);
					}
				}
			}
		});
	}
	
	/**
	 * The native release is deferred to the GL thread, while the cookie store is dropped at once,
	 * so init() must run again before new connections are created.
	 */
	public static void purge() {
		CommonUtils.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				releaseJNI();
			}
		});
		
		cookieManager = null;
	}
	
	private static native void initJNI();
	
	private static native void releaseJNI();
	
	/**
	 * Each jniCallLua method here is invoked only from inside a runnable posted to the GL thread.
	 */
	public native void jniCallLuaAuthCallback();
	
	public native void jniCallLuaProgressCallback(float progressPercent, byte[] bufferData);
	
	public native void jniCallLuaJsonCallback(int statusCode, String json);
	
	public native void jniCallLuaTextCallback(int statusCode, String text);
	
	public native void jniCallLuaBinaryCallback(int statusCode, byte[] contentData);
	
	public native void jniCallLuaDownloadCallback(int statusCode, String localPath);
	
	public native void jniCallLuaErrorCallback(int statusCode, String errorMsg);
	
	/**
	 * Unlike the callbacks, this is called directly on the constructing thread when the connection
	 * cannot be opened.
	 */
	public native void jniLuaLError(String errorMsg);
}
