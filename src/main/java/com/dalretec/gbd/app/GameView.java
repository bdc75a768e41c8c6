package com.dalretec.gbd.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.platform.DefaultSurfaceStrategy;
import com.dalretec.gbd.platform.GameListener;
import com.dalretec.gbd.platform.GameSurface;

/**
 * Runs the game's frames on the main looper while the activity is resumed: once the surface has a
 * size the listener is created and sized, then each frame it updates, the renderer draws the
 * frame and the surface shows it.
 */
public class GameView {
	/** Milliseconds from one frame to the next. */
	static final int FRAME_TIME = 16;

	public View surface;
	private final GameListener listener;
	private final GameConfig config;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean created = false;
	private boolean running = false;
	private int width, height;

	private final Runnable frame = new Runnable() {
		@Override
		public void run () {
			handler.postDelayed(this, FRAME_TIME);
			frame();
		}
	};

	public GameView (Activity activity, GameListener listener, GameConfig config, DefaultSurfaceStrategy strategy) {
		this.listener = listener;
		this.config = config;
		surface = new GameSurface(activity, strategy);
	}

	public View getView () {
		return surface;
	}

	private void frame () {
		int w = surface.getWidth(), h = surface.getHeight();
		if (w == 0 || h == 0) return;
		if (!created) {
			Engine.renderer.setSize(config.width, config.height);
			listener.create();
			created = true;
		}
		if (w != width || h != height) {
			width = w;
			height = h;
			listener.resize(null, w, h);
		}
		listener.update();
		Engine.renderer.render();
		surface.invalidate();
		listener.endFrame();
	}

	public void pause () {
		running = false;
		handler.removeCallbacks(frame);
		listener.pause();
	}

	public void resume () {
		listener.resume();
		if (running) return;
		running = true;
		handler.postDelayed(frame, FRAME_TIME);
	}

	public void dispose () {
		running = false;
		handler.removeCallbacks(frame);
	}
}
