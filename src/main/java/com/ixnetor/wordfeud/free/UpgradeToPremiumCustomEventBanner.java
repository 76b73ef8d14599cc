/*
 * Acts as a MoPub banner custom event that needs no network: loadBanner inflates a local button
 * and reports it loaded straight away. A tap on it opens the full-version link and tells MoPub
 * that the banner was clicked and the app was left.
 */
package com.ixnetor.wordfeud.free;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.mopub.mobileads.CustomEventBanner;

import java.util.Map;

public class UpgradeToPremiumCustomEventBanner extends CustomEventBanner
{

    @Override
    protected void loadBanner(final Context context, final CustomEventBannerListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras)
    {
        // The root of the ad_banner layout must be a Button, or this cast fails.
        Button adBanner = (Button)LayoutInflater.from(context).inflate(R.layout.ad_banner, null);

        adBanner.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                WordFeudApplication.launchFullVersionUrl(context);

                listener.onBannerClicked();
                listener.onLeaveApplication();
            }
        });

        listener.onBannerLoaded(adBanner);
    }

    @Override
    protected void onInvalidate()
    {

    }
}
