/*
 * Holds one pooled drawable's position, motion, animation state and tint, and while active each
 * update runs a fixed sequence: apply any requested animation change, integrate acceleration and
 * speed, step the animation frame, let the attached listener act, then draw if still active.
 * Animation changes are deferred: setAnimation only records the request and raises FLAG_ACTIVE,
 * and applyPendingAnimation later copies motion, frame delay and frame count from animData and the
 * frame id from frameIds. Those two tables and the listener survive reset, so they must be set
 * before the first update after start.
 */
package com.game.DragonGem.enemy;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.DragonGem.InputHandler;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.g2d.SpriteAtlas;

public class Sprite implements InputHandler {
    /**
     * FLAG_ACTIVE marks a pending animation change, unlike the active field; the other four tell
     * applyPendingAnimation which parts of the current state to keep, and FLAG_NO_ANIM also stops
     * advanceFrame.
     */
    public static final int FLAG_ACTIVE     = 32768;
    public static final int FLAG_NO_ANIM    = 16384;
    public static final int FLAG_KEEP_SPEED = 8192;
    public static final int FLAG_KEEP_ACCEL = 4096;
    public static final int FLAG_KEEP_FRAME = 2048;
    /**
     * Indexed by animation type then frame index; each row needs at least the frameCount entries
     * that the matching animData row declares.
     */
    public int[][] frameIds  = null;
    /**
     * One row per animation type: entries 0-2 are speed, 3-5 acceleration, 6 the frame delay and 7
     * the frame count.
     */
    public int[][] animData  = null;
    public SpriteListener listener = null;
    public int startFrame;
    public int flags;
    public int frameId;
    public int animType;
    public int frameDelay;
    public int frameCount;
    public int frameIndex;
    /**
     * Fixed-point timer that gains 65536 per unit of delta; a frame steps each time it reaches
     * frameDelay.
     */
    public int frameTimer;
    public int pendingAnim;
    public boolean customSize;
    public int customWidth;
    public int customHeight;
    public boolean finished;
    public  boolean active;
    public float posX;
    public float posY;
    public float posZ;
    public  float speedX;
    public  float speedY;
    public  float speedZ;
    public float accelX;
    public float accelY;
    public float accelZ;
    public float drawOffsetX;
    public float drawOffsetY;
    public int   texX;
    public int   texY;
    public int   texOffsetX;
    public int   texOffsetY;
    public int   frameWidth;
    public int   frameHeight;
    public int   palette;
    public  float   scaleX;
    public  float   scaleY;
    public boolean flipX;
    public boolean flipY;
    public float rotation;
    public float red;
    public float green;
    public float blue;
    public float alpha;
    public Sprite() {
        this.reset();
    }

    /**
     * frameIds, animData, listener and frameDelay are left unchanged; everything else returns to
     * rest, with no motion, unit scale and an opaque white tint.
     */
    public final void reset() {
        this.active      = false;
        this.startFrame  = 0;
        this.flags       = 0;
        this.frameId     = 0;
        this.animType    = 0;
        this.pendingAnim = 0;
        this.frameCount  = 0;
        this.frameIndex  = 0;
        this.frameTimer  = 0;
        this.customSize  = false;
        this.customWidth  = 0;
        this.customHeight = 0;
        this.posX  = 0.0F;
        this.posY  = 0.0F;
        this.posZ  = 0.0F;
        this.speedX = 0.0F;
        this.speedY = 0.0F;
        this.speedZ = 0.0F;
        this.accelX = 0.0F;
        this.accelY = 0.0F;
        this.accelZ = 0.0F;
        this.drawOffsetX = 0.0F;
        this.drawOffsetY = 0.0F;
        this.texX        = 0;
        this.texY        = 0;
        this.texOffsetX  = 0;
        this.texOffsetY  = 0;
        this.frameWidth  = 0;
        this.frameHeight = 0;
        this.palette     = 0;
        this.scaleX      = 1.0F;
        this.scaleY      = 1.0F;
        this.flipX       = false;
        this.flipY       = false;
        this.rotation    = 0.0F;
        this.red         = 1.0F;
        this.green       = 1.0F;
        this.blue        = 1.0F;
        this.alpha       = 1.0F;
        this.finished    = false;
    }

    @Override
    public void update(float delta) {
        if (!this.active) return;
        // The pending change must come first so move uses its speed and acceleration and
        // advanceFrame steps from its frame.
        applyPendingAnimation();
        move(delta);
        advanceFrame(delta);
        if (this.listener != null) {
            this.listener.update(delta);
        }
        // The listener may have released the sprite, as UnitController does once posY passes 800,
        // so active is checked again before drawing.
        if (!this.active) return;
        draw();
    }

    /**
     * A second call before the next update replaces the first request, including its extraFlags.
     */
    public final void setAnimation(int animId, int extraFlags) {
        // This clears all five FLAG_ bits and sets every lower bit. OR-ing in
        // FLAG_ACTIVE marks the change pending for applyPendingAnimation().
        this.flags = ~(FLAG_ACTIVE | FLAG_NO_ANIM | FLAG_KEEP_SPEED | FLAG_KEEP_ACCEL | FLAG_KEEP_FRAME);
        this.flags |= (FLAG_ACTIVE | extraFlags);
        this.pendingAnim = animId;
    }

    public final void setListener(SpriteListener listener) {
        this.listener = listener;
    }

    public final void setFrameIds(int[][] allFrames) {
        this.frameIds = allFrames;
    }

    /**
     * Returns false and changes nothing when already active. Setting only FLAG_ACTIVE makes the
     * next update apply pendingAnim, which reset left at 0.
     */
    public final boolean start(float x, float y, float z) {
        if (this.active) return false;
        reset();
        this.active     = true;
        this.flags      = FLAG_ACTIVE;
        this.posX       = x;
        this.posY       = y;
        this.posZ       = z;
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the listener, but false is returned, so the event is not reported as
        // consumed.
        if (this.listener != null) {
            this.listener.onTouch(event);
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    // Brings the aspects of the animation into effect at the start of the
    // next update.
    public final void applyPendingAnimation() {
        int flags = this.flags;
        if ((this.flags & FLAG_ACTIVE) != 0) {
            // The request becomes current here, so every table row read below belongs to the new
            // animation.
            this.animType = this.pendingAnim;
            int animType = this.animType;
            if ((flags & FLAG_KEEP_SPEED) == 0) {
                // Take the speed from the animation data unless it is kept.
                this.speedX = animData[animType][0];
                this.speedY = animData[animType][1];
                this.speedZ = animData[animType][2];
            }
            if ((flags & FLAG_KEEP_ACCEL) == 0) {
                // Likewise take the acceleration unless it is kept.
                this.accelX = animData[animType][3];
                this.accelY = animData[animType][4];
                this.accelZ = animData[animType][5];
            }
            this.frameDelay = animData[animType][6];
            this.frameCount = animData[animType][7];
            if ((flags & FLAG_NO_ANIM) == 0) {
                // Reset the animation frame index
                this.frameIndex = 0;
                // Priming the timer with the full delay makes the advanceFrame later in the same
                // update step at once, to frame 1, or back to 0 with finished set when frameCount
                // is 1.
                this.frameTimer = this.frameDelay;
            }
            if ((flags & FLAG_KEEP_FRAME) == 0) {
                // Change to the current frame of the animation.
                this.frameId = this.frameIds[this.animType][this.frameIndex];
                loadFrameRegion();
            }
            // This clears FLAG_ACTIVE, so the change is applied only once. Because
            // this is an assignment rather than a mask, it also sets all lower bits.
            this.flags  = ~(FLAG_ACTIVE | FLAG_NO_ANIM | FLAG_KEEP_SPEED | FLAG_KEEP_ACCEL | FLAG_KEEP_FRAME);
        }
    }

    // Advance the animation by one frame once the delay has passed;
    // finished is set when the animation wraps around.
    public final void advanceFrame(float delta) {
        this.finished = false;
        if ((this.flags & FLAG_NO_ANIM) == 0) {
            // With delta 0.1 the timer grows by 6553.6 and the sum is truncated to int, so a
            // frameDelay of 0x1999 (6553) steps one frame per call.
            this.frameTimer = (int) (this.frameTimer + 65536.0F * delta);
            if (this.frameTimer >= this.frameDelay) {
                // Subtracting rather than zeroing carries leftover time forward, yet at most one
                // frame is stepped per call however large delta is.
                this.frameTimer -= this.frameDelay;
                this.frameIndex = this.frameIndex + 1;
                if (this.frameIndex >= this.frameCount) {
                    this.frameIndex = 0;
                    this.finished = true;
                }
                this.frameId = this.frameIds[this.animType][this.frameIndex];
                loadFrameRegion();
            }
        }
    }

    public final void setAnimData(int[][] aData) {
        this.animData = aData;
    }

    /**
     * Copies the current frame's edges and size from Engine.spriteAtlas, taking the opposite edge
     * getters when flipX or flipY is set; nothing changes while FLAG_KEEP_FRAME is set.
     */
    public final void loadFrameRegion() {
        SpriteAtlas g2d = Engine.spriteAtlas;
        if ((this.flags & FLAG_KEEP_FRAME) == 0) {
            this.texX        = !this.flipX ? g2d.getFrameLeft(this.frameId) : g2d.getFrameRight(this.frameId);
            this.texY        = !this.flipX ? g2d.getFrameRight(this.frameId) : g2d.getFrameLeft(this.frameId);
            this.texOffsetX  = !this.flipY ? g2d.getFrameTop(this.frameId) : g2d.getFrameBottom(this.frameId);
            this.texOffsetY  = !this.flipY ? g2d.getFrameBottom(this.frameId) : g2d.getFrameTop(this.frameId);
            this.frameWidth  = g2d.getFrameWidth(this.frameId);
            this.frameHeight = g2d.getFrameHeight(this.frameId);
        }
    }


    /**
     * Speed takes the acceleration before position takes the speed: with speedY -600, accelY 1440
     * and delta 0.1, speedY becomes -456 and posY drops by 45.6. FLAG_KEEP_SPEED skips the speed
     * step, but applyPendingAnimation clears it earlier in the same update, so here it only counts
     * when set outside a setAnimation request.
     */
    public final void move(float delta) {
        if ((this.flags & FLAG_KEEP_SPEED) == 0) {
            this.speedX += this.accelX * delta;
            this.speedY += this.accelY * delta;
            this.speedZ += this.accelZ * delta;
        }
        this.posX += this.speedX * delta;
        this.posY += this.speedY * delta;
        this.posZ += this.speedZ * delta;
    }

    public final void draw() {
        if (!customSize) {
            Engine.graphics.drawSprite(frameId, this.posX + this.drawOffsetX, this.posY + this.drawOffsetY, this.palette,
                    this.red, this.green, this.blue, this.alpha, this.scaleX,
                    this.scaleY, this.rotation, this.flipX, this.flipY);
        } else {
            Engine.graphics.drawFrameSized(frameId, this.posX + this.drawOffsetX, this.posY + this.drawOffsetY, this.palette, this.customWidth, this.customHeight,
                    this.red, this.green, this.blue, this.alpha, this.scaleX,
                    this.scaleY, this.rotation, this.flipX, this.flipY);
        }
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Keeps all other fields; start resets them when the sprite is claimed again.
     */
    public final void release() {
        this.active = false;
        this.listener = null;
    }
}
