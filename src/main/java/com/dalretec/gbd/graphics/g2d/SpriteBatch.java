package com.dalretec.gbd.graphics.g2d;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.render.DrawItem;
import com.dalretec.gbd.graphics.render.Renderer;

/**
 * Collects sprites drawn in play area coordinates with y counted upward (as particle emitters
 * draw) and hands them to the renderer's top layer on flush. Also maps view pixels to the play
 * area, which fills the whole view.
 */
public class SpriteBatch {
	public static SpriteBatch instance;

	private final List<DrawItem> pending = new ArrayList<DrawItem>();
	private int capacity = 1000;
	private int boundsLeft, boundsTop, boundsRight, boundsBottom;
	private float red = 1, green = 1, blue = 1, alpha = 1;
	private boolean additive = false;

	/**
	 * Sizes the batch: in the GL engine, type 1, buffers of size sprites each, textures up to
	 * maxTextureSize pixels. Drawing on a Canvas keeps only size: the number of sprites held before
	 * the batch flushes by itself.
	 */
	public void setBatchSize (int type, int buffers, int size, int maxTextureSize) {
		capacity = size;
	}

	/** Sprites placed wholly beyond the play area grown by these margins are not drawn. **/
	public void setBounds (int left, int top, int right, int bottom) {
		boundsLeft = left;
		boundsTop = top;
		boundsRight = right;
		boundsBottom = bottom;
	}

	public float toGameX (float screenX) {
		return screenX * Engine.renderer.getWidth() / Engine.view.getView().getWidth();
	}

	public float toGameY (float screenY) {
		return screenY * Engine.renderer.getHeight() / Engine.view.getView().getHeight();
	}

	/**
	 * GL blend factors: GL_ONE as the destination adds the sprites to what is under them, others draw
	 * them over it.
	 **/
	public void setBlendFunction (int src, int dst) {
		additive = dst == GL10.GL_ONE;
	}

	public void setColor (float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}

	public void draw (Bitmap texture, float x, float y, float originX, float originY, float width, float height,
		float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX,
		boolean flipY) {
		Renderer renderer = Engine.renderer;
		float top = renderer.getHeight() - y - height;
		if (x + width < boundsLeft || x > renderer.getWidth() + boundsRight || top + height < boundsTop
			|| top > renderer.getHeight() + boundsBottom) return;
		if (pending.size() >= capacity) flush();
		// Turned counterclockwise as y counts upward: clockwise on the downward canvas is negative.
		pending.add(new DrawItem(texture, srcX, srcY, srcWidth, srcHeight, x, top, width, height, originX, height - originY)
			.transform(scaleX, scaleY, -rotation, flipX, flipY).color(red, green, blue, alpha, additive));
	}

	public void flush () {
		Engine.renderer.addItems(Renderer.LAYERS - 1, pending);
		pending.clear();
	}
}
