package com.game.DragonGem;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Input callbacks a screen can receive; onScroll carries only a vertical amount.
 */
public interface InputHandler {
	public boolean onTouchEvent(MotionEvent event);
	public void onScroll(float y);
	public boolean onKeyDown(int keycode, KeyEvent event);
	public boolean onKeyUp(int keycode, KeyEvent event);
}
