/*
 * A single-line text view that delegates sizing to an AutoSizeHelper built with itself as both
 * view and AutoSizeTarget. Measure passes, width changes, text changes and all-caps changes are
 * forwarded to the helper. The text is handed over unchanged, with no hint substitution.
 */
package com.ixnetor.wordfeud.legacy;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import autosize.AutoSizeDefaults;

public class ResizingSingleLineTextView extends AppCompatTextView implements AutoSizeHelper.AutoSizeTarget {
    public final AutoSizeHelper autoSizeHelper;

    public ResizingSingleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        this.autoSizeHelper = new AutoSizeHelper(this, this, context, attrs, android.R.attr.textViewStyle, AutoSizeDefaults.TEXT_VIEW, 0, 2, 1);
    }

    @Override
    public void setMeasuredSize(int width, int height) {
        // Lets the helper, through the target interface, call the protected setMeasuredDimension.
        setMeasuredDimension(width, height);
    }

    @Override
    public CharSequence transformText(CharSequence text) {
        // Identity transform: empty text stays empty here, unlike in the edit-field variant.
        return text;
    }

    @Override
    public CharSequence getDisplayedText() {
        return getText();
    }

    public float getMinTextSize() {
        return autoSizeHelper.minTextSize;
    }

    public TextUtils.TruncateAt getTruncateAt() {
        return autoSizeHelper.truncateAt;
    }

    // The helper may still be null while the super constructor runs.
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (autoSizeHelper != null)
            autoSizeHelper.measure(widthSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width is compared so that a change in height alone, e.g. 320x40 to 320x60, does not
        // refit.
        if (autoSizeHelper != null && w != oldw)
            autoSizeHelper.fitText(autoSizeHelper.target.getDisplayedText(), w);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (autoSizeHelper != null)
            autoSizeHelper.fitText(autoSizeHelper.target.transformText(text), autoSizeHelper.view.getWidth());
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        // Keeps the helper's caps flag in step with the view; this is skipped while the helper is
        // still unassigned.
        if (autoSizeHelper != null)
            autoSizeHelper.allCaps = allCaps;
    }

    public void setMinTextSize(float minTextSize) {
        autoSizeHelper.minTextSize = minTextSize;
    }

    public void setTruncateAt(TextUtils.TruncateAt truncateAt) {
        autoSizeHelper.truncateAt = truncateAt;
    }
}
