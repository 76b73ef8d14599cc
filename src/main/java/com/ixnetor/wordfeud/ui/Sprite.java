/*
 * Keeps a tree of rectangular drawables that render onto an Android Canvas, each placed by
 * left/top in its parent's coordinates and scaled by its own factor. draw recurses depth-first,
 * translating and scaling the canvas so each sprite and its children paint in local coordinates.
 * Property setters call invalidate, which only forwards up the parent chain. Parents hold children
 * strongly, and children hold parents through weak references. Point and rect conversion walks up
 * from one sprite to a shared ancestor and back down to another, and the animator helpers drive
 * the same setters by property name.
 */
package com.ixnetor.wordfeud.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Sprite {

	/**
	 * Duration in milliseconds for every animator built below; it is a mutable static, so changing
	 * it affects every animator created afterwards.
	 */
	public static long ANIMATION_DURATION = 200;
	
	/**
	 * Scratch stack for convertPointFromSpriteToSprite; each call leaves it empty again because
	 * its while loop drains it.
	 */
	private static ArrayList<Sprite> sSprites = new ArrayList<Sprite>(16);
	/**
	 * Shared scratch point reused by several conversion methods; sharing it assumes calls happen
	 * on one thread, one at a time.
	 */
	private static PointF sPoint = new PointF();
	
	/**
	 * Weak so a child does not keep its parent alive; the parent holds its children strongly in
	 * mChildren.
	 */
	private WeakReference<Sprite> mParent;
	/**
	 * Draw order: earlier entries paint first, so the last child ends up on top.
	 */
	private ArrayList<Sprite> mChildren = new ArrayList<Sprite>();
	
	/**
	 * mLeft and mTop are in the parent's coordinates; mWidth and mHeight are unscaled, and mScale
	 * multiplies the whole local space, children included.
	 */
	private float mTop;
	private float mLeft;
	private float mWidth;
	private float mHeight;
	private float mScale = 1f;
	private float mAlpha = 1f;
	private boolean mClipChildren;
	private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	
	public Sprite(float left, float top, float width, float height) {
		mLeft = left;
		mTop = top;
		mWidth = width;
		mHeight = height;
	}
	
	public Sprite() {
		this(0, 0, 0, 0);
	}
	
	public Sprite getParent() {
		return mParent != null ? mParent.get() : null;
	}
	
	private void setParent(Sprite parent) {
		mParent = new WeakReference<Sprite>(parent);
	}
	
	/**
	 * Detaching first keeps a sprite in at most one children list; re-adding a child to the same
	 * parent moves it to the end, so it draws on top.
	 */
	public void addChild(Sprite child) {
		child.removeFromParent();
		mChildren.add(child);
		child.setParent(this);
		invalidate();
	}
	
	public boolean removeChild(Sprite child) {
		if (child.getParent() == this) {
			child.removeFromParent();
			return true;
		}
		return false;
	}
	
	public void removeChildren() {
		// Always takes the last child, because removeFromParent shrinks mChildren on each pass,
		// which also ends the loop.
		while (mChildren.size() > 0) {
			Sprite child = mChildren.get(mChildren.size() - 1);
			child.removeFromParent();
		}
	}
	
	public void removeFromParent() {
		Sprite parent = getParent();
		if (parent != null) {
			parent.mChildren.remove(this);
			parent.invalidate();
			mParent = null;
		}
	}
	
	public void bringToFront() {
		// Needs a parent; with none, getParent returns null and this throws NullPointerException.
		getParent().bringChildToFront(this);
	}
	
	public void bringChildToFront(Sprite child) {
		// Only a current child is moved; when remove returns false, the list and the drawing are
		// left untouched.
		if (mChildren.remove(child)) {
			mChildren.add(child);
			invalidate();
		}
	}
	
	public float getLeft() {
		return mLeft;
	}
	
	public void setLeft(float left) {
		// Setters skip invalidate when the value is unchanged, so repeated equal values from
		// animation frames don't propagate.
		if (left != mLeft) {
			mLeft = left;
			invalidate();
		}
	}
	
	public float getTop() {
		return mTop;
	}
	
	public void setTop(float top) {
		if (top != mTop) {
			mTop = top;
			invalidate();
		}
	}
	
	public float getWidth() {
		return mWidth;
	}
	
	public void setWidth(float width) {
		if (width != mWidth) {
			mWidth = width;
			invalidate();
		}
	}
	
	public float getHeight() {
		return mHeight;
	}
	
	public void setHeight(float height) {
		if (height != mHeight) {
			mHeight = height;
			invalidate();
		}
	}
	
	public float getScaledWidth() {
		return mWidth * mScale;
	}
	
	public float getScaledHeight() {
		return mHeight * mScale;
	}
	
	public float getScale() {
		return mScale;
	}
	
	public void setScale(float scale) {
		if (scale != mScale) {
			mScale = scale;
			invalidate();
		}
	}
	
	public void setFrame(float left, float top, float width, float height) {
		if (top != mTop || left != mLeft || width != mWidth || height != mHeight) {
			mTop = top;
			mLeft = left;
			mWidth = width;
			mHeight = height;
			invalidate();
		}
	}
	
	public void setFrame(RectF r) {
		setFrame(r.left, r.top, r.width(), r.height());
	}
	
	/**
	 * Reports the unscaled frame: right = left + width even when mScale isn't 1.
	 */
	public void getFrame(RectF outRect) {
		outRect.left = mLeft;
		outRect.top = mTop;
		outRect.right = mLeft + mWidth;
		outRect.bottom = mTop + mHeight;		
	}
	
	public RectF getFrame() {
		RectF outRect = new RectF();
		getFrame(outRect);
		return outRect;
	}
	
	public void setCenter(float x, float y) {
		// Centres using the scaled size and always invalidates; e.g. width 40, scale 2 and x 100
		// give left 100 - 40 = 60.
		mLeft = x - mScale * mWidth * .5f;
		mTop = y - mScale * mHeight * .5f;
		invalidate();
	}
	
	public float getCenterX() {
		return mLeft + mScale * mWidth * .5f;
	}
	
	public float getCenterY() {
		return mTop + mScale * mHeight * .5f;
	}
	
	public float getAlpha() {
		return mAlpha;
	}
	
	public void setAlpha(float newAlpha) {
		// Clamped to 0..1, so 1.5 stores 1 and -0.2 stores 0.
		float alpha = Math.max(0, Math.min(1, newAlpha));
		if (alpha != mAlpha) {
			mAlpha = alpha;
			invalidate();
		}		
	}
	
	protected Paint getPaint() {
		return mPaint;
	}
	
	public boolean isClipChildren() {
		return mClipChildren;
	}
	
	public void setClipChildren(boolean clipChildren) {
		if (clipChildren != mClipChildren) {
			mClipChildren = clipChildren;
			invalidate();
		}
	}
	
	/**
	 * Hook for subclasses, called with the canvas already translated and scaled, so drawing starts
	 * at (0,0) in local units.
	 */
	public void onDraw(Canvas canvas) {
		
	}
	
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(mLeft, mTop);
		canvas.scale(mScale, mScale);
		// Only this sprite's paint gets the alpha, e.g. 0.5 gives round(127.5) = 128; children
		// draw with their own paints and their own alpha.
		mPaint.setAlpha(Math.round(255f * mAlpha));
		onDraw(canvas);
		// The clip comes after onDraw, so only children are clipped. It uses the unscaled width
		// and height because the canvas is already scaled, and this inner save is matched by the
		// restore below.
		if (mClipChildren) {
			canvas.save();
			canvas.clipRect(0, 0, mWidth, mHeight);
		}
		for (int i = 0; i < mChildren.size(); i++) {
			Sprite child = mChildren.get(i);
			child.draw(canvas);
		}
		if (mClipChildren) {
			canvas.restore();
		}
		canvas.restore();
	}
	
	/**
	 * This base version only forwards to the parent, so at a root it does nothing.
	 */
	public void invalidate() {
		Sprite parent = getParent();
		if (parent != null) {
			parent.invalidate();
		}
	}
	
	public boolean contains(float x, float y) {
		// Tests in parent coordinates against the unscaled frame, with the right and bottom edges
		// excluded.
		return (x >= mLeft && x < (mLeft + mWidth) && y >= mTop && y < (mTop + mHeight));
	}
	
	public boolean contains(PointF point) {
		return contains(point.x, point.y);
	}
	
	/**
	 * Returns null when the two sprites share no ancestor; the conversion below then treats the
	 * space above both roots as common.
	 */
	public static Sprite getCommonAncestor(Sprite sprite1, Sprite sprite2) {
		Sprite ancestor = null;
		if (sprite1 == sprite2.getParent()) {
			ancestor = sprite1;
		}
		else if (sprite2 == sprite1.getParent()) {
			ancestor = sprite2;
		}
		else {
			for (Sprite up1 = sprite1; up1 != null; up1 = up1.getParent()) {
				// Starts from sprite2's parent, so up1 is compared only with ancestors of sprite2;
				// the two direct parent-child cases are handled above.
				for (Sprite up2 = sprite2.getParent(); up2 != null; up2 = up2.getParent()) {
					if (up2 == up1) {
						ancestor = up1;
						return ancestor;
					}
				}
			}
		}
		return ancestor;
	}
	
	public void convertPointFromSprite(PointF point, Sprite sprite, PointF outPoint) {
		sprite.convertPointToSprite(point, this, outPoint);
	}
	
	public void convertPointToSprite(PointF point, Sprite otherSprite, PointF outPoint) {
		convertPointFromSpriteToSprite(this, point, otherSprite, outPoint);
	}
	
	public PointF convertPointFromSprite(PointF point, Sprite sprite) {
		return sprite.convertPointToSprite(point, this);
	}
	
	public PointF convertPointFromSprite(float x, float y, Sprite sprite) {
		return sprite.convertPointToSprite(x, y, this);
	}
	
	public PointF convertPointToSprite(PointF point, Sprite otherSprite) {
		PointF outPoint = new PointF();
		convertPointToSprite(point, otherSprite, outPoint);
		return outPoint;
	}
	
	public PointF convertPointToSprite(float x, float y, Sprite otherSprite) {
		sPoint.set(x, y);
		PointF outPoint = new PointF();
		convertPointToSprite(sPoint, otherSprite, outPoint);
		return outPoint;
	}
	
	public void convertRectToSprite(RectF rect, Sprite otherSprite, RectF outRect) {
		sPoint.set(rect.left, rect.top);
		// Passing sPoint as both input and output works because the conversion copies the input
		// into outPoint before transforming it in place.
		convertPointToSprite(sPoint, otherSprite, sPoint);
		outRect.left = sPoint.x;
		outRect.top = sPoint.y;
		sPoint.set(rect.right, rect.bottom);
		convertPointToSprite(sPoint, otherSprite, sPoint);
		outRect.right = sPoint.x;
		outRect.bottom = sPoint.y;
	}	
	
	public void convertRectFromSprite(RectF rect, Sprite sprite, RectF outRect) {
		sprite.convertRectToSprite(rect, this, outRect);
	}
	
	public RectF convertRectToSprite(RectF rect, Sprite otherSprite) {
		RectF outRect = new RectF();
		convertRectToSprite(rect, otherSprite, outRect);
		return outRect;
	}

	public RectF convertRectFromSprite(RectF rect, Sprite sprite) {
		return sprite.convertRectToSprite(rect, this);
	}

	public static void convertPointFromSpriteToSprite(Sprite fromSprite, PointF point, Sprite toSprite, PointF outPoint) {
		Sprite ancestor = getCommonAncestor(fromSprite, toSprite);
		// Copying first lets point and outPoint be the same object.
		outPoint.set(point);
		// convert from fromSprite up to the common ancestor
		for (Sprite subview = fromSprite; subview != ancestor; subview = subview.getParent()) {
			subview.convertPointToParent(outPoint, outPoint);
		}

		// collect path to toSprite and convert from ancestor down to toSprite
		for (Sprite subview = toSprite; subview != ancestor; subview = subview.getParent()) {
			// The path is collected bottom-up and then popped, so the conversion runs from the
			// ancestor's child down to toSprite.
			sSprites.add(subview);
		}				
		Sprite parentSprite = ancestor;				
		while (sSprites.size() > 0) {
			Sprite subview = sSprites.remove(sSprites.size() - 1);
			// A null parentSprite means the root's parent space; the mapping uses only the child's fields.
			(parentSprite != null ? parentSprite : subview).convertPointToChild(outPoint, subview, outPoint);
			parentSprite = subview;
		}
	}
	
	private void convertPointToParent(PointF point, PointF outPoint) {
		// Example: a child with left 10, top 20 and scale 2 maps local (3, 4) to (16, 28) in the
		// parent.
		outPoint.x = point.x * mScale + mLeft;
		outPoint.y = point.y * mScale + mTop;
	}
	
	private void convertPointToChild(PointF point, Sprite child, PointF outPoint) {
		// Inverse of convertPointToParent: with the same child, (16, 28) gives ((16 - 10) / 2, (28
		// - 20) / 2) = (3, 4). A child scale of 0 yields infinite or NaN coordinates.
		outPoint.x = (point.x - child.mLeft) / child.mScale;
		outPoint.y = (point.y - child.mTop) / child.mScale;
	}
	
	public ObjectAnimator getFrameAnimator(RectF toFrame) {
		// Property names resolve to setLeft, setTop, setWidth and setHeight; with one value each,
		// the start values come from the matching getters, so renaming those accessors breaks the
		// animation.
		PropertyValuesHolder left = PropertyValuesHolder.ofFloat("left", toFrame.left);
		PropertyValuesHolder top = PropertyValuesHolder.ofFloat("top", toFrame.top);
		PropertyValuesHolder width = PropertyValuesHolder.ofFloat("width", toFrame.width());
		PropertyValuesHolder height = PropertyValuesHolder.ofFloat("height", toFrame.height());
		return ObjectAnimator.ofPropertyValuesHolder(this, left, top, width, height).setDuration(ANIMATION_DURATION);		
	}
	
	public ObjectAnimator getAlphaAnimator(float toAlpha) {
		return ObjectAnimator.ofFloat(this, "alpha", toAlpha).setDuration(ANIMATION_DURATION);		
	}
	
	public ObjectAnimator getFrameAlphaAnimator(RectF toFrame, float toAlpha) {
		PropertyValuesHolder left = PropertyValuesHolder.ofFloat("left", toFrame.left);
		PropertyValuesHolder top = PropertyValuesHolder.ofFloat("top", toFrame.top);
		PropertyValuesHolder width = PropertyValuesHolder.ofFloat("width", toFrame.width());
		PropertyValuesHolder height = PropertyValuesHolder.ofFloat("height", toFrame.height());
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", toAlpha);
		return ObjectAnimator.ofPropertyValuesHolder(this, left, top, width, height, alpha).setDuration(ANIMATION_DURATION);				
	}
	
	public ObjectAnimator getFrameScaleAnimator(RectF toFrame, float toScale) {
		PropertyValuesHolder left = PropertyValuesHolder.ofFloat("left", toFrame.left);
		PropertyValuesHolder top = PropertyValuesHolder.ofFloat("top", toFrame.top);
		PropertyValuesHolder width = PropertyValuesHolder.ofFloat("width", toFrame.width());
		PropertyValuesHolder height = PropertyValuesHolder.ofFloat("height", toFrame.height());
		// The holder named alpha here animates the scale property, through setScale and getScale.
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("scale", toScale);
		return ObjectAnimator.ofPropertyValuesHolder(this, left, top, width, height, alpha).setDuration(ANIMATION_DURATION);				
	}
}
