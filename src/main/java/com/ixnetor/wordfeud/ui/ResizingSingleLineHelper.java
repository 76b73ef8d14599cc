package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
* <p>{@code ResizingSingleLineHelper} that resizes text to fit the available space
* of a {@code TextView}. The size of the font is changed to fill the
* available width.</p>
*
* <p>It does not make assumptions about the width or height of the characters;
* the text is measured with the paint of the text view.</p>
*
* <p>Does not support multi-line text.</p>
*/
class ResizingSingleLineHelper {

	/**
	 * Scratch paint used only for measuring. It is a copy, so trying sizes never changes the paint
	 * the view draws with.
	 */
	private final Paint mTestPaint;
	private final TextView mTextView;
	private final TextViewCallbacks mTextViewCallbacks;
	private final float mDefaultTextSize;

	// Attributes
	private float mMinTextSize;
	private TextUtils.TruncateAt mTruncateAt = TextUtils.TruncateAt.END;

	/**
	 * Interface whose methods will be called from this helper whenever
	 * they need to perform actions on the TextView that this helper
	 * is constructed to help.
	 */ interface TextViewCallbacks {

		String getDisplayedText(CharSequence normalText);

		String getDisplayedText();

		void setMeasuredDimensionOnTextView(int widthMeasureSpec, int heightMeasureSpec);
	}

	/**
	 * Constructs a new helper instance.
	 *
	 * @param textView The text view for which this helper is constructed.
	 * @param textViewCallbacks The class implementing methods to perform
	 *		  certain actions on the text view from within this helper.
	 * @param context the Context the view is running in, through which it can
	 *                access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 * @param defStyle An attribute in the current theme that contains a
	 *                 reference to a style resource that supplies default values for
	 *                 the view. Can be 0 to not look for defaults.
	 * @param attributesDefinition The attributes to take into consideration
	 *                             for this helper
	 * @param attrIndexMinTextSize Index of the minimum text size attribute
	 * @param attrIndexTruncateAt Index of the truncate attribute
	 */
	ResizingSingleLineHelper(TextView textView, TextViewCallbacks textViewCallbacks,
		Context context, AttributeSet attrs, int defStyle, int[] attributesDefinition,
		int attrIndexMinTextSize, int attrIndexTruncateAt) {

		mTextView = textView;
		mTextViewCallbacks = textViewCallbacks;
		// Whatever size the view was inflated with is the largest size the text is ever given.
		mDefaultTextSize = mTextView.getTextSize();
		// Until a minimum is set, min equals the default. The search then never shrinks the text,
		// and text that is too wide is only ellipsized.
		mMinTextSize = mDefaultTextSize;

		mTextView.setSingleLine();

		mTestPaint = new Paint();
		mTestPaint.set(mTextView.getPaint());

		// Use attributes
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
			attributesDefinition, defStyle, 0);

		try {
			float minTextSize = styledAttributes.getDimension(attrIndexMinTextSize, -1F);
			// A missing attribute reads as -1, so zero and negative values are ignored and the
			// default minimum stays.
			if (minTextSize > 0) {
				setMinTextSize(minTextSize);
			}

			int ellipsizeType = styledAttributes.getInt(attrIndexTruncateAt, -1);
			// Values 1 to 4 map to START, MIDDLE, END and MARQUEE. Any other value, including a
			// missing attribute, keeps the END default.
			switch (ellipsizeType) {
				case 1:
					setTruncateAt(TextUtils.TruncateAt.START);
					break;
				case 2:
					setTruncateAt(TextUtils.TruncateAt.MIDDLE);
					break;
				case 3:
					setTruncateAt(TextUtils.TruncateAt.END);
					break;
				case 4:
					setTruncateAt(TextUtils.TruncateAt.MARQUEE);
					break;
			}
		} finally {
			// Recycled in finally so the TypedArray is released even if reading an attribute
			// throws.
			styledAttributes.recycle();
		}
	}

	/**
	 * Re-size the font so the specified text fits in the text box
	 * assuming the text box is the specified width.
	 *
	 * @param text the text to which this helper is measuring
	 * @param width the width of the text box
	 */
	private void refitText(String text, int width) {
		// Width is 0 before the first layout. Refitting is skipped then and happens again once a
		// real width is known.
		if (width > 0) {
			int availableWidth = width - mTextView.getPaddingLeft()
				- mTextView.getPaddingRight();

			float trySize = mDefaultTextSize;
			float high = mDefaultTextSize;
			float low = mMinTextSize;

			// The view paint is copied again each time, so typeface or style changes since
			// construction are measured too.
			mTestPaint.set(mTextView.getPaint());
			mTestPaint.setTextSize(mDefaultTextSize);

			if (mTestPaint.measureText(text) <= availableWidth) {
				// The width is sufficient
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize);
			} else {
				// Binary search for the largest text size that fits
				while ((high - low) > 0.5f) {
					// Each pass halves the range, and the loop stops once it is 0.5px or less. For
					// example, default 40px and minimum 20px take 6 passes (20, 10, 5, 2.5, 1.25,
					// 0.625, 0.3125).
					trySize = (high + low) / 2;
					mTestPaint.setTextSize(trySize);
					// A width exactly equal to the available space counts as too big, so any tried
					// size kept as low is strictly narrower.
					if (mTestPaint.measureText(text) >= availableWidth) {
						high = trySize; // too big
					} else {
						low = trySize; // too small
					}
				}
				// Use low because we test for overflow
				if (low == mMinTextSize) {
					// The minimum text size would overflow during
					// measurement, so we will ellipsize since there's
					// not enough space
					mTextView.setEllipsize(mTruncateAt);
				}

				// Sizes from getTextSize are in pixels, so the unit must be PX and not the SP
				// default of setTextSize(float).
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
			}
		}
	}

	void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int oldMeasuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		// Reads the height that super.onMeasure just set, so this must run after it.
		int measuredHeight = mTextView.getMeasuredHeight();
		// The width comes from the spec size rather than the measured width, and that same value
		// is set as the measured width.
		refitText(mTextViewCallbacks.getDisplayedText(), oldMeasuredWidth);
		mTextViewCallbacks.setMeasuredDimensionOnTextView(oldMeasuredWidth, measuredHeight);
	}

	/**
	 * Call this on the onTextChanged method of the text view
	 * for which this helper is constructed
	 *
	 * @param text as in TextView.onTextChanged
	 * @param start as in TextView.onTextChanged
	 * @param before as in TextView.onTextChanged
	 * @param after as in TextView.onTextChanged
	 */
	void onTextChanged(CharSequence text, int start, int before, int after) {
		// getWidth is 0 before the first layout, so this does nothing until the view has been
		// measured.
		refitText(mTextViewCallbacks.getDisplayedText(text), mTextView.getWidth());
	}

	/**
	 * Call this on the onSizeChanged method of the text view
	 * for which this helper is constructed
	 * so we know if we need to re-measure.
	 *
	 * @param w as in TextView.onSizeChanged
	 * @param h as in TextView.onSizeChanged
	 * @param oldw as in TextView.onSizeChanged
	 * @param oldh as in TextView.onSizeChanged
	 */
	void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only a width change can affect the fit of a single line, so height-only changes are
		// ignored.
		if(w != oldw) {
			refitText(mTextViewCallbacks.getDisplayedText(), w);
		}
	}

	float getMinTextSize() {
		return mMinTextSize;
	}

	/**
	 * Set the lower text size limit (in pixels).
	 *
	 * @param minSize The minimum size to use for autosizing text in pixels.
	 */
	void setMinTextSize(float minSize) {
		// No refit happens here. The new minimum applies at the next measure, text change or width
		// change.
		mMinTextSize = minSize;
	}

	TextUtils.TruncateAt getTruncateAt() {
		return mTruncateAt;
	}

	void setTruncateAt(TextUtils.TruncateAt truncateAt) {
		mTruncateAt = truncateAt;
	}
}
