package com.dalretec.gbd.graphics.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * One queued draw: a rectangle of a texture put at (x, y), the top left corner of its destination
 * in the play area (y counted downward), turned and scaled about the origin (counted from that
 * corner), flipped inside its rectangle, tinted and faded by its colour.
 */
public class DrawItem {
	private static final PorterDuffXfermode ADD = new PorterDuffXfermode(PorterDuff.Mode.ADD);

	Bitmap texture;
	final Rect src = new Rect();
	final RectF dst = new RectF();
	float x, y, originX, originY, scaleX, scaleY, rotation;
	float red, green, blue, alpha;
	boolean flipX, flipY, additive;

	public DrawItem (Bitmap texture, int srcX, int srcY, int srcWidth, int srcHeight, float x, float y, float width,
		float height, float originX, float originY) {
		this.texture = texture;
		src.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		dst.set(0, 0, width, height);
		this.x = x;
		this.y = y;
		this.originX = originX;
		this.originY = originY;
	}

	public DrawItem transform (float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.rotation = rotation;
		this.flipX = flipX;
		this.flipY = flipY;
		return this;
	}

	public DrawItem color (float red, float green, float blue, float alpha, boolean additive) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
		this.additive = additive;
		return this;
	}

	void draw (Canvas canvas, Paint paint) {
		paint.reset();
		paint.setFilterBitmap(true);
		paint.setAlpha(Math.max(0, Math.min(255, (int)(alpha * 255))));
		if (red != 1 || green != 1 || blue != 1) {
			ColorMatrix tint = new ColorMatrix();
			tint.setScale(red, green, blue, 1);
			paint.setColorFilter(new ColorMatrixColorFilter(tint));
		}
		if (additive) paint.setXfermode(ADD);
		canvas.save();
		canvas.translate(x + originX, y + originY);
		canvas.rotate(rotation);
		canvas.scale(scaleX, scaleY);
		canvas.translate(-originX, -originY);
		canvas.scale(flipX ? -1 : 1, flipY ? -1 : 1, dst.width() / 2, dst.height() / 2);
		canvas.drawBitmap(texture, src, dst, paint);
		canvas.restore();
	}
}
