package com.dalretec.gbd.audio;

import java.util.ArrayList;
import java.util.List;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.utils.Logger;

/**
 * Sound effects through a SoundPool and music through MediaPlayer, each on numbered channels:
 * a channel holds one effect and one piece of music, and a new one cuts off the one before.
 * Sound and music each have an on/off switch; failures are logged, never thrown.
 */
public class Audio {
	private static final int CHANNELS = 8;

	private SoundPool pool;
	/** SoundPool sample ids by effect index. */
	private final List<Integer> effects = new ArrayList<Integer>();
	private final int[] streams = new int[CHANNELS];
	private final MediaPlayer[] players = new MediaPlayer[CHANNELS];
	private boolean soundOn = true;
	private boolean musicOn = true;

	/** Loads the effects listed in a text file, one asset path a line; # starts a comment line. **/
	public void loadConfig (String path, int unused) {
		if (pool != null) pool.release();
		pool = new SoundPool(CHANNELS, AudioManager.STREAM_MUSIC, 0);
		effects.clear();
		String text;
		try {
			text = Engine.assets.readText(path);
		} catch (Exception e) {
			Logger.log("Audio cannot read " + path + ": " + e);
			return;
		}
		for (String line : text.split("\n")) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) continue;
			int sample = 0;
			try {
				AssetFileDescriptor fd = Engine.assets.openFd(line);
				sample = pool.load(fd, 1);
				fd.close();
			} catch (Exception e) {
				Logger.log("Audio cannot load " + line + ": " + e);
			}
			effects.add(sample);
		}
	}

	/** @return the SoundPool stream started, 0 when none **/
	public int playSound (int channel, int soundIndex, boolean loop, float rate, float volume) {
		if (!soundOn || pool == null) return 0;
		if (soundIndex < 0 || soundIndex >= effects.size()) {
			Logger.log("Audio has no sound " + soundIndex);
			return 0;
		}
		stopSound(channel);
		streams[channel] = pool.play(effects.get(soundIndex), volume, volume, 1, loop ? -1 : 0, rate);
		return streams[channel];
	}

	private void stopSound (int channel) {
		if (streams[channel] != 0) pool.stop(streams[channel]);
		streams[channel] = 0;
	}

	public void playMusic (int channel, String path, boolean loop) {
		if (!musicOn) return;
		stopMusic(channel);
		MediaPlayer player = new MediaPlayer();
		try {
			AssetFileDescriptor fd = Engine.assets.openFd(path);
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			player.setLooping(loop);
			player.prepare();
			player.start();
			players[channel] = player;
		} catch (Exception e) {
			player.release();
			Logger.log("Audio cannot play " + path + ": " + e);
		}
	}

	public void stopMusic (int channel) {
		if (players[channel] == null) return;
		players[channel].stop();
		players[channel].release();
		players[channel] = null;
	}

	/** Stops the channel's effect and music. **/
	public void stopChannel (int channel) {
		if (pool != null) stopSound(channel);
		stopMusic(channel);
	}

	public void stopAll () {
		for (int i = 0; i < CHANNELS; i++)
			stopChannel(i);
	}

	public void pause () {
		if (pool != null) pool.autoPause();
		for (MediaPlayer player : players)
			if (player != null) player.pause();
	}

	public void resume () {
		if (pool != null) pool.autoResume();
		for (MediaPlayer player : players)
			if (player != null) player.start();
	}

	public void dispose () {
		stopAll();
		if (pool != null) pool.release();
		pool = null;
	}

	/** Off, effects are not played; what plays goes on. **/
	public void setSoundOn (boolean on) {
		soundOn = on;
	}

	public boolean isSoundOn () {
		return soundOn;
	}

	/** Off, music is not started; what plays goes on. **/
	public void setMusicOn (boolean on) {
		musicOn = on;
	}

	public boolean isMusicOn () {
		return musicOn;
	}

	/** The saved setting, applied at start: the same switch as setSoundOn. **/
	public void setSoundEnabled (boolean enabled) {
		setSoundOn(enabled);
	}

	public void setMusicEnabled (boolean enabled) {
		setMusicOn(enabled);
	}
}
