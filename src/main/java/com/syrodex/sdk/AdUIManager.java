package com.syrodex.sdk;

import android.graphics.Rect;

import java.util.List;

/**
 * AdUIManager is the primary interface class for all Ad Views created in RFM SDK
 *
 */
public  interface  AdUIManager  {
	
	/**
	 *  Fills the Ad view with the creatives of the server response.
	 *  
	 *  Ad rendering is done on UI Thread so EVERY call to an Ad Manager should be performed on Main Thread
	 *  
	 *  @param adResponse: Ad responses parsed from the server response
	 */
	public void processAdResponse(final List<AdResponse> adResponse);
	
	
	
	/**
	 * Displays the creative after the Ad View is populated with it
	 * 
	 * @return true/false display operation success
	 */

	public boolean displayAd();
	
	
	/**
	 * once an Ad view is dismissed or cleaned up, the Ad views are reset
	 */	
	public void resetAdViews();


	
	/**
	 * The position of Ad View is changed on the screen
	 * 
	 * @param currentActivity the new position of the AdView
	 */
	public void activityAdPositionChanged(Rect currentActivity );
	
	/**
	 * The AdView associated with this manager, available for inquiries and determining states 
	 * related to AdView
	 * 
	 * @return the associated AdView
	 */
	public RFMAdView getAdView();
}
