/*
 * Shared state for buttons that flash after a press. Each frame the draw methods render a button
 * and, if the pointer hits it while active, call trigger. trigger records the id, queues sound 3
 * and starts a 16-tick timer. tick() counts the timer down, then moves target into lastTarget and
 * clears target. While the timer runs, every other press is ignored and only the triggered button
 * blinks. Callers act on the chosen button through target and lastTarget.
 */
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

    /**
     * -1 in target and lastTarget means no button has been chosen.
     */
    public static void reset()
    {
        target = -1;
        timer = 0;
		state = 0;
		lastTarget = -1;
    }

    public static void trigger(int id)
    {
        // The first press wins; later presses are dropped until tick() brings the timer back to 0.
        if (timer == 0)
        {
            target = id;
            SoundManager.queue(3);
            timer = 16;
        }
    }

    public static void drawPulse(int triggerId, int sprite, int spriteAlt, int x, int y, int layer)
    {
        Engine.graphics.drawSprite(sprite, x, y, layer);
        // Unlike the other draw methods, this one puts the overlay on the same layer and checks no
        // input; at timer 0 nothing blinks, since 0 % 8 is 0.
        if (target == -1 || target == triggerId)
        {
            if (timer % 8 > 4) Engine.graphics.drawSprite(spriteAlt, x, y, layer);
        }
    }

    public static void drawPulseAndTrigger(int triggerId, int sprite, int spriteAlt, int x, int y, int layer, boolean active)
    {
        Engine.graphics.drawSprite(sprite, x, y, layer);
        if (target == -1 || target == triggerId)
        {
            // Counting down from 16, the overlay shows at timer values 15–13 and 7–5, giving two
            // flashes; scaled steps can skip some values.
            if (timer != 0 && timer % 8 > 4) Engine.graphics.drawSprite(spriteAlt, x, y, layer + 1);
        }
        // A sprite of -1 makes the hit test use the alternate sprite's bounds instead.
        if (active && GameLogic.isPointerInButton(sprite != -1 ? sprite : spriteAlt, x, y)) trigger(triggerId);
    }

    public static void drawPulseScaled(int triggerId, int sprite, int spriteAlt, int x, int y, int layer, boolean active, float scaleX, float scaleY)
    {
        Engine.graphics.drawSprite(sprite, x, y, layer, 1.0F, 1.0F, 1.0F, 1.0F, scaleX, scaleY, 0.0F, false, false);
        if (target == -1 || target == triggerId)
        {
            if (timer != 0 && timer % 8 > 4) Engine.graphics.drawSprite(spriteAlt, x, y, layer + 1);
        }
        if (active && GameLogic.isPointerInButton(sprite != -1 ? sprite : spriteAlt, x, y)) trigger(triggerId);
    }

    public static void tick()
    {
        if (timer != 0)
        {
            // The step comes from scaleInt(1), and overshooting below zero is clamped, so the
            // timer always ends at exactly 0.
            timer -= GameLogic.scaleInt(1);
            if (timer <= 0)
            {
                timer = 0;
				lastTarget = target;
                target = -1;
            }
        }
    }
	
	/**
	 * Same as drawPulseAndTrigger, but the press registers when the pointer is released inside the
	 * button.
	 */
	public static void drawPulseAndTriggerOnRelease(int triggerId, int sprite, int spriteAlt, int x, int y, int layer, boolean active)
    {
        Engine.graphics.drawSprite(sprite, x, y, layer);
        if (target == -1 || target == triggerId)
        {
            if (timer != 0 && timer % 8 > 4) Engine.graphics.drawSprite(spriteAlt, x, y, layer + 1);
        }
        if (active && GameLogic.isPointerReleasedInButton(sprite != -1 ? sprite : spriteAlt, x, y)) trigger(triggerId);
    }
}
