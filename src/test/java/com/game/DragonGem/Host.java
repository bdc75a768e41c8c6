package com.game.DragonGem;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.dalretec.gbd.Engine;
import com.games.MoreGames.API.BannerAd;

/**
 * The host's part, for the start launcher and the tests: starts activity main in Robolectric,
 * runs its frames on the main looper, sends touches and keys to the activity and
 * saves the game view. The activity is HostedMain, which records the menu's exit.
 */
public class Host {
	public final ActivityController<HostedMain> controller;
	public final HostedMain activity;
	/** Music data sources given to MediaPlayer. */
	public int musicStarts;

	/** With adFill false the banner stand-in answers no fill, as it does for a device offline. */
	public Host(boolean adFill) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			musicStarts++;
			// An hour long: Robolectric's player doubles its pending messages at each loop.
			return new ShadowMediaPlayer.MediaInfo(3600000, 0);
		});
		controller = Robolectric.buildActivity(HostedMain.class).create();
		if (!adFill) BannerAd.adView.setAdUnitId("");
		activity = controller.start().postCreate(null).resume().visible().topActivityResumed(true).get();
		// The first frame starts the game (logo, more-games page).
		frames(1);
	}

	/** Runs n frames of 16 ms. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	public void waitMillis(int ms) {
		frames((ms + 15) / 16);
	}

	/** Runs frames until the condition holds, at most 10 s; returns the frames run. */
	public int until(BooleanSupplier condition) {
		int n = 0;
		for (; !condition.getAsBoolean(); n++) {
			if (n > 625) throw new AssertionError("timed out");
			frames(1);
		}
		return n;
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
		frames(1);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Down, ten moves a frame apart, up. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	public Bitmap screen() {
		View view = Engine.view.getView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public void shot(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
