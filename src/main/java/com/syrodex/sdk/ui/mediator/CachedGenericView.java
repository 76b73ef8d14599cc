/*
 * Shows an image creative from an ad response and, once the image arrives, moves itself into a
 * full-screen overlay with a close button. loadAdResponse stores the click and tracking URLs and
 * asks RFMImageManager for the image. sendResponse, the image loader's callback, builds an
 * ImageView from the bitmap and calls wrapInInterstitialView, which swaps this view out of its
 * parent for a placeholder at the same index. closeInterstitial reverses that swap using the saved
 * parent, index and layout params. Taps open the click URL in HTMLBrowserView, and a
 * DismissReceiver registered in the constructor turns the browser's close broadcast into listener
 * callbacks until resetView unregisters it.
 */
package com.syrodex.sdk.ui.mediator;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.AdState.AdStateRO;
import com.syrodex.sdk.HTMLBrowserView;
import com.syrodex.sdk.RFMPvtUtils;
import com.syrodex.util.GenericAsyncTask;
import com.syrodex.util.ImageResponseHandler;
import com.syrodex.util.RFMLog;
import com.syrodex.util.image.RFMImageManager;

import java.lang.ref.SoftReference;
import java.net.URL;

/**
 * View that loads an image creative and shows it in a full-screen layer with a close button.
 */
public class CachedGenericView extends LinearLayout implements ImageResponseHandler {
	
	/** The params to center a view using FrameLayout **/
	final static FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(RFMPvtUtils.getFillParentLP(), RFMPvtUtils.getFillParentLP(), 
			Gravity.CENTER);
	
	/** The Interstitial CreativeView Listener **/
	CachedGenericViewListener listener;
	/**
	 * Click-through URL. It is empty after construction, set by loadAdResponse and null after
	 * resetView; touches open the browser only while it is non-null.
	 */
	String clickUrl;
	/**
	 * Read-only ad state that decides whether touches open the browser, whether a touch on the
	 * overlay closes it, and which callbacks DismissReceiver sends.
	 */
	AdStateRO adState;
	
	/**
	 * Both tracking URLs start empty and are fired by fireTrackingUrls only when they are non-null
	 * and non-empty.
	 */
	private String customTrackingUrl;
	private String trackingUrl;
	
	/** creative View **/
	private View creativeView;
	
	/** Receives the broadcast sent when the browser is dismissed **/
	private DismissReceiver dismissReceiver;
	
	/**
	 * Per instance, so each view keeps its own saved parent and holder index to restore itself.
	 */
	private SoftReference<ViewGroup> parentRef;
	/**
	 * Child index where the placeholder was inserted, so closeInterstitial can put this view back
	 * in the same slot.
	 */
	private int holderIndex = 0;
	
	/** Layout params this view had in its parent before being moved into the full-screen layer **/
	ViewGroup.LayoutParams originalLayoutParams = null;
	
	/**
	 * AdView Constructor
	 * @param context
	 * @param currentStateRO
	 */
	public CachedGenericView(Context context, AdStateRO currentStateRO) {
		// Every constructor delegates to the four-argument one. A null listener means callbacks
		// are skipped until setCacheCreativeViewListener supplies one.
		this(context, null, (CachedGenericViewListener) null, currentStateRO);
	}
	
	
	/**
	 * Cached Constructor to be used in XML layout
	 * @param context
	 * @param attributes
	 * @param currentStateRO
	 */
	public CachedGenericView(Context context, AttributeSet attributes, AdStateRO currentStateRO) {
		this(context, attributes, (CachedGenericViewListener) null, currentStateRO);
	}
	
	
	/**
	 * Interstitial Constructor invoked with interstitial view Listener
	 * @param context
	 * @param interstitialViewListener
	 * @param currentStateRO
	 */
	public CachedGenericView(Context context, CachedGenericViewListener interstitialViewListener, AdStateRO currentStateRO) {
		this(context, null, interstitialViewListener, currentStateRO);
	}
	
	
	/**
	 * Interstitial Constructor invoked with interstitial view Listener
	 * @param context
	 * @param attributes
	 * @param interstitialViewListener
	 * @param currentStateRO
	 */
	public CachedGenericView(Context context, AttributeSet attributes, 
			CachedGenericViewListener interstitialViewListener, AdStateRO currentStateRO) {
		super(context, attributes);
		this.adState = currentStateRO;
		setCacheCreativeViewListener(interstitialViewListener);	
		// On a down or up event, the handler acts only while the view lacks focus: it requests
		// focus, then opens the click URL if the ad is in a banner or interstitial state.
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
						try {
							if (adState.isAdInBannerView() || adState.isAdInterstitial()) {
								if(RFMLog.canLogVerbose()){
									Log.v("CachedGenericView", " Click through URL available, " + clickUrl);
								}
								if(clickUrl != null)
									openInBrowser(clickUrl);
							}
						} catch( NullPointerException ex) {
							if (RFMLog.canLogDebug()) {
								Log.d("CachedGenericView", "There is no click through url for this creative.");
							}
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the view's other touch and click
				// handling still runs.
				return false;
				
			}
		});
		// These defaults are set after the touch listener is installed. The listener reads
		// clickUrl only when a touch arrives, so it sees whatever value loadAdResponse stores
		// later.
		clickUrl = "";
		trackingUrl = "";
		customTrackingUrl = "";
		// Registered for the life of the view; resetView is where it is unregistered.
		registerDismissReceiver();
	}
	
	
	/**
	 * fire a tracking url for analytics
	 * @param urlStr
	 */
	@SuppressLint("NewApi")
	private void fireTrackingUrl(String urlStr) {
		// The URL is the task's only parameter. Before Honeycomb, execute is used; later versions
		// run the task on AsyncTask's serial executor, so queued tracking hits run one at a time.
		GenericAsyncTask task = new GenericAsyncTask(null);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			task.execute(urlStr);
		} else {
			try {
                task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, urlStr);
            } catch (Exception e) {
                if(RFMLog.canLogErr()){
                    Log.e("CachedGenericView", "Exception" +e.getMessage() +e.getCause());
                }
            }
		}
	}
    
	
	/**
	 * notify the ad loaded message
	 */
	private void notifyAdLoaded() {
		// The overlay is built before onAdLoaded, so the listener is told only after the creative
		// has been moved into the full-screen layer.
		wrapInInterstitialView();
		if(RFMLog.canLogDebug()) {
			Log.d("CachedGenericView", "Post displayInterstitialAdView :");
		}
		if(listener != null) {
			listener.onAdLoaded();
		}
	}
	
	/**
	 * Opens the given URL in the in-app browser.
     * @param urlString
	 */
	final boolean openInBrowser(String urlString) {
		if(RFMLog.canLogVerbose()) {
			Log.v("CachedGenericView", "open:" + urlString);
		}
		try {
			// Interstitials announce the full-screen browser before it is launched, and banners
			// announce it after startActivity returns. A failed launch is only logged, and the
			// method returns true either way.
			if(adState.isAdInterstitial()) {
				if(listener != null) {
					listener.onFullScreenAdWillDisplay(true);
				}
			}
			
			Intent browserIntent = new Intent(getContext(), HTMLBrowserView.class); 
			// The close_intent action is what the browser broadcasts when it closes. It must match
			// the filter in registerDismissReceiver for DismissReceiver to receive it.
			browserIntent.putExtra("cust_url", urlString);
			browserIntent.putExtra("close_intent", "com.syrodex.sdk.rfmad.cachedbrowser.dismissed");
		
			// NEW_TASK lets startActivity succeed when the context is not an Activity.
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(browserIntent);
			
			if(adState.isAdInBannerView()) {
				if(listener != null) {
					listener.onFullScreenAdDisplayed(true);
				}
			} 
		} catch(Exception ex) {
			if(RFMLog.canLogErr()) {
				Log.e("CachedGenericView", "could not launch activity, exception:" + ex.getLocalizedMessage() );
			}
		}
		return true;
	}

	/**
	 * Reached when the image response has no bitmap or no creative view exists; the listener gets
	 * the fixed reason "FAILED".
	 */
	private void notifyLoadFailed(){
		if(RFMLog.canLogDebug()){
			Log.d("CachedGenericView", "Could not preload content for Ad, " + adState.getCurrentState());
		}
		if(listener != null) {
			listener.onAdLoadFailed("FAILED");
		}
	}
	
	
	/**
     * Moves this view into a full-screen layer with a close button, leaving a
     * placeholder at its old position in the parent.
     */
    private boolean wrapInInterstitialView() {
        
        if(RFMLog.canLogVerbose()) {
        	Log.v("CachedGenericView", "displayInterstitialAdView intersititial ad");
        }
        FrameLayout flDisplayLayer = new FrameLayout(getContext());
        ViewGroup parent = ((ViewGroup)getParent());
	
         	
        // Without a parent there is no slot to swap, so nothing is moved. The layer is always
        // non-null here, so only the parent decides this branch.
        if(parent != null && flDisplayLayer != null) {
        	// A touch on the layer that finds it unfocused closes an interstitial, just as the
        	// close button does.
        	flDisplayLayer.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if (!view.hasFocus()) {
							view.requestFocus();
							if (adState.isAdInterstitial()) {
								closeInterstitial();
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
					default:
						break;
					}
					return false;
				}
			});
        	
        	//present the ad Frame Layout
        	flDisplayLayer.setBackgroundColor(Color.TRANSPARENT);
        	// Ids 1001 (layer), 1002 (holder) and 1004 (close button) are how closeInterstitial
        	// finds these views again from the root view.
        	flDisplayLayer.setId(1001);
        	// Finds this view's index among the parent's children; e.g. with [header, this,
        	// footer], i ends at 1. If this view is not found, i equals the child count and the
        	// holder goes at the end.
        	int idx = parent.getChildCount();
        	int i = 0; 
        	for(; i< idx; i++) {
        		if(parent.getChildAt(i) == this){
        			break;
        		}
        	}
        	
        	holderIndex = i;
        	
        	if(RFMLog.canLogVerbose()) {
        		Log.v("CachedGenericView", "setting holder at idx:" + holderIndex + "of max:" + idx);
        	}
        	// The empty holder takes this view's index and layout params, keeping the parent's
        	// layout steady and marking where to reinsert.
        	FrameLayout parentHold = new FrameLayout(getContext());
        	parentHold.setId(1002);
        	//add holder to know position, this will be removed while re-attaching the view. 
        	ViewGroup.LayoutParams vlp = this.getLayoutParams();
        	// Inserted before this view is removed, so index i still points at this view's slot
        	// when the holder goes in.
        	parent.addView(parentHold, i, vlp);
        	
        	// Kept so closeInterstitial can restore the same params object that was passed to the
        	// holder.
        	originalLayoutParams = vlp;       	
        	
        	//remove the existing Interstitial from parent 
        	parent.removeView(this);
        	
        	//remember the parent to restore this view later
        	parentRef = new SoftReference<ViewGroup>(parent);
            
        	//add the creative view
        	final float scale = getResources().getDisplayMetrics().density;
        	 
            	RelativeLayout.LayoutParams vlpWebView = 
                		new RelativeLayout.LayoutParams(
                				RFMPvtUtils.getFillParentLP(),
                				RFMPvtUtils.getFillParentLP());
            	// The creative fills this view, and this view in turn fills the layer.
            	addView(creativeView, vlpWebView);     	
            	
        	//add this view to the layer
            flDisplayLayer.addView(this, vlpWebView);
            
            FrameLayout.LayoutParams lp = 
        		new FrameLayout.LayoutParams(
    					RFMPvtUtils.getFillParentLP(),
    					RFMPvtUtils.getFillParentLP());	
            ImageButton closeIcon = new ImageButton(getContext());
            // Densities above 2.0 use the 3x asset, exactly 2.0 the 2x asset, and anything lower
            // (1.5, 1.0, 0.75) the base asset. A load error is printed and leaves the button
            // without an image.
            try {
            	String closeIndicatorBMName;
            	//pick the close indicator bitmap by screen density
            	if (scale > 2.0F) {
            		closeIndicatorBMName = "bitmaps/close_indicator3x.png";
            	} else if (scale == 2.0F) {
            		closeIndicatorBMName = "bitmaps/close_indicator2x.png";
            	} else {
            		closeIndicatorBMName = "bitmaps/close_indicator.png";
            	}
            	// The asset is looked up as a class-loader resource packaged alongside this class.
            	URL closeIndicatorUrl = CachedGenericView.class.getClassLoader().getResource(closeIndicatorBMName);
            	Bitmap bitMap = BitmapLoader.loadBitmapFromJar(closeIndicatorBMName, closeIndicatorUrl, "CachedGenericView");
            	closeIcon.setImageBitmap(bitMap);
            	
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeIcon.setBackgroundColor(Color.TRANSPARENT);
            // The button is 34 by 32 density-independent pixels, rounded to the nearest pixel: at
            // density 1.5 that is (int)51.5 = 51 by (int)48.5 = 48 pixels.
            RelativeLayout.LayoutParams closeIconLP =  
            		new RelativeLayout.LayoutParams((int) (34.0F * scale + 0.5F),  
                            (int) (scale * 32.0F + 0.5F));  	
            closeIconLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeIcon.setId(1004);
            flDisplayLayer.addView(closeIcon, closeIconLP);
            
            closeIcon.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				closeInterstitial();
    			}
    		});
            
            // The layer is appended after the parent's existing children and fills the parent.
            if(parent != null){
            	parent.addView(flDisplayLayer, lp);
            	parent.setBackgroundColor(Color.TRANSPARENT);
            }            
        } else {
        	if(parent == null) {
        		Log.e("CachedGenericView", "parent null");
        	}
        	if(RFMLog.canLogErr()) {
        		if(flDisplayLayer == null) {
        			Log.e("CachedGenericView", "parent,content or bgview null");
        		}
        	}
        }
        // Returns true in every case, including when no parent was found.
        return true;
    }
    

    /**
     * Removes the full-screen layer and puts this view back at its old position in the parent.
     */
    final boolean closeInterstitial() {
		// The layer is looked up by id from the root view. If none is found, nothing is restored
		// and no dismiss callbacks are sent.
		FrameLayout bgView = (FrameLayout) getRootView().findViewById(1001);
		
		if(bgView == null) {
    		if(RFMLog.canLogErr()) {
    			Log.e("CachedGenericView", "bgview null");
    		}
    	} else {
			try {
				// Clearing the creative child leaves this view empty, ready to be re-added without
				// its old content.
				if(creativeView != null) {
					removeAllViews();
				}
				//removed the creative part of the frame.
				bgView.removeView(this);
				//Removed the Close Button.
				ImageButton ib = (ImageButton) getRootView().findViewById(1004);
				if(ib != null) {
					bgView.removeView(ib);
				}
				// parentRef is set only by wrapInInterstitialView. If it is unset or the parent
				// was reclaimed, the exception is logged below and the remaining restore steps are
				// skipped, but the dismiss callbacks still run.
				ViewGroup savedParent = parentRef.get();
				// The holder is looked up before the layer is removed, so it is found while the
				// parent still holds everything.
				FrameLayout holder = (FrameLayout) savedParent.findViewById(1002);
				savedParent.removeView(bgView);
				requestLayout();
				//add the self view back to parent and remove the holder
				if(getParent() != null) {
					final ViewGroup parent2 = (ViewGroup) getParent();
					parent2.removeView(this);
				}
				// Reinserting at holderIndex pushes the holder one step later before it is
				// removed: [header, holder, footer] becomes [header, this, holder, footer], then
				// [header, this, footer].
				savedParent.addView(this, holderIndex, originalLayoutParams);
            	savedParent.removeView(holder);
            	savedParent.invalidate();
            	// Clearing the reference means a second close cannot find the parent again and
            	// stops in the catch block.
            	parentRef.clear();            	
			} catch (Exception e) {
				if(RFMLog.canLogErr()) {
					Log.e("CachedGenericView", "Errors while clearing Interstitial Ad " + e.toString());
				}
			}
			
            // onAdWillDismiss is sent before onAdDismissed; both run after the restore attempt,
            // even if it threw.
            if(listener != null) {
            	listener.onAdWillDismiss();
            }
            if(listener != null) {
            	if(RFMLog.canLogErr()) {
            		Log.v("CachedGenericView", "CacheCreativeViewListener onAdDismissed");
            	}
            	listener.onAdDismissed();
            }
    	}
        return true;
    }
    
    
	/**
	 * Register the broadcast receiver for receiving Cached View Intents.
	 * These broadcast intents are sent when the browser opened for a click is dismissed.
	 */
	private void registerDismissReceiver() {
		// The receiver holds a strong reference to this view, so the context keeps the view
		// reachable until resetView unregisters it.
		if(dismissReceiver == null) {
			dismissReceiver = new DismissReceiver(this);
		}
		getContext().registerReceiver(dismissReceiver, 	new IntentFilter("com.syrodex.sdk.rfmad.cachedbrowser.dismissed"));
	}
	
	/**
     * Fire Tracking URLs to collect analytics data on Ad impressions/data.
     */
    protected void fireTrackingUrls() {
        // The custom URL fires before the standard one, and each is skipped when null or empty.
        // CachedViewMediator calls this from displayCreative, so each such call sends the hits
        // again.
        if(customTrackingUrl != null && customTrackingUrl.length() > 0) {
        	if(RFMLog.canLogVerbose()) {
        		Log.v("CachedGenericView", " Custom tracking URL available, " + customTrackingUrl);
        	}
            fireTrackingUrl(customTrackingUrl);
        }
        
        if(trackingUrl != null && trackingUrl.length() > 0) {
        	if(RFMLog.canLogVerbose()) {
        		Log.v("CachedGenericView", " Tracking URL available " +trackingUrl );
        	}
            fireTrackingUrl(trackingUrl);
        }
    }
    
    /**
     * load an AdResponse object
     * @param adResponse
     */
    @SuppressLint("NewApi")
	protected void loadAdResponse(final AdResponse adResponse){
        
        // The creative code's string form is used as the image URL, so getCreativeCode() must not
        // return null.
        String creativeCode = adResponse.getCreativeCode().toString();
        String contentType = adResponse.getContentType();
		// These replace the previous URLs and may be null; fireTrackingUrls and the touch handler
		// both check for null.
		this.customTrackingUrl = adResponse.getCustomTrackingURL();
        this.trackingUrl = adResponse.getTrackingURL();
        this.clickUrl = adResponse.getClickURL();
		
		if(RFMLog.canLogVerbose()) {
			Log.v("CachedGenericView", " Creating Cached view with "
					+ "creativeCode = " + creativeCode
					+ ", mCustomTrackingURL = " + customTrackingUrl
					+ ", mTrackingURL " + this.trackingUrl
					+ ",  ClickRURL = " + this.clickUrl
					+ ", contentType " + contentType);
		}

		loadCreativeImage(creativeCode);
		
	}
	
    /**
     * loads an image from server
     * @param imageUrl
     */
	protected void loadCreativeImage(final String imageUrl) {
		
		// With a null URL no view is created and no image is requested, so no load callback
		// follows from here.
		if(imageUrl != null){
			creativeView = new ImageView(getContext());
			// The "image" tag tells sendResponse to rebuild this placeholder with the downloaded
			// bitmap.
			creativeView.setTag("image");
			
			try {
				// The result arrives through sendResponse. An exception thrown here is printed,
				// and this method sends no failure callback.
				RFMImageManager.getImageLoaderInstance(getContext()).getImage(imageUrl, this, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    
		
    /**
     * Releases the creative view and unregisters the broadcast receiver.
     */
    protected void resetView() {
    	// With creativeView null, a later sendResponse reports failure instead of showing the ad.
    	if(creativeView != null){
    		creativeView = null;
    	}
    	
    	if (RFMLog.canLogVerbose()) {
			Log.v("CachedGenericView", "Reset Cached Ad View ");
		}
    	
    	//unregister receiver.
		if(dismissReceiver != null) {
			try {
				// Unregistering a receiver that is not registered throws IllegalArgumentException.
				// It is caught, so a repeated resetView only logs.
				getContext().unregisterReceiver(dismissReceiver);
			} catch (Exception e) {
				if(RFMLog.canLogVerbose()) {
					Log.v("CachedGenericView", "exception in unregisterReceiver:" + e.getLocalizedMessage());
				}
			}
		}
		// With clickUrl null, touches no longer open the browser.
		clickUrl = null;
	}
    
	
	/**
	 * Receives the browser dismissal broadcast and notifies the listener.
	 */
	static class DismissReceiver extends BroadcastReceiver{
		/**
		 * Listener and ad state are read from the owner each time a broadcast arrives, so whatever
		 * listener is set at that moment gets the callbacks.
		 */
		final CachedGenericView owner;
		
		DismissReceiver(CachedGenericView cgv) {
			owner = cgv;
		}
		
		/**
		 * Handles the browser dismissal broadcast.
		 *@param context
		 *@param intent
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (RFMLog.canLogVerbose()) {
				Log.v("CachedGenericView", "CachedBroadcastReceiver " +intent.getAction() + owner.adState.getCurrentState().toString());
			}
			
			// The filter already limits delivery to this action; the check guards against any
			// other action.
			if ("com.syrodex.sdk.rfmad.cachedbrowser.dismissed".equals(intent.getAction())) {
				if(RFMLog.canLogVerbose()) {
               	 Log.v("CachedGenericView", "CachedBroadcastReceiver ");
                }
                // A browser that closes back to an interstitial or landing view reports only
                // onBrowserIntentDismissed. Otherwise, in a landing or interstitial state,
                // will-dismiss then dismissed are sent with true. A state matching neither branch
                // gets no callback.
                if(owner.adState.isTransitionFromBrowserToInterstitial() || owner.adState.isTransitionFromBrowserToLanding()) {
               	 if (owner.listener != null) {
               		 owner.listener.onBrowserIntentDismissed();
               	 }
                } else if (owner.adState.isAdInLandingView() || owner.adState.isAdInterstitial()) {
               	 if (owner.listener != null) {
               		 owner.listener.onFullScreenAdWillDismiss(true);
               		 owner.listener.onFullScreenAdDismissed(true);
               	 }
                }
            }
		}
	}
	
	public CachedGenericViewListener getCacheCreativeViewListener() {
		return listener;
	}
	
	/**
	 * The listener can be replaced at any time; every callback site checks it for null.
	 */
	public void setCacheCreativeViewListener(CachedGenericViewListener view_Listener) {
		listener = view_Listener;
	}


	/**
	 * Image loader callback. The ad is shown only when the bitmap and creativeView are both
	 * non-null; any other case reports load failure.
	 */
	@Override
	public void sendResponse(String imageUrl, Bitmap imageBitmap) {
		if (RFMLog.canLogVerbose()) {
			Log.v("CachedGenericView", " Received response for downloading image from url = " + imageUrl);
		}
		
		if(imageBitmap == null) {
			Log.v("CachedGenericView", " RESPONSE is null ");
		}
		
		if(imageBitmap != null && creativeView != null){
		    
		    // For the "image" tag, the placeholder is replaced by a new ImageView carrying the
		    // bitmap, and that new view is the one wrapInInterstitialView adds.
		    if(creativeView.getTag().equals("image")) {
		        if(RFMLog.canLogVerbose()) {
		            Log.v("CachedGenericView", " Caching image type Ad");
		        }

		        creativeView = new ImageView(getContext());
                if (imageBitmap != null) {
                    ((ImageView) creativeView).setImageBitmap(imageBitmap);
                }
		    }
			// If moving the view into the overlay throws, the error is printed, and onAdLoaded is
			// never sent because it runs after the move.
			try {
				notifyAdLoaded();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			notifyLoadFailed();
		}
		
	}

	
}
