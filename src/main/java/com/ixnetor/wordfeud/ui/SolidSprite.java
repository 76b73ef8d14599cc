/*
 * Fills its whole frame with the colour and alpha of its paint.
 */
package com.ixnetor.wordfeud.ui;

import android.graphics.Canvas;

public class SolidSprite extends Sprite {

	public SolidSprite() {
		super();
	}
	
	public SolidSprite(float left, float top, float width, float height) {
		super(left, top, width, height);
	}

	public void setColor(int argb) {
		getPaint().setColor(argb);
	}
	
	public void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), getPaint());
	}
	
}
