/*
 * Shows a tree of sprites inside an Android View: sprites are added under a private root sprite,
 * and the view's onDraw draws that root.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class CanvasView extends View {

	private ContentSprite mContentSprite = new ContentSprite();
	
	
	/**
	 * Sends invalidate on the root to the hosting view, so that a redraw request reaching the root
	 * schedules the view's onDraw.
	 */
	private class ContentSprite extends Sprite {
		
		@Override
		public void invalidate() {
			CanvasView.this.invalidate();
		}
	}
	
	public CanvasView(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		mContentSprite.draw(canvas);
	}
	
	public void addSprite(Sprite sprite) {
		mContentSprite.addChild(sprite);
	}
	
	public void removeSprite(Sprite sprite) {
		mContentSprite.removeChild(sprite);
	}
	
	public void removeSprites() {
		mContentSprite.removeChildren();
	}

}
