/*
 * Shows a donation prompt with two buttons: skip finishes at once, while donate opens the
 * full-version link through WordFeudFreeApplication. After a donate click, the next onResume
 * finishes the activity.
 */
package com.ixnetor.wordfeud.free;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixnetor.wordfeud.lib.BaseActivity;

public class DonateAdActivity extends BaseActivity {

	private Button mSkipButton;
	private Button mDonateAdView;

	private boolean mFinishOnResume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.donate_ad);
		
		mFinishOnResume = false;

		mSkipButton = (Button) findViewById(R.id.SkipButton);
		mSkipButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		mDonateAdView = (Button) findViewById(R.id.DonateAdView);
		mDonateAdView.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				WordFeudFreeApplication.launchFullVersionUrl(DonateAdActivity.this);
				// The flag is set after the launch, so the first onResume that follows ends this
				// screen.
				mFinishOnResume = true;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mFinishOnResume) {
			finish();
		}
	}

}
