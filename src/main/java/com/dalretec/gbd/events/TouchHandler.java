package com.dalretec.gbd.events;

import java.util.ArrayList;
import java.util.List;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalretec.gbd.Engine;

/**
 * Hands the dispatcher's touches, in view pixels, to the activity as MotionEvents on the main
 * thread: at once, or when cached, together with the others cached within cacheMillis
 * milliseconds. Touches of pointers from maxPointers up are dropped; while paused touches wait
 * for resume.
 * The dispatcher's music also goes through here.
 */
class TouchHandler {
	private final int maxPointers;
	private final int cacheMillis;
	private final List<MotionEvent> waiting = new ArrayList<MotionEvent>();
	private boolean paused = false;
	private final Runnable deliver = new Runnable() {
		@Override
		public void run () {
			deliver();
		}
	};

	TouchHandler (int maxPointers, int cacheMillis) {
		this.maxPointers = maxPointers;
		this.cacheMillis = cacheMillis;
	}

	void onTouch (int pointer, int action, boolean cached, float x, float y) {
		if (pointer >= maxPointers) return;
		long now = SystemClock.uptimeMillis();
		waiting.add(MotionEvent.obtain(now, now, action, x, y, 0));
		if (paused) return;
		if (!cached) deliver();
		else if (waiting.size() == 1) Engine.app.getHandler().postDelayed(deliver, cacheMillis);
	}

	private void deliver () {
		Engine.app.getHandler().removeCallbacks(deliver);
		List<MotionEvent> events = new ArrayList<MotionEvent>(waiting);
		waiting.clear();
		for (MotionEvent event : events) {
			Engine.context.onTouchEvent(event);
			event.recycle();
		}
	}

	/** Plays music on channel 0, looping unless loop is 0. **/
	void play (String path, int loop) {
		Engine.audio.playMusic(0, path, loop != 0);
	}

	void pause () {
		paused = true;
		Engine.app.getHandler().removeCallbacks(deliver);
	}

	void resume () {
		paused = false;
		deliver();
	}

	void dispose () {
		Engine.app.getHandler().removeCallbacks(deliver);
		for (MotionEvent event : waiting)
			event.recycle();
		waiting.clear();
	}
}
