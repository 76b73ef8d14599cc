package com.ixnetor.wordfeud.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Helper class to use ScaleGestureDetector in a backwards compatible fashion for devices with version 
 * &lt; SDK 8.
 */
public abstract class VersionedScaleGestureDetector {

    /**
     * The listener for receiving notifications when gestures occur.
     *
     * An application will receive events in the following order:
     * <ul>
     *     <li>One {@link OnScaleGestureListener#onScaleBegin(VersionedScaleGestureDetector)}
     *     <li>Zero or more {@link OnScaleGestureListener#onScale(VersionedScaleGestureDetector)}
     *     <li>One {@link OnScaleGestureListener#onScaleEnd(VersionedScaleGestureDetector)}
     * </ul>
     */
    public interface OnScaleGestureListener {

        /**
         * Responds to scaling events for a gesture in progress.
         *
         * @param detector The detector reporting the event - use this to
         *          retrieve extended info about event state.
         * @return Whether or not the detector should consider this event
         *          as handled. If an event was not handled, the detector
         *          will continue to accumulate movement until an event is
         *          handled. This can be useful if an application, for example,
         *          only wants to update scaling factors if the change is
         *          greater than 0.01.
         */
        public boolean onScale(VersionedScaleGestureDetector detector);

        /**
         * Responds to the beginning of a scaling gesture.
         *
         * @param detector The detector reporting the event - use this to
         *          retrieve extended info about event state.
         * @return Whether or not the detector should continue recognizing
         *          this gesture. For example, if a gesture is beginning
         *          with a focal point outside of a region where it makes
         *          sense, onScaleBegin() may return false to ignore the
         *          rest of the gesture.
         */
        public boolean onScaleBegin(VersionedScaleGestureDetector detector);

        /**
         * Responds to the end of a scale gesture. Reported by existing
         * pointers going up.
         *
         * @param detector The detector reporting the event - use this to
         *          retrieve extended info about event state.
         */
        public void onScaleEnd(VersionedScaleGestureDetector detector);
    }

	/**
	 * The static create method to instantiate the correct subclass, depending on the SDK version
	 * @param context The context
	 * @param listener The listener
	 * @return The correct detector implementation
	 */
	public static VersionedScaleGestureDetector newInstance(Context context, OnScaleGestureListener listener) {
		// Chosen at runtime because ScaleGestureDetector exists only from API 8 (Froyo). The Froyo
		// subclass is instantiated only on API 8 and above, so older devices never load the
		// platform class.
		VersionedScaleGestureDetector detector;
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion < Build.VERSION_CODES.FROYO) {
			detector = new DummyScaleGestureDetector(context, listener);
		} else {
			detector = new FroyoScaleGestureDetector(context, listener);
		}
		return detector;
	}
	
	/**
	 * Used without a null check by the Froyo implementation on every gesture callback, so it must
	 * be non-null there.
	 */
	protected OnScaleGestureListener mListener;

	/**
	 * Constructor for subclasses.
	 * @param context The context
	 * @param listener The listener
	 */
	protected VersionedScaleGestureDetector(Context context, OnScaleGestureListener listener) {
		mListener = listener;		
	}
	
    /**
     * Accepts MotionEvents and dispatches events to a VersionedScaleGestureDetector when appropriate.
     *
     * <p>Applications should pass a complete and consistent event stream to this method.
     * A complete and consistent event stream involves all MotionEvents from the initial event.
     * down to the final event.</p>
     *
     * <p>This method may be called from a ViewGroup's touch interceptor. Note that cancellation semantics
     * are not yet well defined for MotionEvents. A detector may process a sequence of
     * MotionEvents that does not end in an {@link android.view.MotionEvent#ACTION_UP} or
     * {@link android.view.MotionEvent#ACTION_CANCEL} event. If canceled due to a false return
     * value from {@link VersionedScaleGestureDetector#onTouchEvent(android.view.MotionEvent)},
     * a gesture detector may inject an {@link android.view.MotionEvent#ACTION_CANCEL} event
     * into the stream.</p>
     * 
     * @return True if the event was processed and the detector wants to receive the
     *         rest of the MotionEvents in this event stream.
     */
    abstract public boolean onTouchEvent(MotionEvent event);
    

    /**
     * Return the current distance between the two pointers involved in this gesture
     * as computed by {@link android.util.FloatMath#sqrt FloatMath.sqrt}(dx * dx + dy * dy) where
     * <code>dx</code> and <code>dy</code> are deltas along the X and Y axes respectively.
     *
     * @return The current distance between the two pointers in pixels.
     */    
    abstract public float getCurrentSpan();

    /**
     * Return a {@link android.os.SystemClock#uptimeMillis} timebase event time timestamp
     * for this event.
     *
     * @return The event's time.
     */
    abstract public long getEventTime();
    
    /**
     * Return the X coordinate of the current gesture's focal point.
     * If a gesture is in progress, the focus point is between
     * each of the pointers forming the gesture.
     *
     * @return the X coordinate of the current gesture's focal point.
     */
    abstract public float getFocusX();
    
    /**
     * Return the Y coordinate of the current gesture's focal point.
     * If a gesture is in progress, the focus point is between
     * each of the pointers forming the gesture.
     *
     * @return the Y coordinate of the current gesture's focal point.
     */
    abstract public float getFocusY();
    
    /**
     * Return the previous distance between the two pointers forming the
     * gesture in progress.
     *
     * @return The previous distance between pointers in pixels.
     */
    abstract public float getPreviousSpan();
    
    /**
     * The scaling factor between the current pinch distance and the previous. Scale &gt; 1 means zoom-in,
     * scale &lt; 1 means zoom-out.
     *
     * @return Scaling factor between span at current and past events.
     */    
    abstract public float getScaleFactor();

    /**
     * Return the time difference between the previous and the current scaling event.
     *
     * @return Time difference in milliseconds.
     */
    abstract public long getTimeDelta();
    
    /**
     * Return whether or not the current scale gesture is in progress.
     *
     * @return true if a scale gesture is in progress. 
     */
    abstract public boolean isInProgress();
    
    /**
     * The implementation of the VersionedScaleGestureDetector that simply does nothing. It will be used on devices with
     * an sdk level lower than 8 (Android 2.2)
     * 
     */
    private static class DummyScaleGestureDetector extends VersionedScaleGestureDetector {

    	/**
    	 * On old devices every query returns zero or false and no listener callback is ever made,
    	 * so callers simply never see a pinch.
    	 */
    	protected DummyScaleGestureDetector(Context context, OnScaleGestureListener listener) {
    		super(context, listener);
    	}

    	@Override
    	public float getCurrentSpan() { return 0f; }

    	@Override
    	public long getEventTime() { return 0; }

    	@Override
    	public float getFocusX() { return 0f; }

    	@Override
    	public float getFocusY() { return 0f; }

    	@Override
    	public float getPreviousSpan() {return 0f;}

    	/**
    	 * Returns 0, not the neutral 1. Because a gesture never starts, callers should read it
    	 * only while isInProgress is true.
    	 */
    	@Override
    	public float getScaleFactor() { return 0f; }

    	@Override
    	public long getTimeDelta() { return 0; }

    	@Override
    	public boolean isInProgress() { return false; }

    	/**
    	 * Returning false tells the caller the event was not consumed.
    	 */
    	@Override
    	public boolean onTouchEvent(MotionEvent event) { return false; }
    	
    }
    
    /**
     * Starting with android 2.2 we can use the real ScaleGestureDetector
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
	private static class FroyoScaleGestureDetector extends VersionedScaleGestureDetector implements ScaleGestureDetector.OnScaleGestureListener {

    	/**
    	 * The platform detector does the tracking. This wrapper is its listener, so platform
    	 * callbacks arrive below and are forwarded with the wrapper as the detector.
    	 */
    	private ScaleGestureDetector mDelegate;
    	
		protected FroyoScaleGestureDetector(Context context, OnScaleGestureListener listener) {
			super(context, listener);
			// Passing this as the listener is why the class also implements the platform listener
			// interface.
			mDelegate = new ScaleGestureDetector(context, this);			
		}

		/**
		 * All getters delegate, so they reflect the platform detector's state as of the last event
		 * it processed.
		 */
		@Override
		public float getCurrentSpan() {
			return mDelegate.getCurrentSpan();
		}

		@Override
		public long getEventTime() {
			return mDelegate.getEventTime();
		}

		@Override
		public float getFocusX() {
			return mDelegate.getFocusX();
		}

		@Override
		public float getFocusY() {
			return mDelegate.getFocusY();
		}

		@Override
		public float getPreviousSpan() {
			return mDelegate.getPreviousSpan();
		}

		@Override
		public float getScaleFactor() {
			return mDelegate.getScaleFactor();
		}

		@Override
		public long getTimeDelta() {
			return mDelegate.getTimeDelta();
		}

		@Override
		public boolean isInProgress() {
			return mDelegate.isInProgress();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return mDelegate.onTouchEvent(event);
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The return value is forwarded unchanged. A false result keeps the platform
			// accumulating span change until an event is handled.
			return mListener.onScale(this);
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// A false return makes the platform ignore the rest of this gesture.
			return mListener.onScaleBegin(this);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			mListener.onScaleEnd(this);
		}
    	
    }
    
}
