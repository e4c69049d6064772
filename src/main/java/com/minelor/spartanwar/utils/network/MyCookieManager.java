/*
 * Keeps one name-to-value cookie map per host, in memory. storeCookies reads a response's
 * Set-Cookie headers into it, and setCookies writes the matching Cookie header onto a connection
 * before it is sent. Both are synchronized, so connections on several threads can share one
 * manager.
 */
package com.minelor.spartanwar.utils.network;

import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies that servers set, by host, and sends them back on the next connection to
 * the same host.
 */
public class MyCookieManager {
	/**
	 * Path, domain, expiry and other attributes are dropped; only names and values are kept.
	 */
	private final HashMap<String, HashMap<String, String>> hostCookies = new HashMap<String, HashMap<String, String>>();

	public synchronized void storeCookies(HttpURLConnection connection) {
		String host = connection.getURL().getHost();
		// An empty map is made for a host even when its response sets no cookie.
		HashMap<String, String> cookies = hostCookies.get(host);
		if (cookies == null) {
			cookies = new HashMap<String, String>();
			hostCookies.put(host, cookies);
		}
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The status line's entry has a null key, which equalsIgnoreCase rejects. Header names
			// match in any case.
			if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
				for (String value : header.getValue()) {
					for (HttpCookie cookie : HttpCookie.parse(value)) {
						// An expired cookie is the server's way of deleting it.
						if (cookie.hasExpired()) {
							cookies.remove(cookie.getName());
						} else {
							// A later cookie with the same name replaces the earlier value.
							cookies.put(cookie.getName(), cookie.getValue());
						}
					}
				}
			}
		}
	}

	public synchronized void setCookies(HttpURLConnection connection) {
		HashMap<String, String> cookies = hostCookies.get(connection.getURL().getHost());
		if (cookies == null || cookies.isEmpty()) {
			return;
		}
		StringBuilder cookieHeader = new StringBuilder();
		// Example: cookies a=1 and b=2 give "Cookie: a=1; b=2", in whatever order the HashMap
		// yields.
		for (Map.Entry<String, String> cookie : cookies.entrySet()) {
			if (cookieHeader.length() > 0) {
				cookieHeader.append("; ");
			}
			cookieHeader.append(cookie.getKey()).append('=').append(cookie.getValue());
		}
		// Must run before the connection connects, since HttpURLConnection refuses new request
		// properties after that.
		connection.setRequestProperty("Cookie", cookieHeader.toString());
	}
}
