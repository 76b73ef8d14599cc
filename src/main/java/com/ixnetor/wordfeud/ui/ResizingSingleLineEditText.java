/*
 * EditText that sizes its single line of text through ResizingSingleLineHelper, in the same way as
 * ResizingSingleLineButton: the measure, text-change and size-change events go to EditText first
 * and then to the helper. Unlike the button, the text it reports for sizing falls back to the hint
 * when the field is empty, so an empty field is sized to fit its hint.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixnetor.wordfeud.R;

public class ResizingSingleLineEditText extends EditText implements ResizingSingleLineHelper.TextViewCallbacks {
    private final ResizingSingleLineHelper mResizingSingleLineHelper;

    public ResizingSingleLineEditText(Context context) {
        this(context, null);
    }

    public ResizingSingleLineEditText(Context context, AttributeSet attrs) {
        // Defaults to the platform edit text style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ResizingSingleLineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mResizingSingleLineHelper = new ResizingSingleLineHelper(
                this, this, context, attrs, defStyle,
                R.styleable.ResizingSingleLineEditText,
                0,
                1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The super constructor can call these hooks before the helper is assigned, so they are
        // skipped while it is null.
        if (mResizingSingleLineHelper != null) {
            mResizingSingleLineHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (mResizingSingleLineHelper != null) {
            mResizingSingleLineHelper.onTextChanged(text, start, before, after);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mResizingSingleLineHelper != null) {
            mResizingSingleLineHelper.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public float getMinTextSize() {
        return mResizingSingleLineHelper.getMinTextSize();
    }

    public void setMinTextSize(float size) {
        mResizingSingleLineHelper.setMinTextSize(size);
    }

    public TextUtils.TruncateAt getTruncateAt() {
        return mResizingSingleLineHelper.getTruncateAt();
    }

    public void setTruncateAt(TextUtils.TruncateAt truncateAt) {
        mResizingSingleLineHelper.setTruncateAt(truncateAt);
    }

    // Helper interface method implementations

    @Override
    public void setMeasuredDimensionOnTextView(int measuredWidth, int measuredHeight) {
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public String getDisplayedText() {
        // An empty field reports its hint, or "" when there is no hint, so sizing follows what is
        // actually drawn.
        if (getText().toString().length() == 0) {
            return getHint() != null ? getHint().toString() : "";
        } else {
            return getText().toString();
        }
    }

    @Override
    public String getDisplayedText(CharSequence normalTextOverride) {
        // A null or empty override falls back to the hint, and to "" when there is no hint.
        return normalTextOverride != null && normalTextOverride.length() > 0 ?
                normalTextOverride.toString() : getHint() != null ? getHint().toString() : "";
    }
}
