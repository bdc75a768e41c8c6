package com.dalretec.gbd.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.dalretec.gbd.Engine;

/**
 * The view the game is seen in: it shows the renderer's last frame scaled to its own size. It does
 * not take touches, so they reach the activity.
 */
public class GameSurface extends View {
	private final DefaultSurfaceStrategy strategy;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect bounds = new Rect();
	private boolean drawing = true;

	public GameSurface (Context context, DefaultSurfaceStrategy strategy) {
		super(context);
		this.strategy = strategy;
	}

	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(strategy.measureWidth(widthMeasureSpec), strategy.measureHeight(heightMeasureSpec));
	}

	@Override
	protected void onDraw (Canvas canvas) {
		Bitmap frame = Engine.renderer.getFrame();
		if (!drawing || frame == null) return;
		bounds.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(frame, null, bounds, paint);
	}

	/** Stops showing frames and hides the surface until restoreSurface. **/
	public void pauseSurface () {
		drawing = false;
		setVisibility(INVISIBLE);
	}

	/** Stops showing new frames; the surface stays on screen. **/
	public void suspend () {
		drawing = false;
	}

	public void resumeSurface () {
		drawing = true;
		invalidate();
	}

	public void restoreSurface () {
		setVisibility(VISIBLE);
		resumeSurface();
	}
}
