/*
 * OpenGL ES 1.x renderer that draws registered GraphicsItems in 2D, layered by priority. Each
 * frame draws lists 0 to 3 in order, so PRIORITY_HIGHEST items end up on top. onSurfaceChanged
 * sets up an orthographic projection with one unit per pixel and the origin at the bottom left,
 * and stores the view size that isVisible uses to skip off-screen items. Surface listeners are
 * called after the renderer's own setup in both surface callbacks.
 */
package com.ixnetor.wordfeud.lib;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BoardGLRenderer implements GLSurfaceView.Renderer {

	public static final int PRIORITY_HIGHEST = 3;
	public static final int PRIORITY_HIGHER = 2;
	public static final int PRIORITY_NORMAL = 1;
	public static final int PRIORITY_BACKGROUND = 0;
	public static final int PRIORITY_COUNT = 4;

	/**
	 * One list per priority, where the index is the priority. addGraphicsItem with a priority
	 * outside 0–3 throws IndexOutOfBoundsException.
	 */
	private ArrayList<ArrayList<GraphicsItem>> mGraphicsItems = new ArrayList<ArrayList<GraphicsItem>>();
	private ArrayList<SurfaceListener> mSurfaceListeners;
	/**
	 * Both are 0 until the first onSurfaceChanged, so isVisible culls any item whose left edge is
	 * at 0 or more before then.
	 */
	private float mViewWidth, mViewHeight;

	public BoardGLRenderer() {
		for (int i = 0; i < PRIORITY_COUNT; i++) {
			mGraphicsItems.add(new ArrayList<GraphicsItem>());
		}
		mSurfaceListeners = new ArrayList<SurfaceListener>();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Set gl hints
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glClearColor(0.106f, 0.106f, 0.106f, 1.0f);
		gl.glShadeModel(GL10.GL_FLAT);

		// Set gl capabilities
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_LIGHTING);

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// Call listeners
		for (int i = 0; i < mSurfaceListeners.size(); i++) {
			mSurfaceListeners.get(i).onSurfaceCreated(gl);
		}
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// This method is also called e.g. when the orientation changes, so
		// store the view dimensions and change certain things
		mViewWidth = w;
		mViewHeight = h;

		gl.glViewport(0, 0, w, h);

		// Settings for 2D drawing
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, w, 0, h, 0, 1.0f);
		gl.glShadeModel(GL10.GL_FLAT);

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// glColor4x takes 16.16 fixed-point values, where 0x10000 is 1.0, so the current color is
		// opaque white.
		gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// Call listeners
		for (int i = 0; i < mSurfaceListeners.size(); i++) {
			mSurfaceListeners.get(i).onSurfaceChanged(gl, w, h);
		}
	}

	public void onDrawFrame(GL10 gl) {
		// Clear the buffer to the default board background color before drawing
		// the graphics items
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		gl.glMatrixMode(GL10.GL_MODELVIEW);

		for (int p = 0; p < PRIORITY_COUNT; p++) {
			ArrayList<GraphicsItem> graphicsItems = mGraphicsItems.get(p);
			// Within a priority, items draw in the order they were added, so later items cover
			// earlier ones.
			int itemCount = graphicsItems.size();
			for (int i = 0; i < itemCount; i++) {
				GraphicsItem item = graphicsItems.get(i);
				if (isVisible(item)) {
					item.draw(gl);
				}
			}
		}
	}

	private boolean isVisible(GraphicsItem item) {
		float left = item.viewLeft;
		float right = left + item.viewWidth;
		float bottom = item.viewBottom;
		float top = bottom + item.viewHeight;
		// Touching edges count as outside. Example: with a view 480 wide, an item with left 480 is
		// culled, while one with left 470 and width 20 is drawn.
		if (left >= mViewWidth || right <= 0 || bottom >= mViewHeight || top <= 0) {
			return false;
		} else {
			return true;
		}
	}

	public void addGraphicsItem(GraphicsItem item, int priority) {
		mGraphicsItems.get(priority).add(item);
	}

	public void removeGraphicsItem(GraphicsItem item) {
		for (int i = 0; i < PRIORITY_COUNT; i++) {
			// Takes one occurrence out of every priority list, so an item added under several
			// priorities is removed from each of them.
			mGraphicsItems.get(i).remove(item);
		}
	}

	public void addSurfaceListener(SurfaceListener listener) {
		mSurfaceListeners.add(listener);
	}

}
