/*
 * Shows a full-screen house ad for the full version. The buy button and the donate view open the
 * full-version link and set mFinishOnResume, so the activity closes itself in onResume when the
 * user comes back; the skip button closes it at once.
 */
package com.ixnetor.wordfeud.free;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnetor.wordfeud.ui.BaseActivity;

public class InternalAdActivity extends BaseActivity
{
    @BindView(R.id.BuyButton) Button mBuyButton;

    private boolean mFinishOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.donate_ad);
        ButterKnife.bind(this);

        mFinishOnResume = false;
    }

    @OnClick({R.id.BuyButton, R.id.DonateAdView})
    public void launchFullVersion()
    {
        WordFeudFreeApplication.launchFullVersionUrl(this);
        mFinishOnResume = true;
    }

    @OnClick(R.id.SkipButton)
    public void closeAd()
    {
        this.finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The flag is false on the first resume after onCreate, so the ad stays on screen until
        // the user acts.
        if (mFinishOnResume)
        {
            finish();
        }
    }
}
