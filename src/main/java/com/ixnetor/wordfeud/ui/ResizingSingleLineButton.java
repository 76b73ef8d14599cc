/*
 * Button that sizes its single line of text through ResizingSingleLineHelper. The measure,
 * text-change and size-change events first go to Button and then to the helper. The helper calls
 * back through TextViewCallbacks to set the measured size and to read the text being sized, and
 * the minimum text size and truncation mode are read and written through the helper.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.ixnetor.wordfeud.R;

public class ResizingSingleLineButton extends Button implements ResizingSingleLineHelper.TextViewCallbacks {
    private final ResizingSingleLineHelper mResizingSingleLineHelper;

    public ResizingSingleLineButton(Context context) {
        this(context, null);
    }

    public ResizingSingleLineButton(Context context, AttributeSet attrs) {
        // Defaults to the platform button style, so it looks like a plain Button unless a style is
        // given.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ResizingSingleLineButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The button is passed both as the view and as the callbacks; the styleable supplies its
        // XML attributes.
        mResizingSingleLineHelper = new ResizingSingleLineHelper(
                this, this, context, attrs, defStyle,
                R.styleable.ResizingSingleLineButton,
                0,
                1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The super constructor can call these hooks before the helper field is assigned, so the
        // helper is skipped while it is still null.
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

    // Helper callback interface implementation

    @Override
    public void setMeasuredDimensionOnTextView(int measuredWidth, int measuredHeight) {
        // setMeasuredDimension is protected, so the helper reaches it through this callback.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public String getDisplayedText(CharSequence normalTextOverride) {
        // The override text is used as it is; a null override throws.
        return normalTextOverride.toString();
    }

    @Override
    public String getDisplayedText() {
        return getText().toString();
    }
}
