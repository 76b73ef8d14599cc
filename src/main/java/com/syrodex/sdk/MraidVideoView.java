/*
 * Plays an MRAID video in a full-width player centred in a RelativeLayout, with a media controller
 * and a close button on the right edge. setupLayout adds the player and the button to the layout,
 * hands the layout to the listener as content and then starts playback. Both the end of playback
 * and a tap on the close button call the listener's onFinish. The listener is given at
 * construction and is used by the callbacks and setupLayout, so it must not be null.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.syrodex.sdk.video.BaseVideoPlayer;
import com.syrodex.sdk.video.VideoPlayer;

public class MraidVideoView extends BaseVideoPlayer {
	
	public static final String VIDEO_URL = "video_url";
    private final Context context;
    private final RelativeLayout layout;
    BaseVideoViewControllerListener listener;

	public MraidVideoView(final Context context, final Bundle data, 
			final BaseVideoViewControllerListener listener ) {
			
		super(context);
        this.context = context;
        this.listener = listener;

        layout = new RelativeLayout(context);
        setMediaController(new MediaController(context));
        // The bundle must hold a string under VIDEO_URL, because Uri.parse fails on a null value.
        setVideoURI(Uri.parse(data.getString(VIDEO_URL)));
        addPlayerCallback(new VideoPlayer.PlayerCallback() {
			
			@Override
			public void onResume() {
			}
			
			@Override
			public void onPrepared() {
			}
			
			@Override
			public void onPause() {
			}
			
			@Override
			public void onPlay() {
			}
			
			@Override
			public void onInfo(int what, int extra) {
			}
			
			@Override
			public void onError(int what, int extra) {
			}
			
			// Of the player events, only completion reaches the listener; the other callbacks do
			// nothing.
			@Override
			public void onCompleted() {
				MraidVideoView.this.listener.onFinish();
				
			}
		});
	}

    public void onResume() {
		
    }

    public void onPause() {
    	
    }

    public void onDestroy() {
    	
    }

    public boolean backButtonEnabled() {
        return true;
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    }

    protected void setupLayout() {
    	
        final RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Index 0 puts the video below children added later, so the close button added next draws
        // on top of it.
        layout.addView(this, 0, videoLayoutParams);
        listener.onSetContentView(layout);
        addCloseButton();
        // Playback starts only after the layout has been handed to the listener and the close
        // button is in place.
        start();
    }

    private void addCloseButton() {
        final ImageButton closeButton = new ImageButton(context);
        
        RFMPvtUtils.getDisplayMetrics(context);
        Bitmap bitmap = RFMPvtUtils.getBitmap(getContext(), "bitmaps/close_indicator", true);
        closeButton.setImageBitmap(bitmap);
        
        closeButton.setBackgroundColor(Color.WHITE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
            	listener.onFinish();
            }
        });
        final RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.
        		LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(closeButton, buttonLayout);
    }

}
