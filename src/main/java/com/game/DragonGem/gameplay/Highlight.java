/*
 * Draws sprite 629 on layer 4, either plainly or, when enabled is set, with the first three
 * extended colour arguments at 0.0 instead of 1.0.
 */
package com.game.DragonGem.gameplay;

import com.dalretec.gbd.Engine;

public class Highlight
{
    public static boolean enabled;

    public Highlight()
    {
    }

    public static void draw()
    {
        if (!enabled) Engine.graphics.drawSprite(629, 240, 728, 4);
        else Engine.graphics.drawSprite(629, 240, 728, 4, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
    }
}
