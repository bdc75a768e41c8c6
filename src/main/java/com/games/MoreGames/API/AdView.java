package com.games.MoreGames.API;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Content of the house-ad screen: draws the ad's image over the whole view; a tap opens the ad's
 * link and closes the screen.
 */
public class AdView extends View {
	private final CCHomeAdsActivity owner;
	Bitmap bitmap;

	public AdView(Context context, CCHomeAdsActivity owner) {
		super(context);
		this.owner = owner;
		if (owner.houseAd != null && owner.houseAd.image != null)
			bitmap = BitmapFactory.decodeByteArray(owner.houseAd.image, 0, owner.houseAd.image.length);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null)
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && owner.houseAd != null) {
			owner.openLink();
			owner.finish();
		}
		return true;
	}

	public void scheduleRefresh() {
		postInvalidate();
	}

	public void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
