/*
 * Routes touch and sound events to a TouchHandler and a SoundHandler that initialize creates, with
 * two flags that gate them. Before initialize, or after dispose, both handlers are null and every
 * call is a no-op. GameActivity calls pauseAll and resumeAll from its lifecycle and dispose on
 * teardown.
 */
package com.dalretec.gbd.events;

public class EventDispatcher {

	private TouchHandler touchHandler = null;
	private SoundHandler soundHandler = null;

	public final void playSound (int soundCode) {
		if (soundHandler != null) soundHandler.play(soundCode);
	}

	/**
	 * Also turns both flags on, overriding any earlier setSoundEnabled(false) or
	 * setTouchEnabled(false).
	 */
	public void initialize (int soundChannels, int maxPointers, int touchCacheMillis) {
		touchHandler = new TouchHandler(maxPointers, touchCacheMillis);
		soundHandler = new SoundHandler(soundChannels);
		soundEnabled = true;
		touchEnabled = true;
	}

	public final void touchEvent (int pointer, int action, boolean cached, float x, float y) {
		if (touchEnabled && touchHandler != null) touchHandler.onTouch(pointer, action, cached, x, y);
	}

	public final void soundEvent (int channel, String path, boolean loop) {
		if (soundEnabled && soundHandler != null) soundHandler.onEvent(channel, path, loop);
	}
	
	public void playMusic (String path, int loop) {
		if (touchHandler != null) touchHandler.play(path, loop);
	}

	private boolean soundEnabled;
	private boolean touchEnabled;

	// SOUND OPERATIONS

	public final void setSoundEnabled (boolean enabled) {
		// Turning sound off also stops everything playing; turning it back on restarts nothing.
		soundEnabled = enabled;

		if (enabled == false) if (soundHandler != null) soundHandler.stopAll();
	}

	public final boolean isSoundEnabled () {
		return soundEnabled;
	}

	// TOUCH OPERATIONS

	public final void setTouchEnabled (boolean enabled) {
		touchEnabled = enabled;
	}

	public final boolean isTouchEnabled () {
		return touchEnabled;
	}

	// SYSTEM OPERATIONS

	public final void pauseAll () {
		pauseSound();
		pauseTouch();
	}

	public final void resumeAll () {
		resumeSound();
		resumeTouch();
	}
	
	// SOUND PROCESSING

	public final void pauseSound () {
		// Sound pause and resume both require soundEnabled, while touch pause ignores touchEnabled
		// and touch resume requires it.
		if (soundEnabled && soundHandler != null) soundHandler.pause();
	}

	public final void resumeSound () {
		if (soundEnabled && soundHandler != null) soundHandler.resume();
	}

	// TOUCH PROCESSING

	public final void pauseTouch () {
		if (touchHandler != null) touchHandler.pause();
	}

	public final void resumeTouch () {
		if (touchEnabled && touchHandler != null) touchHandler.resume();
	}

	// DISPOSE

	public void dispose () {
		// Each handler is set to null after it is disposed, so a second dispose or any later event
		// does nothing.
		if (soundHandler != null) {
			soundHandler.dispose();
			soundHandler = null;
		}
		if (touchHandler != null) {
			touchHandler.dispose();
			touchHandler = null;
		}
	}
}
