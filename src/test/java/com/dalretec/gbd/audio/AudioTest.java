/*
 * Puts a sound list and clips in memory assets and fakes MediaPlayer through Robolectric's shadow.
 * The tests check that the sound and music switches gate playback, and that replaying a music
 * channel ends its old player before starting a new one.
 */
package com.dalretec.gbd.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.MemoryAssets;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
	private final Audio audio = new Audio();
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void load () {
		MemoryAssets assets = new MemoryAssets();
		// The comment line and the blank line are skipped, so the list holds two effects, a.wav at
		// index 0 and b.wav at index 1.
		assets.files.put("audio/sound.cfg", "# effects\naudio/a.wav\n\naudio/b.wav\n".getBytes());
		assets.files.put("audio/a.wav", new byte[64]);
		assets.files.put("audio/b.wav", new byte[64]);
		assets.files.put("audio/bgm.mp3", new byte[64]);
		Engine.assets = assets;
		// Every data source reports a 1000 ms clip, and each created player's shadow is appended
		// in creation order, so players.get(i) is the i-th player made.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		audio.loadConfig("audio/sound.cfg", 1);
	}

	@Test
	public void soundSwitch () {
		// playSound answers nonzero when it plays and 0 when it does not; index 2 is past the two
		// listed effects.
		assertNotEquals(0, audio.playSound(2, 1, false, 1, 1));
		assertEquals(0, audio.playSound(2, 2, false, 1, 1)); // only two effects are listed
		audio.setSoundOn(false);
		assertEquals(0, audio.playSound(2, 1, false, 1, 1));
		// setSoundEnabled(true) brings effects back after setSoundOn(false) turned them off.
		audio.setSoundEnabled(true);
		assertNotEquals(0, audio.playSound(2, 0, true, 1, 1));
	}

	@Test
	public void musicSwitchAndChannels () {
		audio.setMusicEnabled(false);
		audio.playMusic(0, "audio/bgm.mp3", true);
		// With music disabled, playMusic creates no player at all.
		assertEquals(0, players.size());
		audio.setMusicOn(true);
		audio.playMusic(0, "audio/bgm.mp3", true);
		assertEquals(State.STARTED, players.get(0).getState());
		// Replaying on the same channel moves the first player to END and starts a second one.
		audio.playMusic(0, "audio/bgm.mp3", true);
		assertEquals(State.END, players.get(0).getState());
		assertEquals(State.STARTED, players.get(1).getState());
		audio.stopChannel(0);
		assertEquals(State.END, players.get(1).getState());
		// A missing asset still creates a third player, which ends in END.
		audio.playMusic(1, "audio/missing.mp3", true); // logged, not thrown
		assertEquals(State.END, players.get(2).getState());
	}
}
