/*
 * Shows a rectangle ad that the user can leave only once the ad has loaded or 2.5 seconds have
 * passed, whichever comes first. onCreate posts a delayed message, and both handleMessage and
 * onSuccessfulLoad call enableSkip, which shows the skip button and unlocks the back key. A failed
 * load finishes the activity right away. A click on the ad sets a flag so that onResume closes the
 * screen when the user comes back.
 */
package com.ixnetor.wordfeud.free;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ixnetor.wordfeud.lib.BaseActivity;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixIABRectangleMAdView;

public class AdActivity extends BaseActivity implements Handler.Callback,
		MobclixAdViewListener {

	private static final int MESSAGE_ENABLE_SKIP = 1;

	private static final long ENABLE_SKIP_DELAY = 2500;

	private MobclixIABRectangleMAdView mAdView;
	private ProgressBar mProgressBar;
	private Button mSkipButton;

	private Handler mHandler;
	private boolean mAllowBackKey;
	private boolean mFinishOnResume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad);
		mHandler = new Handler(this);
		// The message comes back through handleMessage on this thread after 2500 ms, so skipping
		// is allowed even if the ad SDK never calls back.
		mHandler.sendEmptyMessageDelayed(MESSAGE_ENABLE_SKIP, ENABLE_SKIP_DELAY);
		mAllowBackKey = false;
		mFinishOnResume = false;

		mAdView = (MobclixIABRectangleMAdView) findViewById(R.id.advertising_rectangle_view);
		mAdView.addMobclixAdViewListener(this);

		mProgressBar = (ProgressBar) findViewById(R.id.AdProgressBar);

		mSkipButton = (Button) findViewById(R.id.SkipButton);
		mSkipButton.setVisibility(View.GONE);
		mSkipButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Routes the back key to onBackPressed on Android 1.5 and 1.6. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		String release = Build.VERSION.RELEASE;
		// Only the first key-down counts (repeat count 0), so holding the key does not call
		// onBackPressed again and again.
		if ((release.equals("1.5") || release.equals("1.6"))
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Until enableSkip has run, back presses are swallowed and the ad screen stays up.
		if (mAllowBackKey) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_ENABLE_SKIP:
			enableSkip();
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well; for a plain Handler
		// that does nothing.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set by an ad click or a failed load, so coming back from wherever the ad led
		// ends this screen.
		if (mFinishOnResume) {
			finish();
		}
	}

	public void onSuccessfulLoad(final MobclixAdView view) {
		mProgressBar.setVisibility(View.GONE);
		enableSkip();
	}

	public String keywords() {
		return null;
	}

	public String query() {
		return null;
	}

	public void onFailedLoad(MobclixAdView view, int errorId) {
		mProgressBar.setVisibility(View.GONE);
		finish();
		// The flag is also set after finish(), so a later onResume closes the screen again.
		mFinishOnResume = true;
	}

	@Override
	public void onAdClick(MobclixAdView view) {
		mFinishOnResume = true;
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView view, String string) {
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView adview, int code) {
		return false;
	}

	/**
	 * This can run twice, once from the timer and once from a successful load; repeating it
	 * changes nothing.
	 */
	private void enableSkip() {
		mAllowBackKey = true;
		mSkipButton.setVisibility(View.VISIBLE);
	}
	
}
