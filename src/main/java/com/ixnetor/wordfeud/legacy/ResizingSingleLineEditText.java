/*
 * A single-line edit field that delegates sizing to an AutoSizeHelper built with itself as both
 * view and AutoSizeTarget. Measure passes, width changes, text changes and all-caps changes are
 * forwarded to the helper, which reads back through the target callbacks. An empty field offers
 * its hint as the text to fit.
 */
package com.ixnetor.wordfeud.legacy;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import autosize.AutoSizeDefaults;

public class ResizingSingleLineEditText extends AppCompatEditText implements AutoSizeHelper.AutoSizeTarget {

    public final AutoSizeHelper autoSizeHelper;

    public ResizingSingleLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        this.autoSizeHelper = new AutoSizeHelper(this, this, context, attrs, android.R.attr.editTextStyle, AutoSizeDefaults.EDIT_TEXT, 0, 2, 1);
    }

    @Override
    public void setMeasuredSize(int width, int height) {
        // Exposes the protected setMeasuredDimension through the target interface.
        setMeasuredDimension(width, height);
    }

    @Override
    public CharSequence transformText(CharSequence text) {
        // A null or empty text, such as after the user clears the field, yields the hint instead.
        return (text != null && text.length() > 0) 
                ? text 
                : getHint();
    }

    @Override
    public CharSequence getDisplayedText() {
        if (getText().toString().length() == 0)
            return getHint();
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
        // Refits only when the width moved, e.g. from 0 to 320 on first layout; a change in height
        // alone does nothing.
        if (autoSizeHelper != null && w != oldw)
            autoSizeHelper.fitText(autoSizeHelper.target.getDisplayedText(), w);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (autoSizeHelper != null) {
            // getWidth is 0 before the first layout; onSizeChanged refits once a real width
            // arrives.
            autoSizeHelper.fitText(autoSizeHelper.target.transformText(text), autoSizeHelper.view.getWidth());
        }
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        if (autoSizeHelper != null)
            autoSizeHelper.allCaps = allCaps;
    }

    public void setMinTextSize(float minTextSize) {
        // Unlike the callbacks, this has no null guard, so it is only valid after the constructor
        // has assigned the helper.
        autoSizeHelper.minTextSize = minTextSize;
    }

    public void setTruncateAt(TextUtils.TruncateAt truncateAt) {
        autoSizeHelper.truncateAt = truncateAt;
    }
}
