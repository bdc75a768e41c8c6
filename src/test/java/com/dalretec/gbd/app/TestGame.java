/*
 * Starts a 480x800 game with itself as the listener, and appends one string to calls for each
 * listener callback or touch, so tests can check the order and counts of engine calls.
 */
package com.dalretec.gbd.app;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import android.os.Bundle;
import android.view.MotionEvent;

import com.dalretec.gbd.platform.GameListener;

/** A game that records what the engine calls, for tests. */
public class TestGame extends GameActivity implements GameListener {
	public final List<String> calls = new ArrayList<String>();

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startGame(this, this, 480, 800, 2, 2048);
	}

	/**
	 * Counts entries equal to the given name by a linear scan; it returns 0 for a name never
	 * logged.
	 */
	public int count (String call) {
		int n = 0;
		for (String c : calls)
			if (c.equals(call)) n++;
		return n;
	}

	@Override
	public boolean onTouchEvent (MotionEvent event) {
		// The entry holds the action code and the x coordinate truncated to int, for example
		// "touch 0 120" for a down at x 120.
		calls.add("touch " + event.getAction() + " " + (int)event.getX());
		return true;
	}

	public void create () {
		calls.add("create");
	}

	public void resume () {
		calls.add("resume");
	}

	public void pause () {
		calls.add("pause");
	}

	public void resize (GL10 gl, int width, int height) {
		calls.add("resize");
	}

	public void update () {
		calls.add("update");
	}

	public void endFrame () {
		calls.add("endFrame");
	}
}
