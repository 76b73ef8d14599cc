/*
 * Picks the video URL to play from a VAST inline ad, and hides, shows or checks the host
 * activity's action bar. getBestMatchedMediaFileUri keeps only mp4 and webm media files and
 * returns the one whose width/height ratio is closest to the requested size. The action bar
 * methods act on two bars: the platform ActionBar on Honeycomb and later, and any bar returned by
 * a public getSupportActionBar method, which they find by reflection. Hide and show also record
 * the result in one static flag, shared by every activity, which isActionBarHidden reports without
 * checking the bar itself.
 */
package com.syrodex.sdk.vast.views;

import android.app.ActionBar;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import com.syrodex.sdk.vast.elements.InLine;
import com.syrodex.sdk.vast.elements.MediaFile;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Utilities methods for VAST View
 * 
 *
 */
public class VASTUtils {
    
    /**
     * Set by hideActivityActionBar and cleared by showActivityActionBar, but only when a bar was
     * actually hidden or shown, so it keeps its old value if neither bar exists.
     */
    private static boolean actionBarHidden = false;

    /**
     * Retrieves MediaFileUri from the inline object whose resolution is nearly equal to the desired dimensions
     * @param line to retrieve the MediaFile object list from
     * @param desiredWidth of the MediaFile object
     * @param desiredHeight of the MediaFile object
     * @return the MediaFileUri object
     */
    public static Uri getBestMatchedMediaFileUri(InLine line,
                                                 int desiredWidth,
                                                 int desiredHeight) {
        MediaFile mediaFile = null;
        Uri mediaFileUri = null;
        // If any getter in this chain returns null, the next call throws NullPointerException
        // before the list is checked.
        List<MediaFile> mediaFileList = line.getCreatives()
                                            .getLinearCreative()
                                            .getLinear()
                                            .getMediaFiles()
                                            .getMediaFileList();
        if (mediaFileList != null) {
            String type;
            for (MediaFile m : mediaFileList) {
                type = m.getType();

                // Other MIME types are skipped, so a list with no mp4 or webm entry makes the
                // method return null.
                if (type.equals("video/mp4") || type.equals("video/webm")) {
                    // The first playable file is taken without comparison and becomes the baseline
                    // for the rest.
                    if (mediaFile == null) {
                        mediaFile = m;
                    } else {

                        // calculate the aspect ratios
                        float expectedAspectRatio = (float) desiredWidth
                                / (float) desiredHeight;
                        // Example: a 1280x720 request gives 1.778; a current 640x480 file gives
                        // 1.333, off by 0.444; a new 1920x1080 file gives 1.778, off by 0, so it
                        // replaces the current one. A zero height gives Infinity or NaN rather
                        // than an exception.
                        float currentAspectRatio = (float) mediaFile.getWidth()
                                / (float) mediaFile.getHeight();
                        float newAspectRatio = (float) m.getWidth()
                                / (float) m.getHeight();

                        // Only the aspect ratio is compared, not the pixel size, and the strict
                        // less-than keeps the earlier file when two are equally close.
                        if (Math.abs(newAspectRatio - expectedAspectRatio) < Math.abs(currentAspectRatio
                                - expectedAspectRatio)) {
                            mediaFile = m;
                        }

                    }
                }

            }
        }
        if (mediaFile != null) {
            mediaFileUri = Uri.parse(mediaFile.getVideoUrl());
        }
        return mediaFileUri;
    }
    
    public static void hideActivityActionBar(Activity activity) {

        // getActionBar exists only from Honeycomb on, and it returns null when the theme has no
        // action bar, so both cases are guarded.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
                actionBarHidden = true;
            }
        }
        // getMethod also finds an inherited public getSupportActionBar. If there is none, or it
        // returns null, the exception is caught and only the platform bar's result counts.
        try {
            Class c = activity.getClass();
            Method getSupportActionBarMethod = c.getMethod("getSupportActionBar");
            Object compatActionBar = getSupportActionBarMethod.invoke(activity);
            Method hideMethod = compatActionBar.getClass().getMethod("hide");
            hideMethod.invoke(compatActionBar);
            actionBarHidden = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the last state recorded by hide or show, which may differ from what is on screen if
     * the bar was changed by other code.
     */
    public static boolean isActionBarHidden() {
       return actionBarHidden;     
    }
    
    /**
     * Checks the bars live: the result is true if either the platform bar or the support bar is
     * showing.
     */
    public static boolean isActivityActionBarShowing(Activity activity) {
        boolean showing = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null && actionBar.isShowing()) {
                showing = true;
            }
        }
        try {
            Class c = activity.getClass();
            Method getSupportActionBarMethod = c.getMethod("getSupportActionBar");
            Object compatActionBar = getSupportActionBarMethod.invoke(activity);
            Method isShowingMethod = compatActionBar.getClass().getMethod("isShowing");
            // The reflective call returns a boxed Boolean, which is unboxed here.
            if ((Boolean) isShowingMethod.invoke(compatActionBar)) {
                showing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showing;
    }
    
    /**
     * Mirrors hideActivityActionBar, calling show on both bars and clearing the shared flag after
     * each one that succeeds.
     */
    public static void showActivityActionBar(Activity activity) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.show();
                actionBarHidden = false;
            }
        }
        try {
            Class c = activity.getClass();
            Method getSupportActionBarMethod = c.getMethod("getSupportActionBar");
            Object compatActionBar = getSupportActionBarMethod.invoke(activity);
            Method showMethod = compatActionBar.getClass().getMethod("show");
            showMethod.invoke(compatActionBar);
            actionBarHidden = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
