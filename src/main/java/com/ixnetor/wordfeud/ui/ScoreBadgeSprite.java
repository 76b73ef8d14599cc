/*
 * Draws the current score as text centred on a nine-patch badge, rendered into a cached bitmap
 * that onDraw blits. The constructor sets up the text paint and renders a score of 0; setScore
 * re-renders only when the value changes. Each render first resizes the sprite so the text fits,
 * then erases the bitmap and draws the badge and the text.
 */
package com.ixnetor.wordfeud.ui;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;

public class ScoreBadgeSprite extends Sprite {

	private NinePatchDrawable mDrawable;
	private Paint mTextPaint;
	private int mScore;
	private Bitmap mBitmap;
	
	private static float TEXT_SIZE = 15.0f;
	private static int TEXT_COLOR = Color.BLACK;
	
	public ScoreBadgeSprite() {
		mDrawable = (NinePatchDrawable)WordFeudApplication.getInstance().getResources().getDrawable(R.drawable.score_badge);
		
		// Scales the text relative to a badge 31 pixels tall; a badge 62 pixels tall gives a scale
		// of 2 and a text size of 30.
		float scale = mDrawable.getMinimumHeight() / 31.0f;
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mTextPaint.setTypeface(Typeface.SANS_SERIF);
		mTextPaint.setFakeBoldText(true);
		mTextPaint.setTextSize(Math.round(TEXT_SIZE * scale));
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setColor(TEXT_COLOR);
		
		updateBadge();
	}

	public void setScore(int score) {
		if (score == mScore) {
			return;
		}
		mScore = score;
		updateBadge();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0, 0, getPaint());
	}

	private void updateBadge() {
		updateSize();
		Bitmap bmp = getBadgeBitmap();
		// A reused bitmap still holds the previous badge, so it is cleared before redrawing.
		bmp.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(bmp);
		drawBadge(canvas);
	}
	
    private void updateSize() {
		String text = "" + mScore;
		Rect r = new Rect();
    	mDrawable.getPadding(r);
    	int ninePatchContentWidth = mDrawable.getMinimumWidth() - (r.left + r.right);
    	// Widens the badge only by the amount the text exceeds the nine-patch content area; with a
    	// minimum width of 40 and padding of 10 on each side, text 28 wide adds 8 for a width of
    	// 48.
    	int extraWidth = Math.max(0, (int)mTextPaint.measureText(text) - ninePatchContentWidth);
    	setWidth(mDrawable.getMinimumWidth() + extraWidth);
    	setHeight(mDrawable.getMinimumHeight());
    }
	
	private Bitmap getBadgeBitmap() {
		// The bitmap only grows, so after a shorter score it keeps its larger size.
		if (mBitmap == null ||
				mBitmap.getWidth() < getWidth() || 
				mBitmap.getHeight() < getHeight()) {
	
			mBitmap = Bitmap.createBitmap((int)getWidth(), (int)getHeight(), Config.ARGB_8888);
		}
		return mBitmap;
	}

	private void drawBadge(Canvas canvas) {
		String text = "" + mScore;
		mDrawable.setBounds(0, 0, (int)getWidth(), (int)getHeight());
		mDrawable.draw(canvas);
		
		Rect rect = new Rect();
		mTextPaint.getTextBounds(text, 0, text.length(), rect);
		int textWidth = (int)mTextPaint.measureText(text);
		int textHeight = rect.height();
		
		mDrawable.getPadding(rect);
		int ninePatchContentHeight = mDrawable.getMinimumHeight() - (rect.top + rect.bottom);
		// Centres the text in the padded content area; with a minimum height of 31, top padding 5
		// and bottom padding 6, the content is 20, so a text height of 11 gives a top of 5 + 4.5,
		// truncated to 9.
		int verticalPadding = (int)(rect.top + Math.max((ninePatchContentHeight - textHeight) / 2.0f, 0));
		int horizontalPadding = ((int)getWidth() - textWidth) / 2;
		// drawText takes the baseline, so the text's bounds height is added to the top to place
		// the glyphs' bottom there.
		canvas.drawText(text, horizontalPadding, verticalPadding + textHeight, mTextPaint);
	}

}
