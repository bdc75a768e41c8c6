package com.dalretec.gbd.events;

import com.dalretec.gbd.Engine;

/**
 * Plays the dispatcher's sounds through Engine.audio on its own channels, 0 to n-1 in turn, and
 * pauses, resumes and releases the audio with the activity.
 */
class SoundHandler {
	private final int channels;
	private int next = 0;

	SoundHandler (int channels) {
		this.channels = channels;
	}

	/** Plays effect soundCode once on the next channel. **/
	void play (int soundCode) {
		Engine.audio.playSound(next, soundCode, false, 1, 1);
		next = (next + 1) % channels;
	}

	/** Streams the file at path on the given channel. **/
	void onEvent (int channel, String path, boolean loop) {
		Engine.audio.playMusic(channel, path, loop);
	}

	void stopAll () {
		Engine.audio.stopAll();
	}

	void pause () {
		Engine.audio.pause();
	}

	void resume () {
		Engine.audio.resume();
	}

	void dispose () {
		Engine.audio.dispose();
	}
}
