/*
 * Static helpers that treat a view's frame as its x/y position plus its layout-params width and
 * height multiplied by its scale. The arithmetic holds only when the pivot is at the top-left
 * corner and the layout params hold explicit pixel sizes, because MATCH_PARENT and WRAP_CONTENT
 * are negative constants. The parentToChild and childToParent helpers undo and apply that
 * translation and scale. The animator helpers return ObjectAnimators with ANIMATION_DURATION that
 * the caller still has to start.
 */
package com.ixnetor.wordfeud.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Not final, so changing it affects every animator created afterwards.
     */
    public static long ANIMATION_DURATION = 200;

    public static void setFrame(View view, RectF frame) {
        setFrame(view, frame.left, frame.top, frame.width(), frame.height());
    }

    /**
     * E.g. x 20, params width 100 and scaleX 1.5 give left 20 and right 170.
     */
    public static RectF getFrame(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        RectF frame = new RectF();
        frame.left = view.getX();
        frame.top = view.getY();
        frame.right = frame.left + params.width * view.getScaleX();
        frame.bottom = frame.top + params.height * view.getScaleY();
        return frame;
    }

    /**
     * Size is reached through scale rather than layout, e.g. width 50 on params width 100 gives
     * scale 0.5; a params size of 0 makes the scale infinite.
     */
    public static void setFrame(View view, float left, float top, float width, float height) {
        view.setX(left);
        view.setY(top);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        view.setScaleX(width / params.width);
        view.setScaleY(height / params.height);
    }

    public static boolean contains(View view, float x, float y) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        final float left = view.getX();
        final float top = view.getY();
        final float right = left + params.width * view.getScaleX();
        final float bottom = top + params.height * view.getScaleY();
        // Edges count as inside.
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    public static void setCenter(View view, float centerX, float centerY) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Uses the scaled size, e.g. params width 100 at scale 2 centred at 300 gives x 200.
        final float w = params.width * view.getScaleX();
        final float h = params.height * view.getScaleY();
        view.setX(centerX - w * 0.5f);
        view.setY(centerY - h * 0.5f);
    }

    public static PointF parentToChild(View view, PointF pointInParent) {
        return parentToChild(view, pointInParent.x, pointInParent.y);
    }

    public static PointF parentToChild(View view, float pointInParentX, float pointInParentY) {
        PointF pointInChild = new PointF();
        // Undoes the child's offset and then its scale, e.g. x 20, scale 2 and parent x 60 give
        // child x 20.
        pointInChild.x = (pointInParentX - view.getX()) / view.getScaleX();
        pointInChild.y = (pointInParentY - view.getY()) / view.getScaleY();
        return pointInChild;
    }

    public static RectF parentToChild(View view, RectF frameInParent) {
        RectF frameInChild = new RectF();
        frameInChild.left = (frameInParent.left - view.getX()) / view.getScaleX();
        frameInChild.top = (frameInParent.top - view.getY()) / view.getScaleY();
        // Size divides by the scale only, since translation does not change width.
        frameInChild.right = frameInChild.left + frameInParent.width() / view.getScaleX();
        frameInChild.bottom = frameInChild.top + frameInParent.height() / view.getScaleY();
        return frameInChild;
    }

    /**
     * Inverse of parentToChild for rectangles, mapping child coordinates back into the parent.
     */
    public static RectF childToParent(View view, RectF frameInChild) {
        RectF frameInParent = new RectF();
        frameInParent.left = view.getX() + frameInChild.left * view.getScaleX();
        frameInParent.top = view.getY() + frameInChild.top * view.getScaleY();
        frameInParent.right = frameInParent.left + frameInChild.width() * view.getScaleX();
        frameInParent.bottom = frameInParent.top + frameInChild.height() * view.getScaleY();
        return frameInParent;
    }

    public static ObjectAnimator getPositionAnimator(View view, PointF destPosition) {
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("x", destPosition.x);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y", destPosition.y);
        // Animates only position and leaves scale unchanged.
        return ObjectAnimator.ofPropertyValuesHolder(view, x, y).setDuration(ANIMATION_DURATION);
    }

    public static ObjectAnimator getFrameAnimator(View view, RectF destFrame) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("x", destFrame.left);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y", destFrame.top);
        // Scales are derived the same way as in setFrame, so the end state matches setFrame(view,
        // destFrame).
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", destFrame.width() / params.width);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", destFrame.height() / params.height);
        return ObjectAnimator.ofPropertyValuesHolder(view, x, y, scaleX, scaleY).setDuration(ANIMATION_DURATION);
    }

    public static ObjectAnimator getFrameAlphaAnimator(View view, RectF destFrame, float destAlpha) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("x", destFrame.left);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y", destFrame.top);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", destFrame.width() / params.width);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", destFrame.height() / params.height);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", destAlpha);
        return ObjectAnimator.ofPropertyValuesHolder(view, x, y, scaleX, scaleY, alpha).setDuration(ANIMATION_DURATION);
    }

    public static ObjectAnimator getFrameScaleAnimator(View view, RectF destFrame, float destScale) {
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("x", destFrame.left);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y", destFrame.top);
        // The scale is passed in directly, so destFrame's width and height are ignored.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", destScale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", destScale);
        return ObjectAnimator.ofPropertyValuesHolder(view, x, y, scaleX, scaleY).setDuration(ANIMATION_DURATION);
    }

    public static ObjectAnimator getAlphaAnimator(View view, float alpha) {
        PropertyValuesHolder alphaP = PropertyValuesHolder.ofFloat("alpha", alpha);
        return ObjectAnimator.ofPropertyValuesHolder(view, alphaP).setDuration(ANIMATION_DURATION);
    }

    public static float dipToPixels(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Multiplies by the display density, e.g. 16 dp at density 2 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

}
