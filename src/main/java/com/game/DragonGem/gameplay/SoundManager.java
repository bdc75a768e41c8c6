/*
 * Collects sound requests during a frame as flags in queued and plays them in one batch in
 * playQueued. Each request number is mapped through parallel tables to an engine sound id, a
 * volume and a channel. A few requests use fixed channel 0 or 1; the rest rotate over channels 2
 * to 7. It also switches the looping game or menu music on channel 0 and passes the sound and
 * music toggles from GameData to the engine.
 */
package com.game.DragonGem.gameplay;

import com.game.DragonGem.tables.GameData;
import com.game.DragonGem.tables.GameState;
import com.dalretec.gbd.Engine;

public class SoundManager
{
    private static int slotCount;
    private static int channelIndex;
    private static boolean queued[] = new boolean[25];
    /**
     * Index i here means the queued sound number; the table has 19 entries while queued has 25, so
     * queued ids must stay below 19.
     */
    private static final int soundIds[] = {
        13, 14, 0, 1, 15, 3, 16, 11, 4, 5,
        12, 6, 2, 7, 8, 9, 10, 17, 18
    };
    /**
     * Indexed by request number like soundIds; request 4 plays sound 15 at 0.6, and request 18
     * plays sound 18 at 2.0.
     */
    private static final float volumes[] = {
        1.5F, 1.0F, 1.0F, 1.0F, 0.6F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
        1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 2.0F, 1.0F
    };
    /**
     * Requests 0 and 7 always use channel 0 and request 1 uses channel 1; -1 means take the next
     * rotating channel.
     */
    private static final int fixedChannels[] = {
        0, 1, -1, -1, -1, -1, -1, 0, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1
    };

    private static int currentBgm;

    static
    {
        slotCount = 0;
        channelIndex = 0;
        // -1 matches neither track, so the first playBgm call always starts music.
        currentBgm = -1;
    }

    public SoundManager()
    {
    }

    public static void loadSounds()
    {
        Engine.audio.loadConfig("audio/sound.cfg", 1);
        // With currentBgm at 1 after loading, playBgm on screen 4 starts the game track only when
        // force is set.
        currentBgm = 1;
    }

    public static void queue(int sound)
    {
        // Requesting the same sound twice in one frame still plays it once.
        queued[sound] = true;
    }

    public static void playBgm(boolean force)
    {
        if (GameState.screenId == 4)
        {
            // Music restarts only when the track changes or force is set, so calling this every
            // frame does not restart the loop.
            if (currentBgm != 1 || force)
            {
                Engine.audio.stopChannel(0);
                Engine.audio.playMusic(0, "audio/bgm_game.mp3", true);
            }
            currentBgm = 1;
        }
        else
        {
            if (currentBgm != 2 || force)
            {
                Engine.audio.stopChannel(0);
                Engine.audio.playMusic(0, "audio/bgm_menu.mp3", true);
            }
            currentBgm = 2;
        }
    }

    public static void clearQueue()
    {
        for (int i = 0; i < 25; i++)
        {
            queued[i] = false;
        }

    }

    public static void applyAudioSettings()
    {
        Engine.audio.setSoundEnabled(GameData.soundEnabled);
        Engine.audio.setMusicEnabled(GameData.musicEnabled);
    }

    public static void playQueued()
    {
        for (int i = 0; i < 25; i++)
        {
            if (!queued[i]) continue;
            // The rotation advances for every queued sound, fixed-channel ones included.
            // channelIndex cycles 0..5, so the rotating channel is 2..7, and after 5 it wraps to
            // channel 2.
            advanceChannel();
            if (fixedChannels[i] != -1) Engine.audio.playSound(fixedChannels[i], soundIds[i], false, 1.0F, volumes[i]);
            else Engine.audio.playSound(channelIndex + 2, soundIds[i], false, 1.0F, volumes[i]);
        }

        // Clearing after playback means each request plays only on the frame it was queued.
        clearQueue();
    }

    private static void advanceChannel()
    {
        channelIndex++;
        channelIndex %= 6;
    }
}
