/*
 * Statically preallocates 140 sprites plus 90 unit controllers and 50 wave controllers bound to
 * them, unit i to sprites[i] and wave j to sprites[90 + j]. init must run before updateAll or
 * resetAll, since the arrays are null until then. updateAll reads one frame delta and passes it to
 * every sprite, and inactive ones return at once.
 */
package com.game.DragonGem.enemy;

import com.dalretec.gbd.utils.FrameTimer;

public class SpritePool {
    public static Sprite[] sprites;
    public static UnitController[] units;
    public static WaveController[] enemies;

    public static void init() {
        sprites     = new Sprite[140];
        units  = new UnitController[90];
        enemies   = new WaveController[50];

        for (int i = 0; i < 140; i++) {
            sprites[i] = new Sprite();
        }
        for (int i = 0; i < 90; i++) {
            units[i] = new UnitController(sprites, units, sprites[i]);
        }
        for (int j = 0; j < 50; j++) {
            enemies[j] = new WaveController(sprites, enemies, sprites[j + 90]);
        }
    }

    public static void updateAll() {
        float delta = FrameTimer.getDelta();

        for (int i = 0; i < sprites.length; i++) {
            sprites[i].update(delta);
        }
    }

    public static void resetAll() {
        for (int i = 0; i < 140; i++) {
            sprites[i].release();
        }
        for (int j = 0; j < 90; j++) {
            units[j].release();
        }
        for (int k = 0; k < 50; k++) {
            enemies[k].deactivate();
        }
    }

}
