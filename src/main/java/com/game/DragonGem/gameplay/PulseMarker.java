package com.game.DragonGem.gameplay;

import com.dalretec.gbd.Engine;

public class PulseMarker
{
    public static int target;
    public static int timer;
	public static int state;
	public static int lastTarget;
	
    public PulseMarker()
    {
    }

    public static void reset()
    {
        target = -1;
        timer = 0;
		state = 0;
		lastTarget = -1;
    }

    public static void trigger(int target1)
    {
        // A new trigger is ignored while a pulse is still running, so the first target hit wins
        // until the timer runs out.
        if (timer == 0)
        {
            target = target1;
            SoundManager.queue(3);
            // Sixteen ticks make two eight-tick cycles; the alternate sprite shows while timer % 8
            // is 5 to 7.
            timer = 16;
        }
    }

    public static void drawPulse(int trigger_id, int sprite, int sprite_alt, int x, int y, int z)
    {
        Engine.graphics.drawSprite(sprite, x, y, z);
        // A target of -1 means no pulse is active, so every marker draws its alternate sprite on
        // the same phase.
        if (target == -1 || target == trigger_id)
        {
            if (timer % 8 > 4) Engine.graphics.drawSprite(sprite_alt, x, y, z);
        }
    }

    public static void drawPulseAndTrigger(int trigger_id, int sprite, int sprite_alt, int x, int y, int z, boolean flg)
    {
        Engine.graphics.drawSprite(sprite, x, y, z);
        if (target == -1 || target == trigger_id)
        {
            if (timer != 0 && timer % 8 > 4) Engine.graphics.drawSprite(sprite_alt, x, y, z + 1);
        }
        // The hit test falls back to the alternate sprite's bounds when the base sprite id is -1.
        if (flg && GameLogic.isPointerInButton(sprite != -1 ? sprite : sprite_alt, x, y)) trigger(trigger_id);
    }

    public static void drawPulseScaled(int trigger_id, int sprite, int sprite_alt, int x, int y, int z, boolean flg, float scale_x, float scale_y)
    {
        Engine.graphics.drawSprite(sprite, x, y, z, 1.0F, 1.0F, 1.0F, 1.0F, scale_x, scale_y, 0.0F, false, false);
        if (target == -1 || target == trigger_id)
        {
            if (timer != 0 && timer % 8 > 4) Engine.graphics.drawSprite(sprite_alt, x, y, z + 1);
        }
        if (flg && GameLogic.isPointerInButton(sprite != -1 ? sprite : sprite_alt, x, y)) trigger(trigger_id);
    }

    public static void tick()
    {
        if (timer != 0)
        {
            // The step is scaled, so the timer can skip past zero; the <= 0 check clamps it back
            // to exactly 0.
            timer -= GameLogic.scaleInt(1);
            if (timer <= 0)
            {
                timer = 0;
				// The finished target is kept in lastTarget so callers can read which pulse just
				// ended.
				lastTarget = target;
                target = -1;
            }
        }
    }
	
	public static void drawPulseAlt(int trigger_id, int sprite, int sprite_alt, int x, int y, int z, boolean flg)
    {
        Engine.graphics.drawSprite(sprite, x, y, z);
        if (target == -1 || target == trigger_id)
        {
            if (timer != 0 && timer % 8 > 4) Engine.graphics.drawSprite(sprite_alt, x, y, z + 1);
        }
        // Same as drawPulseAndTrigger, except it fires on pointer release rather than on press.
        if (flg && GameLogic.isPointerReleasedInButton(sprite != -1 ? sprite : sprite_alt, x, y)) trigger(trigger_id);
    }
}
