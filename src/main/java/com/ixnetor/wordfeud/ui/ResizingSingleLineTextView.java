package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;

/**
 * <p>{@code TextView} that resizes text to fit the available space.
 * The size of the font is changed to fill the available width.</p>
 *
 * <p>Does not support multi-line text.</p>
 */
public class ResizingSingleLineTextView extends TextView implements ResizingSingleLineHelper.TextViewCallbacks {

	/**
	 * Null while the TextView super constructor runs, because it is assigned only after super
	 * returns.
	 */
	private final ResizingSingleLineHelper mResizingSingleLineHelper;

	public ResizingSingleLineTextView(Context context) {
		this(context, null);
	}

	public ResizingSingleLineTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public ResizingSingleLineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 0 and 1 are the positions of the minimum text size and truncate attributes within
		// R.styleable.ResizingSingleLineTextView. They must follow that array's order.
		mResizingSingleLineHelper = new ResizingSingleLineHelper(this, this, context, attrs,
			defStyle, R.styleable.ResizingSingleLineTextView, 0, 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The super constructor can call this override before the helper exists, so the null check
		// is required.
		if (mResizingSingleLineHelper != null) {
			mResizingSingleLineHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before,
	    final int after) {
		super.onTextChanged(text, start, before, after);
		// The TextView constructor sets the text, which can reach this before the helper is
		// assigned.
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

	/**
	 * Returns the minimum size (in pixels) of the text.
	 */
	public float getMinTextSize() {
		return mResizingSingleLineHelper.getMinTextSize();
	}

	/**
	 * Set the lower text size limit (in pixels).
	 *
	 * @param minSize The minimum size to use for autosizing text in pixels.
	 */
	public void setMinTextSize(float minSize) {
		mResizingSingleLineHelper.setMinTextSize(minSize);
	}

	public TextUtils.TruncateAt getTruncateAt() {
		return mResizingSingleLineHelper.getTruncateAt();
	}

	public void setTruncateAt(TextUtils.TruncateAt where) {
		mResizingSingleLineHelper.setTruncateAt(where);
	}

	/**
	 * For use by ResizingSingleLineHelper
	 */
	@Override
	public void setMeasuredDimensionOnTextView(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public String getDisplayedText(CharSequence text) {
		// toString drops any spans, so text is measured as plain characters.
		return text.toString();
	}

	@Override
	public String getDisplayedText() {
		return getText().toString();
	}
}
