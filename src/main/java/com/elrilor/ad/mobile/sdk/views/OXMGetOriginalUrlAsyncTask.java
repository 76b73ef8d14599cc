/*
 * Follows an HTTP redirect chain by hand as a background task: each hop requests a URL without
 * following redirects and reads its Location header, for up to three hops. The last Location found
 * becomes originalUrl, and any error is stored on the result.
 */
package com.elrilor.ad.mobile.sdk.views;

import com.elrilor.ad.mobile.sdk.models.OXMBaseAsyncTask;
import com.elrilor.ad.mobile.sdk.models.OXMExceptionHolder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class OXMGetOriginalUrlAsyncTask extends OXMBaseAsyncTask<OXMGetOriginalUrlAsyncTask
		.GetRedirectedUrlParams, OXMGetOriginalUrlAsyncTask
		.GetRedirectedUrlResult> {
	
	public static class GetRedirectedUrlParams {
		public String url;
	}
	
	public static class GetRedirectedUrlResult extends OXMExceptionHolder {
		public String originalUrl;
	}
	
	private static final int MAX_REDIRECTS = 3;
	
	@Override
	public GetRedirectedUrlResult inBackground(final GetRedirectedUrlParams... params) {
		if (params == null || params.length == 0) {
			return null;
		}
		GetRedirectedUrlParams param = params[0];
		
		GetRedirectedUrlResult result = new GetRedirectedUrlResult();
		String url = null;
		
		for (int redirCount = 0; redirCount < MAX_REDIRECTS; redirCount++) {
			try {
				// Only the first pass, while url is still null, uses the caller's URL; later
				// passes feed back the previous Location.
				if (url == null) {
					url = getRedirectionUrl(param.url);
				} else {
					url = getRedirectionUrl(url);
				}
			} catch (Exception ex) {
				result.setException(ex);
				return result;
			}
			if (url != null) {
				result.originalUrl = url;
			} else {
				// No Location ends the chain, keeping the previous hop; if the first request had
				// none, originalUrl stays null.
				return result;
			}
		}
		return result;
	}
	
	/**
	 * Get redirection URL
	 *
	 * @param url originalURL
	 * @return redirected URL or null
	 */
	private String getRedirectionUrl(final String url) throws IOException {
		URL obj = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
		// Disabling automatic following keeps the 3xx response so its Location header can be read.
		conn.setInstanceFollowRedirects(false);
		
		try {
			return conn.getHeaderField("Location");
		} finally {
			conn.disconnect();
		}
	}
	
}
