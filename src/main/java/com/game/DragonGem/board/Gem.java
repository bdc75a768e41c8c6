/*
 * Holds one board gem: its kind, flag bits, lifecycle state and overlay animation, backed by a
 * sprite it takes from SpritePool when built with a position. Each frame, update() lowers the
 * shake countdown and pushes state, animation step, shaken position and scale to the pooled sprite
 * while reading back its done flag. It then draws the overlay that animStep selects.
 */
package com.game.DragonGem.board;

import com.game.DragonGem.enemy.SpritePool;
import com.game.DragonGem.gameplay.GameLogic;
import com.game.DragonGem.tables.GameState;
import com.dalretec.gbd.Engine;

public class Gem {
	
    public static final int[] gemTypes = new int[] {1, 2, 3, 4, 5, 6, 7, 8};
    public static final int[] specialSteps = new int[] {3, 4, 2};
    public static final int[] tileOffsetsX = new int[] {3, 3, 4, 4};
    public static final int[] tileOffsetsY = new int[] {3, 3, 4, 4};
    /**
     * Y shake indexed by countdown / 3 % 9. After resetCountdown sets 26, the index falls from 8
     * to 0, giving offsets 0, -4, -8, -4, 0, -2, -4, -2, 0, and it stays 0 once the countdown
     * clamps at 0.
     */
    private static final int[] shakeDeltas = new int[] {0, -2, -4, -2, 0, -4, -8, -4, 0};
    public int index;
    private final int stepX; // tick divisor for the animStep==1 frame animation
	private final int stepY;
	private final int baseOffset;
	private final int maxCountdown; // countdown reset value
	private final int[][] frameTable; // per-kind frame IDs for animStep==1 rendering
	private final int[] frameOffsets; // per-kind Y draw offsets for animStep==1 rendering
	private final int[] frameIdsA; // 8-frame sprite ID array (animStep==3)
	private final int[] frameIdsB; // 8-frame sprite ID array (animStep==4)
	private final int[] spriteYOffsets; // per-kind Y draw offsets for animStep 3 and 4
	private final int[] spinFrames; // 10-frame sprite ID array for animStep==2
	private final int layer; // draw layer for all gem rendering calls
    public int kind; // gem type identifier
    public int flags; // bitfield: 0x02 and 0x04 mark runs found by the two scan directions,
                       //   0x08 and 0x10 special markers, 0x20 checked by the cascade scan
    public float spinSlow; // slow spin animation angle in degrees (animStep == 2)
    public float spinFast; // fast spin animation angle in degrees (animStep == 2)
    public int spriteId; // sprite handle from SpritePool
    public int state; // lifecycle state index
    public int animStep; // selects the overlay drawn in render()
    public int countdown; // frame counter for the wobble offset
    public float posX; // X screen position
    public float posY; // Y screen position
    public float scale; // uniform render scale passed to the engine renderer
    public boolean settled; // copied from the sprite each frame in syncSprite()

    /**
     * Fills only the constant tables and takes no sprite, so spriteId, kind and the rest of the
     * state stay at Java defaults.
     */
    public Gem() {
        this.stepX = 3;
        this.stepY = 9;
        this.baseOffset = 0;
        this.maxCountdown = 26;
        // Rows are indexed by kind - 1; rows 7 and 8 are never read, because render forces
        // animStep 0 for kinds 7 and 8.
        this.frameTable = new int[][] {
            {295, 296, 297, 298, 299, 300, 301, 302, 303, 304},
            {305, 306, 307, 308, 309, 310, 311, 312, 313, 314},
            {318, 319, 320, 321, 322, 323, 324, 325, 326, 327},
            {328, 329, 330, 331, 332, 333, 334, 335, 336, 337},
            {338, 339, 340, 341, 342, 343, 344, 345, 346, 347},
            {348, 349, 350, 351, 352, 353, 354, 355, 356, 357},
            {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1},
            {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1}
        };
        this.frameOffsets = new int[] {0, 2, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0};
        this.frameIdsA = new int[] {163, 164, 165, 166, 167, 168, 169, 170};
        this.frameIdsB = new int[] {155, 156, 157, 158, 159, 160, 161, 162};
        this.spriteYOffsets = new int[] {-1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        this.spinFrames = new int[] {243, 244, 245, 246, 247, 248, 249, 250, 251, 252};
        this.layer = 2;
    }

    public Gem(int x, int y, int kind) {
        this.stepX = 3;
        this.stepY = 9;
        this.baseOffset = 0;
        this.maxCountdown = 26;
        this.frameTable = new int[][] {
            {295, 296, 297, 298, 299, 300, 301, 302, 303, 304},
            {305, 306, 307, 308, 309, 310, 311, 312, 313, 314},
            {318, 319, 320, 321, 322, 323, 324, 325, 326, 327},
            {328, 329, 330, 331, 332, 333, 334, 335, 336, 337},
            {338, 339, 340, 341, 342, 343, 344, 345, 346, 347},
            {348, 349, 350, 351, 352, 353, 354, 355, 356, 357},
            {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1},
            {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1}
        };
        this.frameOffsets = new int[] {0, 2, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0};
        this.frameIdsA = new int[] {163, 164, 165, 166, 167, 168, 169, 170};
        this.frameIdsB = new int[] {155, 156, 157, 158, 159, 160, 161, 162};
        this.spriteYOffsets = new int[] {-1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        this.spinFrames = new int[] {243, 244, 245, 246, 247, 248, 249, 250, 251, 252};
        this.layer = 2;
        // Unit 0 of the pool spawns the sprite and returns the index later used to address
        // SpritePool.units. On -1, the instance fields keep their defaults, including spriteId 0.
        int spriteIdVal = SpritePool.units[0].spawn(kind, x, y);
        if(spriteIdVal != -1) {
            this.flags = 0;
            this.kind = kind;
            this.state = 0;
            this.spriteId = spriteIdVal;
            this.animStep = 0;
            this.countdown = 0;
            this.posX = x;
            this.posY = y;
            this.scale = 1f;
            this.settled = false;
        }
    }

    private float screenX() {
        return this.posX;
    }

    private float screenY() {
        return this.posY + (float) this.wobbleOffset();
    }

    /**
     * Lowers by GameLogic.scaleInt(1) per call and clamps at 0, which also ends the shake.
     */
    private void countdownStep() {
        this.countdown -= GameLogic.scaleInt(1);
        if(this.countdown < 0) {
            this.countdown = 0;
        }

    }

    private int wobbleOffset() {
        return shakeDeltas[this.countdown / 3 % 9];
    }

    /**
     * The countdown is lowered first so syncSprite and render both use this frame's shaken Y.
     */
    public void update() {
        this.countdownStep();
        this.syncSprite();
        this.render();
    }

    /**
     * Kind 8 never changes. Any other kind takes the new value, drops its overlay by zeroing
     * animStep and retypes its sprite.
     */
    public void changeKind(int newKind) {
        if(this.kind != 8) {
            this.kind = newKind;
            this.animStep = 0;
            SpritePool.units[this.spriteId].setType(newKind, this.spriteId);
        }
    }

    /**
     * settled takes the sprite's done flag, read right after activate in the same call.
     */
    public void syncSprite() {
        int sprite = this.spriteId;
        SpritePool.units[sprite].activate(this.state, this.animStep, this.screenX(), this.screenY(), this.scale);
        this.settled = SpritePool.units[sprite].done;
    }

    public void setState(int newState) {
        this.state = newState;
    }

    public void releaseSprite() {
        SpritePool.units[this.spriteId].release();
    }

    /**
     * States 0 and 1 count as idle, and every other state does not.
     */
    public boolean isIdleState() {
        return this.state == 0 || this.state == 1;
    }

    /**
     * Restarts the shake; see shakeDeltas for the offsets it walks through.
     */
    public void resetCountdown() {
        this.countdown = this.maxCountdown;
    }

    /**
     * Kinds 7 and 8 have animStep forced to 0 here, so they never draw an overlay and their -1
     * frame rows are never read. State 3 draws no overlay either.
     */
    public void render() {
        int frame;
        int frameCount = 10;
        if(this.kind == 8 || this.kind == 7) {
            this.animStep = 0;
        }

        if(this.state != 3) {
            if(this.animStep != 0) {
                if(this.animStep == 1) {
                    // Ten frames, each held for stepX ticks. For example, tickCount 45 gives 45 /
                    // 3 % 10 = 5, the sixth frame of row kind - 1.
                    frame = GameState.tickCount / this.stepX % frameCount;
                    Engine.graphics.drawSprite(this.frameTable[this.kind - 1][frame], this.screenX(), this.screenY() + (float) this.frameOffsets[this.kind - 1], this.layer, 1.0f, 1.0f, 1.0f, 1.0f, this.scale, this.scale, 1.0f, false, false);
                }

                if(this.animStep == 2) {
                    // Spin frames change every 4 ticks. The two rotated sprites turn by 0.5 and
                    // 1.5 degrees per frame, scaled by GameLogic.scaleByUnit, and each angle is
                    // wrapped with % 360.
                    frame = GameState.tickCount / 4 % 10;
                    Engine.graphics.drawSprite(this.spinFrames[frame], this.screenX(), this.screenY(), this.layer, 1.0f, 1.0f, 1.0f, 1.0f, this.scale, this.scale, 1.0f, false, false);
                    this.spinSlow = this.spinSlow + GameLogic.scaleByUnit(0.5f);
                    this.spinSlow = this.spinSlow % 360f;
                    Engine.graphics.drawSprite(254, this.screenX(), this.screenY(), this.layer, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, this.spinSlow, false, false);
                    this.spinFast = this.spinFast + GameLogic.scaleByUnit(1.5f);
                    this.spinFast = this.spinFast % 360f;
                    Engine.graphics.drawSprite(253, this.screenX(), this.screenY(), this.layer, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, this.spinFast, false, false);
                }

                if(this.animStep == 4) {
                    // Eight frames, each held for 8 ticks, shifted in Y per kind through
                    // spriteYOffsets.
                    Engine.graphics.drawSprite(this.frameIdsB[GameState.tickCount / 8 % 8], this.screenX(), this.screenY() + (float) this.spriteYOffsets[this.kind - 1], this.layer, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, false, false);
                }

                if(this.animStep == 3) {
                    Engine.graphics.drawSprite(this.frameIdsA[GameState.tickCount / 8 % 8], this.screenX(), this.screenY() + (float) this.spriteYOffsets[this.kind - 1], this.layer, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, false, false);
                }
            }
        }

    }
}
