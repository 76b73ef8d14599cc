package com.syrodex.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.syrodex.network.RFMNetworkConnector;
import com.syrodex.network.RFMUrlConnection;
import com.syrodex.sdk.ui.mediator.MRDCreativeView;
import com.syrodex.util.GooglePlayServicesTask;
import com.syrodex.util.RFMLog;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class performs an Ad request in a background Thread and hands the
 * response to an AdResponseHandler.
 *
 */
public class AdRequestTask extends AsyncTask {

	private String userAgent;
	private RFMNetworkConnector connector = null;
	private Boolean running = false;
	private AdResponseHandler responseHandler;
	String errorMessage = null;
	private volatile Context context = null;
	private long taskId;	

	
	/**
	 * fetches the Ad response for the provided request url path, adds the
	 * advertising id or the device id to the list of name-value Pairs
	 * 
	 */
	protected String fetchResponse(Object... params) {

		String response = new String();
		// Marks the result as deliverable. close() clears it, so a closed task hands nothing to
		// the handler.
		running = true;
		// create a cookie handler for persisting session across ad requests
		if (CookieHandler.getDefault() == null)
			CookieHandler.setDefault(new CookieManager());
		// Obtain a reference to the Cookie Store in current session context
		CookieStore cookieStore = RFMPvtUtils.getCookieStoreInstance();
		RFMPvtUtils.getHttpContextInstance().setAttribute("http.cookie-store", cookieStore);

		// params[0] is the URL and params[1] the caller's parameter list. That list is extended in
		// place with the advertising or device id.
		String urlPath = (String) params[0];
		if (urlPath != null && urlPath.length() != 0) {

			@SuppressWarnings("unchecked")
			List<NameValuePair> paramList = (List<NameValuePair>) params[1];
			connector = null;
			List<NameValuePair> advertiseParams = null;
			
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
	
				//Retrieve Google Advertizing Id here and add it to request params
				if(RFMLog.canLogVerbose()){
					Log.v(LOG_TAG, "Attempt to retrieve Advertizing Id from Google PlayServices ");
				}
				try {
					advertiseParams = RFMAdRequest.getAdvertisingInfoAsParams(GooglePlayServicesTask.fetchAdvertisingInfo(context));
					if(advertiseParams != null && advertiseParams.size() > 0)
						paramList.addAll(advertiseParams);
				} catch (Exception e) {
					if(RFMLog.canLogErr())
						Log.e(LOG_TAG, "An error occurred while trying to get google advertisizing id info, "+e.getMessage()+e.getCause());
				}
			}
			try {
					// add the device id only if Google Advertising Id info is not available.
					if((advertiseParams == null || advertiseParams.size() == 0)){
						if(RFMLog.canLogInfo())
							Log.i(LOG_TAG, "Google Advertizing Id not found, adding Device Id to AdRequest ");
						String deviceID =  RFMPvtUtils.getAndroidId(context);
						paramList.add(new BasicNameValuePair("udid", deviceID));					
					}
			} catch (Exception e) {
				// No support for Device Id, ignore the error.
				if(RFMLog.canLogErr())
					Log.e(LOG_TAG, "An error occurred while trying to get deviceId info, "+e.getMessage()+e.getCause());
			}
			
			try {
				connector = new RFMUrlConnection(userAgent);
				response = connector.getHttpResponseForURL(urlPath,
						RFMNetworkConnector.HTTPMETHOD.POST, paramList, userAgent);
			} catch (Exception e) {	
				e.printStackTrace();
				// A failed request yields a null response plus an error message, which the handler
				// treats as a failure.
				errorMessage = e.getLocalizedMessage();
				response = null;				    
			}
			finally
			{
				//On Receiving the Ad Response destroy the connector object
				connector.close();
				connector = null;
			}
			
		} else {
			// The response stays an empty string, and the error marks it as failed.
			errorMessage = "INVALID_REQUEST";
		}

		return response;

	}

	/**
	 * delivers the Ad response to the response handler once it is received.
	 */

	protected void deliverResponse(String result) {

		if (running == true) {
			if (responseHandler != null)
				responseHandler.processAdResponse(result, taskId, errorMessage);
			else {
				if(RFMLog.canLogVerbose())
					Log.v(LOG_TAG, "An error occurred while loading ResponseHandler ");
			} 
			responseHandler = null;
			running = Boolean.valueOf(false);
		}
	}

	/**
	 * cancel the Ad task and drop the response handler
	 */
	public void close() {
		synchronized(running){
		running = false;
		responseHandler = null; // remove all references					
		final boolean taskCancelled = isCancelled();
		
		if(!taskCancelled)
			try {
				// cancel(false) does not interrupt the background work. After a cancel, AsyncTask
				// skips onPostExecute, so no response is delivered.
				this.cancel(false);
			} catch (Exception e) {
				if(RFMLog.canLogErr())
					Log.e(LOG_TAG, "An error occurred while cleaning up Ad request tasks");
			}
		}				
	}

	public AdRequestTask(AdResponseHandler handler, String userAgent, Context context,
			long taskId) {
		this.responseHandler = handler;
		this.userAgent = userAgent;
		this.context = context;
		this.taskId = taskId;
	}

	private static final String LOG_TAG = "AdRequestTask";

	/**
	 * return the urlString file contents from the JAR lib.
	 * @param urlString
	 * @return file content as String
	 */
	public static String getFilePathForSample(String urlString) {
		
		// The resource is looked up on the class loader that loaded the SDK classes.
		final ClassLoader sClassLoader = MRDCreativeView.class.getClassLoader();

		URL url = sClassLoader.getResource(urlString);
		if(RFMLog.canLogDebug()){
			if(url == null)
				Log.d(LOG_TAG,"getFilePAthForSample URK is null ");
			else
				Log.d(LOG_TAG,"getFilePAthForSample URK is not null. "+url.getFile());
			
		}
		
		return RFMPvtUtils.loadStringFromJar(urlString, url, LOG_TAG);
	}

	public long getTaskId() {
		return taskId;
	}

	public String getUserAgent() {
		return userAgent;
	}

	protected Object doInBackground(Object[] args) {

		return fetchResponse(args);
	}

	protected void onPostExecute(Object result) {
		deliverResponse((String) result);
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}


}
