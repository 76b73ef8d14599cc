/*
 * A full-screen overlay that dims whatever is beneath it with half-transparent black. It inflates
 * the help layout named by a resource id on top and gives that layout's direct TextView children a
 * handwritten font. The font is loaded once from assets and shared by all instances. The overlay
 * consumes every touch, so the screen underneath does not react while help is shown.
 */
package com.ixnetor.wordfeud.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class HelpView extends RelativeLayout {

    /**
     * A static cache shared by every instance, filled by the first constructor that runs.
     */
    public static Typeface handwrittenFont;

    public HelpView(Context context, int layoutResourceId) {

        super(context);

        maybeLoadHandwrittenFont();

        // Dimensions
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // Background
        setBackgroundColor(Color.argb((int)Math.floor(255 * 0.5), 0, 0, 0));

        // Layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the match-parent layout params are set explicitly on the
        // next line.
        View helpLayer = inflater.inflate(layoutResourceId, null);
        helpLayer.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        addHandwrittenFontToAllTextViewsIn(helpLayer);

        addView(helpLayer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Do not pass the touch event to the view below.
        return true;
    }

    /**
     * Only direct children whose class is exactly TextView are changed; subclasses such as Button
     * are skipped. The layout's root must be a ViewGroup, or the cast fails.
     */
    private void addHandwrittenFontToAllTextViewsIn(View helpLayer) {
        ViewGroup helpLayerViewGroup = (ViewGroup) helpLayer;
        for(int i = 0; i < helpLayerViewGroup.getChildCount(); i++) {
            View childView = helpLayerViewGroup.getChildAt(i);
            if(childView.getClass() == TextView.class) {
                TextView textView = (TextView) childView;
                textView.setTypeface(handwrittenFont);
            }
        }
    }

    private void maybeLoadHandwrittenFont() {
        if(handwrittenFont == null) {
            handwrittenFont = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/Dakota-Regular.ttf");
        }
    }
}
