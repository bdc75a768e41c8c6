/*
 * Connects the platform's game-loop callbacks to the screen layer. It keeps the ScreenManager and
 * GemList in static fields, passes each update and key event to the screen, and maps touch
 * coordinates into game space before the screen sees them. create enters the first screen and
 * turns logging off. resume marks the game active and resets the frame timer. endFrame ticks the
 * game timer, asks for another frame, ticks the frame timer and then sleeps.
 */
package com.game.DragonGem;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.DragonGem.gameplay.GameTimer;
import com.game.DragonGem.tables.GameState;
import com.game.DragonGem.screen.ScreenManager;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.platform.GameListener;
import com.dalretec.gbd.math.MathUtil;
import com.dalretec.gbd.utils.FrameTimer;
import com.dalretec.gbd.utils.Logger;

import javax.microedition.khronos.opengles.GL10;

public class GameEngine implements GameListener {
	/**
	 * Static, so every new GameEngine replaces the screen and gem list that other classes read
	 * through these fields.
	 */
	public static ScreenManager scene;
	public static GemList gems;
	
	public GameEngine() {
		scene = new ScreenManager();
		gems = new GemList();
		// Seeding from nanoTime gives the shared random generator a different sequence on each
		// launch.
		MathUtil.random.setSeed(System.nanoTime());
	}
	
	@Override
	public void update() {
		scene.updateWithDelta();
	}
	
	public boolean onKeyDown(int keycode, KeyEvent event) { 
		return scene.onKeyDown(keycode, event);
	}
	
	public boolean onKeyUp(int keycode, KeyEvent event) {
		return scene.onKeyUp(keycode, event);
	}

	public boolean onTouchEvent(MotionEvent event) { 
		// setLocation rewrites the event in place, so the screen receives positions already
		// converted to game coordinates.
		event.setLocation(Engine.spriteBatch.toGameX(event.getX()), Engine.spriteBatch.toGameY(event.getY()));
		return scene.onTouchEvent(event);
	}
	
	@Override
	public void create() {
		scene.enter();		
		Logger.setEnabled(false);
	}
	
	@Override
	public void resume() {
		GameState.active = true;
		FrameTimer.reset();
	}
	
	@Override
	public void pause(){
	}
	
	@Override
	public void resize(GL10 gl, int width, int height) {
	}
	
	// ticks the timer, then sleeps briefly to throttle the loop
	@Override
	public void endFrame() {
		GameTimer.tickTimer();
		GameState.frameRequested = true;
		FrameTimer.tick();
		
		try {
			Thread.sleep(6);
		} catch (InterruptedException e) {
			// An interrupt is only printed, and the frame still ends normally.
			e.printStackTrace();
		}
		
	}
}
