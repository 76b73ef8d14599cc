package com.syrodex.sdk;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import com.syrodex.network.RFMUrlConnection;
import com.syrodex.util.RFMLog;
import com.syrodex.util.image.RFMImageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
 * AdManager is the main controller in RFM SDK.
 * This class is a singleton shared between all other classes
 * for sending Ad requests to the server and also for rendering Ads.
 *
 */

public class AdManager implements AdResponseHandler {


	/**
	 * this SparseArray maps the hash code of every Ad view to the mediation manager of that view.
	 */
	private volatile SparseArray<RFMMediationManager> managers = null;
	
	/**
	 * 	this SparseArray maps the hash code of every Ad view to its request task, the key is supplied to the ResponseHandler as taskId.
	 */
	private volatile SparseArray<AdRequestTask> requestTasks  = null;
	
	/**
	 * private constructor to access new instance of this object,
	 */
	private AdManager(){
		
		managers = new SparseArray<RFMMediationManager>(10);
		requestTasks = new SparseArray<AdRequestTask>(10);
	}
	
	/**
	 * Get or create a new object of AdManager class
	 * @return	a valid object of AdManager class
	 */
	private  static volatile AdManager  instance = null;

	/**
	 * Double-checked locking: the instance field is volatile, so a thread that finds it non-null
	 * outside the lock sees a fully built AdManager.
	 */
	protected static AdManager getInstance(){
		if(instance == null){
			// if more than one call encounters the instance creation,
			// only one would be able to enter this section
			synchronized(AdManager.class){
				// Checked again under the lock so that a thread which waited on it does not build
				// a second instance after the first thread finished.
				if(instance == null)
					instance = new AdManager();
			}
		}
		return instance;
	}
	
	/**
	 * Standard list of Ad actions supported by the SDK
	 *
	 */
	public enum AdAction {
		ADREQUEST_ACTION,
		ADDISPLAY_ACTION,
		ADORIENTATION_CHANGE_ACTION,
		ADRESET_ACTION, ADPOSITION_CHANGED_ACTION;
	}
	
	
	// Constants and UI properties
	public static final String  LOG_TAG = "AdManager";
	
	/**
	 * Get UI Manager instance for a specific Ad View
	 * @param requestId	the id pertaining to a particular Ad view, 
	 * 					derived from the hash code of the Ad view
	 * @return	an instance of AdUIManager implementation class
	 */
	private AdUIManager getUIManager(long requestId){
		AdUIManager uiManager = null; 

			// Any lookup failure yields null, so every caller must handle a missing manager.
			try {
				synchronized (managers) {
					// Keys are int hashCodes of views, so the cast loses nothing for ids made by
					// registerView. A stored RFMMediationManager is returned through its
					// AdUIManager type.
					uiManager = managers.get((int)requestId);
				}

			} catch (Exception e) {
				// lookup failures yield no UI manager
			}
		
		return uiManager;
	}

	@SuppressWarnings("unchecked")
	private Class<RFMAdRequest> loadRequestClass(String className){
		
		Class<RFMAdRequest> requestClass = null ;
		if(className != null )
			try {
				Class<?> cls = null ; 
				cls = Class.forName(className);
				requestClass = (Class<RFMAdRequest>) cls ;
			} catch (NoClassDefFoundError e) {
				if(RFMLog.canLogVerbose())
					RFMLog.log(LOG_TAG,"Custom Ad Request is not available", RFMLog.VERBOSE);
			} catch (ClassNotFoundException e) {
				if(RFMLog.canLogVerbose())
					RFMLog.log(LOG_TAG,"Custom Ad Request is not available", RFMLog.VERBOSE);
			} catch (Exception e) {
				if(RFMLog.canLogVerbose())
					e.printStackTrace();
			}
			return requestClass;
	}
	
	/**
	 * store the request task in a Map and provide it Id derived from AdView.hashCode()
	 * @param reqTask	an instance of Ad request task
	 * @param adviewId	the AdView hashcode required as Id for this Ad request task
	 */

	private void storeRequestTask(AdRequestTask reqTask, long adviewId) {
		try {
				synchronized (requestTasks) {
						requestTasks.put((int)adviewId, reqTask);
				}

		} catch (Exception e) {
			
			if(RFMLog.canLogVerbose())
				Log.v(LOG_TAG, " Exceptions while adding a Request Task");
		}
		
	}

	/**
	 * Execute an Ad request for the provided AdView object 
	 * @param rfmAdView instance of RFMAdView library
	 * @return success or failure of an Ad request
	 */
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private boolean requestAd(RFMAdView rfmAdView) {
		boolean result = false;
		if (rfmAdView != null) {

			RFMAdRequest adRequest = rfmAdView.getAdRequest();
			RFMAdViewListener listener = rfmAdView.getRFMAdViewListener();

			// deny the request while the view is busy

			if (rfmAdView.getAdStateRO().isAdInWaiting() || rfmAdView.getAdStateRO().isAdInLandingView()
					|| rfmAdView.getAdStateRO().isAdResized()) {
				// A view that is waiting, showing a landing view or resized gets a denial and the
				// result stays false.
				if (listener != null) {
					listener.onAdRequested(rfmAdView,
							"Ad Request Denied: Ad View is busy, ", false);
				}
			}
			else {
				if (adRequest == null) {
					if (listener != null) {
						listener.onAdRequested(rfmAdView,
								"Ad Request Denied: Request information is missing",
								false);
					}
				} else {
					try {
						Class<RFMAdRequest> requestClass;
						// Requests whose class has the same canonical name as the extension class,
						// ignoring case, take the custom path and return early. They skip the
						// server, pub id, app id and network checks below.
						requestClass = loadRequestClass("com.syrodex.sdk.extension.RFMCustomAdRequest");
						if (requestClass != null
								&& adRequest
										.getClass()
										.getCanonicalName()
										.equalsIgnoreCase(
												requestClass
														.getCanonicalName())) {
							result = performCustomRequest(rfmAdView);
							return result;
						}
					} catch (Exception e) {
						// the custom ad request class is not available in SDK
						if(RFMLog.canLogVerbose())
							RFMLog.log(LOG_TAG,"SDK does not support Custom Ad Request", RFMLog.VERBOSE);
					}

					// Server name, pub id and app id are all required before any network work is
					// attempted.
					if (adRequest.getRFMServerName() != null
							&& adRequest.getRFMPubId() != null
							&& adRequest.getRFMAppId() != null) {
						
						if(RFMLog.canLogVerbose())
							Log.v(LOG_TAG, "Ad view details , State: "
											+ rfmAdView.getAdStateRO().getCurrentState()
											+ " Information from APP "
											+ adRequest.getRFMServerName()
											+ " PUB " + adRequest.getRFMPubId()
											+ " appId " + adRequest.getRFMAppId());
						
						if (!RFMUrlConnection.isNetworkAvailable(rfmAdView.getContext())) {
							// if network not available to place a request skip
							if(RFMLog.canLogInfo())
								Log.i(LOG_TAG, "Cancelling request, nw not available");

							if (listener != null)
								listener.onAdRequested(rfmAdView,"Ad Request Denied:Network not available",false);
							
						}
						else {
							// build and execute Task to request Ad Response
							result = sendAdRequest(rfmAdView);							
						}
					}
					else {
						if (listener != null)
							listener.onAdRequested(rfmAdView,"Ad Request Denied: Set ServerName, Pub Id and App Id for RFM Ads", false);
					}
				}
			}
		}
		return result;
	}

	
	/**
	 * update the position of AdView, pass the new position to its UI manager
	 * @param rfmAdView
	 * @param input
	 * @return true if the new position was passed to the UI manager
	 */
	
	private boolean updateAdPosition(RFMAdView rfmAdView, HashMap<String, Object> input) {
		boolean result = false;
		// Needs a Rect under the "AdPosition" key. A value of any other type fails the cast and
		// returns false.
		if (rfmAdView != null && input != null && input.containsKey("AdPosition") ) {
			Rect _newRect;
			try {
				_newRect = (Rect)input.get("AdPosition");
			} catch (Exception e) {
				if(RFMLog.canLogVerbose())
					Log.v(LOG_TAG, "Error while trying to process ad position change request, "+e.toString());
				return false;
			}
			AdUIManager manager = getUIManager(rfmAdView.hashCode()) ;

			if(RFMLog.canLogVerbose())
				Log.v(LOG_TAG, "RFMAd current::newRect.top:"+_newRect.top+" newRect.left:"+_newRect.left);


			// False when no manager is registered for this view.
			if(manager != null){
				manager.activityAdPositionChanged(_newRect);
				result = true;
			}
			else{
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * On Ad request completion, remove and close the request task of an AdView,
	 * This is invoked after the Ad response is processed
	 * @param taskId Ad View taskId
	 */
	private void cancelRequestTask(long taskId) {
		// The task is removed under the lock before it is closed, so it can be closed only once
		// through this path. A task that is already cancelled is only removed.
		synchronized (requestTasks) {
			AdRequestTask requestTask = requestTasks.get((int)taskId);
			if (requestTask != null) {				
				requestTasks.remove((int)taskId);				
				if(!requestTask.isCancelled()){
					requestTask.close();
					
				}
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private boolean sendAdRequest(RFMAdView rfmAdView) {
		
		RFMAdRequest adRequest;
		long taskId;
		String urlPath;
		List<NameValuePair>  parameters;

		boolean result = false;
		// The task id is the view's hashCode, which is the same key processAdResponse later uses
		// to find the UI manager. A repeated request from the same view replaces that view's
		// earlier mediation manager.
		taskId = registerView(rfmAdView);
		adRequest = rfmAdView.getAdRequest();
		urlPath = adRequest.getRFMServerName();
		parameters = adRequest.createRFMRequestParamsList(rfmAdView.getContext(), rfmAdView.isCacheableAd()) ;
		AdRequestTask requestTask = new AdRequestTask(this,
				rfmAdView.getUserAgent(),rfmAdView.getContext(), taskId);
		// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool executor
		// is used to let requests from several views run at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			//	execute the Ad request on thread
			requestTask.execute(urlPath + "ad_request",
					parameters);
		}

		//	execute the Ad request on thread pool in Honeycomb and later
		else {
			try {
				requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						urlPath + "ad_request",
						parameters);
			} catch (Exception e) {
				if(RFMLog.canLogErr())
					Log.e(LOG_TAG, "Exception"+e.getMessage()+e.getCause());
				if (rfmAdView.getRFMAdViewListener() != null)
					rfmAdView.getRFMAdViewListener().onAdRequested(rfmAdView,
							"Ad Request Denied: request could not be started", false);
				return false;
			}
		}
		
		// Reset Ad state to INIT and set it to BANNER_REQ or INTERSTITIAL_REQ  
		rfmAdView.resetAdStateToInit(LOG_TAG);
		if(!adRequest.isAdInterstitial())
			rfmAdView.changeStateToNew(AdState.AdViewState.BANNER_REQ, LOG_TAG);
		else
			rfmAdView.changeStateToNew(AdState.AdViewState.INTERSTITIAL_REQ, LOG_TAG);
		

		// 	report the request URL to the listener
		if (rfmAdView.getRFMAdViewListener() != null) {
			synchronized (this) {
			
			// Rebuilds the request URL only to report it. For parameters a=1 and b=2 it gives
			// "<server>ad_request?a=1&b=2": the substring drops the trailing '&', or the '?' when
			// there are no parameters. Values appear without URL encoding.
			String URLToNotifyHandler = urlPath + "ad_request" + "?";				
			
			for (NameValuePair value : parameters) {
				URLToNotifyHandler += value.getName() + "=" + value.getValue() + "&";
			}
			URLToNotifyHandler = URLToNotifyHandler.substring(0, URLToNotifyHandler.length() -1);
			rfmAdView.getRFMAdViewListener().onAdRequested(rfmAdView,
					URLToNotifyHandler, true);
			}
		}
		
		storeRequestTask(requestTask, rfmAdView.hashCode());
		result = true;
		
		return result;
	}

	
	/**
	 * close all request tasks and drop the references to 
	 * the mediation managers of every view
	 */
	
	private void closeRequestTasks(){

		try {
			// After this managers is null. registerView creates it again, and removeAd and
			// clearAllAds check for null first.
			if(requestTasks == null || requestTasks.size() <= 0 ){
				managers = null ;
				return;
				
			}

			// close all pending requests
		 
			for(int i=0; i < requestTasks.size(); i++ ){
				int key = requestTasks.keyAt(i);
				AdRequestTask requestTask = requestTasks.get(key);
				requestTask.close(); // close all the requests tasks

			}
			managers.clear(); // clear all the adview references 
			managers = null;	
		} catch (Exception e) {
			if(RFMLog.canLogErr())
				Log.e(LOG_TAG, " Could not clear ads on clean up request ");
		}
	
		
	}
	
	/**
	 * Performs an Ad request through the custom Ad request extension of the SDK
	 * @param rfmAdView
	 * @return false if no AdView is given, true otherwise
	 */
	private boolean performCustomRequest(RFMAdView rfmAdView) {
		//send an custom ad request for SDK extension
		boolean result = true;
		if (rfmAdView == null)
			return false;
		try {
			long taskId = registerView(rfmAdView);
			RFMAdRequest adRequest = rfmAdView.getAdRequest();
			// make sure ad real estate is set to State: INIT
			rfmAdView.resetAdStateToInit(LOG_TAG);
			// reset state to BANNER or INTERSTITIAL_REQ
			if(!adRequest.isAdInterstitial())
				rfmAdView.changeStateToNew(AdState.AdViewState.BANNER_REQ, LOG_TAG);
			else
				rfmAdView.changeStateToNew(AdState.AdViewState.INTERSTITIAL_REQ, LOG_TAG);
			
			// 	notify the listener of the request
			if (rfmAdView.getRFMAdViewListener() != null)

				synchronized (this) {
					// Custom requests build no URL, so the listener is passed null.
					rfmAdView.getRFMAdViewListener().onAdRequested(rfmAdView, null, true);
				}

			
			// The request object performs the call itself, with this manager as its handler, so
			// its result returns through processAdResponse under the view's hashCode.
			Class<RFMAdRequest> requestClass = loadRequestClass("com.syrodex.sdk.extension.RFMCustomAdRequest");
			if(requestClass != null ){
				adRequest.performRequest(this, (int)taskId);
			}
		} catch (Exception e) {
			// failures of the custom request are ignored
		}
		// True even if the custom request throws; only a null view gives false.
		return result;
		
	}

	////////////// The following deals with Clearing and Clean up of Views on the screen ////////////////////////
	
	/**
	 * Clear all ads on the screen, this methods helps clear the memory for the next set of ads
	 * and closes all the registered views and request tasks
	 */
	private void clearAllAds() {

		if (RFMLog.canLogDebug()) {
			Log.v(LOG_TAG, "Clearing all Ads from SDK");
		}

		try {
			// Every view's UI is reset before the map is cleared. Only then are the request tasks
			// closed and the image cache emptied.
			if(managers != null && managers.size() > 0 ){
				for (int i=0; i< managers.size(); i++){
					int key = managers.keyAt(i);
					AdUIManager uiManager = managers.get(key);
					uiManager.resetAdViews();
				}			
				managers.clear();
			}
			
		} catch (Exception e) {
			if(RFMLog.canLogErr())
				Log.e(LOG_TAG, " Could not clear ads on clean up request ");
		}
		closeRequestTasks();
		// clear cached images too
		RFMImageManager.clear();

	}

	
	private boolean displayAd(RFMAdView rfmAdView) {
		boolean result = false;
		if(rfmAdView != null){
			AdUIManager manager = getUIManager(rfmAdView.hashCode()) ;
			
			if(RFMLog.canLogVerbose())
				Log.v(LOG_TAG, "display creative");
			
			// Expects a UI manager registered by an earlier request for this view.
			if(manager != null)
				result = manager.displayAd();
			if(result ){
				if(rfmAdView.getAdStateRO().isAdInterstitial())
					rfmAdView.changeStateToNew(AdState.AdViewState.INTERSTITIAL_DISP, LOG_TAG);
				else
					rfmAdView.changeStateToNew(AdState.AdViewState.BANNER_DISP, LOG_TAG);
				
				if(rfmAdView.getRFMAdViewListener() != null)
					rfmAdView.getRFMAdViewListener().didDisplayAd(rfmAdView);
			}
		}
		return result;

	}
	

	
	private void resetAd(RFMAdView rfmAdView) {
		if (rfmAdView != null) {
	
			AdUIManager manager = getUIManager(rfmAdView.hashCode()) ;
			if (RFMLog.canLogVerbose()) {
				Log.v(LOG_TAG, "Handler resetAdViews");
			}
			if(manager != null)
				manager.resetAdViews();	
			removeAd(rfmAdView);
		}
	}

	/**
	 * Returns -1 for a null view. Recreates the map if closeRequestTasks dropped it.
	 */
	private int registerView(RFMAdView rfmAdView) {
			int key = -1;
			if (rfmAdView != null) {
				key = rfmAdView.hashCode();
				RFMMediationManager manager = new RFMMediationManager(rfmAdView,					
						rfmAdView.getRFMAdViewListener(), rfmAdView.getAdRequest()
								.getRFMServerName());
				if(managers == null)
					managers = new SparseArray<RFMMediationManager>(10);				
				synchronized (managers) {
					managers.put(key, manager);
				}
			}

		return key;
	}

	/**
	 * Returns true whenever the map exists, even if the view was not registered. The view's
	 * request task is left in its map.
	 */
	final boolean removeAd(RFMAdView rfmAdView) {
		boolean result = false;
		if (rfmAdView != null
				 ) {

			int key = rfmAdView.hashCode();
			try {
				if (!rfmAdView.getAdStateRO().isAdInInit())
					rfmAdView.resetAdStateToInit(LOG_TAG);
			} catch (Exception e) {
				if(RFMLog.canLogVerbose())
					e.printStackTrace();
				if(RFMLog.canLogErr())
					Log.e(LOG_TAG, "Errors while trying to reset Ad "+e.getLocalizedMessage());
			}
			try {
				if ( managers  != null) {
					synchronized (managers) {
						managers.remove(key);
						result = true;
					}
				}
			} catch (Exception e) {
				if(RFMLog.canLogVerbose())
					e.printStackTrace();
				if(RFMLog.canLogErr())
					Log.e(LOG_TAG, "Errors while trying to reset Ad "+e.getLocalizedMessage());
			}

		}
		return result;
	}
	
	
	/**
	 * All actions and clearAds lock on this object, so they never interleave.
	 * ADORIENTATION_CHANGE_ACTION has no case and returns false; a reset always returns false.
	 */
	protected synchronized boolean performAction(AdAction action,
			RFMAdView rfmAdView, HashMap<String, Object> input) {
		boolean result = false;
		switch (action) {
		case ADREQUEST_ACTION:
			result = requestAd(rfmAdView);
			break;
		
		case ADDISPLAY_ACTION:
				result = displayAd(rfmAdView);
			break;

		case ADRESET_ACTION:
			resetAd(rfmAdView);
			break;
		case ADPOSITION_CHANGED_ACTION:
			result = updateAdPosition(rfmAdView, input);
			break;
			
		}
		return result;
	}
	
	
	protected synchronized void clearAds() { 
   		if (instance != null) {
   			instance.clearAllAds();
   		}
	}
	
	static class ResponseTask implements Runnable {

		final AdManager manager;
		String response = null;
		AdUIManager uiManager =null;
		public ResponseTask(AdManager manager, String response, AdUIManager uiManager){
			this.manager = manager;
			this.response = response;
			this.uiManager =uiManager;
		}
		@Override
		public void run() {
			// processes the Ad response on the UI Thread
			
			boolean canSucceed =  false ;	
			
			if(response != null && response.length() > 0){
				List<AdResponse> adsArr = AdResponse.parseAdResponses(response);
				if (uiManager != null) {
					uiManager.processAdResponse(adsArr);
					canSucceed = true;
				}	
				
			}
			
			// an empty response is passed on only for video content
			else if(uiManager != null && uiManager.getAdView().hasVideoContent()){
				List<AdResponse> adsArr = new ArrayList<AdResponse>(1);
				adsArr.add(null);
				uiManager.processAdResponse(adsArr);
				canSucceed = true;
			}
			
			
			// report the failure back to the developer through onAdFailed
			if(!canSucceed){
				if(RFMLog.canLogErr())
					Log.e(LOG_TAG,"Could not succeed in requesting Ads, ");
				if(uiManager.getAdView().getRFMAdViewListener() != null)
					uiManager.getAdView().getRFMAdViewListener().onAdFailed(uiManager.getAdView());
				manager.removeAd(uiManager.getAdView());
			}
			
		}
		
	}
	
	@Override
	public void processAdResponse(String response, long taskId, String error) {

		AdUIManager uiManager = getUIManager(taskId);
		if(uiManager == null  ){
			if(RFMLog.canLogErr())
				Log.e(LOG_TAG,"Errors in processAdResponse, UIManager is null");
			cancelRequestTask(taskId);
		}
		else {
			// A non-empty error takes priority over any response text.
			if(error != null && error.length() > 0){
				if(RFMLog.canLogErr())
					Log.e(LOG_TAG,"Errors while processing response from server, "+error);
				
				if(uiManager.getAdView() != null && uiManager.getAdView().getRFMAdViewListener() != null)
					uiManager.getAdView().getRFMAdViewListener().onAdFailed(uiManager.getAdView());
				removeAd(uiManager.getAdView());

			}	
			else {			
				// continue with Ad Manager task, there are no logged errors
				
				if(RFMLog.canLogVerbose() && response != null)
					Log.v(LOG_TAG, "Response from server : "+response);
				
				// process the Ad Response in a separate Runnable
				try {
					// A Handler built with no Looper argument posts to the calling thread's
					// Looper. When called from onPostExecute that is the main thread, as UI
					// managers require. On a thread with no Looper the constructor throws, and the
					// catch below reports onAdFailed.
					Handler taskQueue = new Handler();
					taskQueue.postDelayed(new ResponseTask(this, response, uiManager), 25);
					
				} catch (Exception e) {
					if(RFMLog.canLogVerbose())
						Log.v(LOG_TAG, " Error while loading ad creative : "+e.getLocalizedMessage());
					e.printStackTrace();
					if(uiManager.getAdView() != null && uiManager.getAdView().getRFMAdViewListener() != null)
						uiManager.getAdView().getRFMAdViewListener().onAdFailed(uiManager.getAdView());
					removeAd(uiManager.getAdView());
				}
				
			}
			// Runs after both the error path and the success path, so the stored task is removed
			// and closed once its response is handled. When no UI manager is found, the branch
			// above does the same.
			cancelRequestTask(taskId);	// this is the final action after Ad Response is received
		}

	}

}
