package com.game.DragonGem;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Callbacks a screen receives: update once a frame with the frame time, and key and touch events.
 */
public interface InputHandler {
	public boolean onTouchEvent(MotionEvent event);
	public void update(float delta);
	public boolean onKeyDown(int keycode, KeyEvent event);
	public boolean onKeyUp(int keycode, KeyEvent event);
}
