/*
 * Drives pooled unit sprites: spawn claims the first free controller slot, binds it to the sprite
 * of the same index, and setType loads that unit's frame and animation tables. Afterwards the
 * sprite's update calls this controller each frame, which in mode 6 copies the screen shake into
 * the draw offset, reacts to the run animation finishing or the fall passing posY 800, and draws
 * extra effects for types 7 and 8. activate positions, scales and switches animations, and starts
 * a random fall for animation 4.
 */
package com.game.DragonGem.enemy;

import android.view.MotionEvent;

import com.game.DragonGem.gameplay.GameLogic;
import com.game.DragonGem.tables.GameState;
import com.dalretec.gbd.Engine;

public class UnitController implements SpriteListener {

	/**
	 * Rows for animation types 0-4 in Sprite's animData layout, all without motion; 0x1999 (6553)
	 * means about 0.1 delta per frame and 0x888 (2184) about 1/30, and only row 3 has more than
	 * one frame, 13.
	 */
	private static final int[][] antimData = {{ 0, 0, 0, 0, 0, 0, 0x1999, 1}, // 0
		{ 0, 0, 0, 0, 0, 0, 0x1999, 1}, // 1
		{ 0, 0, 0, 0, 0, 0, 0x1999, 1}, // 2
		{ 0, 0, 0, 0, 0, 0, 0x888, 0xd}, // 3
		{ 0, 0, 0, 0, 0, 0, 0x1999, 1} // 4
};
	private static final int[] fighterStandingFrame = {0x15};  // 21
	private static final int[] fighterRunningFrames = {0x1b, 0x1c, 0x1d, 0x1e, 0x1f, 0x20, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x27, 0x28};
	private static final int[][] fighterFrames = {fighterStandingFrame, fighterStandingFrame, fighterStandingFrame, fighterRunningFrames, fighterStandingFrame};
	private static final int[] archerStandingFrame = {0x16};  // 22
	private static final int[] archerRunningFrames = {0x29, 0x2a, 0x2b, 0x2c, 0x2d, 0x2e, 0x2f, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36};
	private static final int[][] archerFrames = {archerStandingFrame, archerStandingFrame, archerStandingFrame, archerRunningFrames, archerStandingFrame};
	private static final int[] mageStandingFrame = {0x17};  // 23
	private static final int[] mageRunningFrames = {0x37, 0x38, 0x39, 0x3a, 0x3b, 0x3c, 0x3d, 0x3e, 0x3f, 0x40, 0x41, 0x42, 0x43, 0x44};
	private static final int[][] mageFrames = {mageStandingFrame, mageStandingFrame, mageStandingFrame, mageRunningFrames, mageStandingFrame};
	private static final int[] knightStandingFrame = {0x18};  // 24
	private static final int[] knightRunningFrames = {0x45, 0x46, 0x47, 0x48, 0x49, 0x4a, 0x4b, 0x4c, 0x4d, 0x4e, 0x4f, 0x50, 0x51, 0x52};
	private static final int[][] knightFrames = {knightStandingFrame, knightStandingFrame, knightStandingFrame, knightRunningFrames, knightStandingFrame};
	private static final int[] rogueStandingFrame = {0x19};  // 25
	private static final int[] rogueRunningFrames = {0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x5b, 0x5c, 0x5d, 0x5e, 0x5f, 0x60};
	private static final int[][] rogueFrames = {rogueStandingFrame, rogueStandingFrame, rogueStandingFrame, rogueRunningFrames, rogueStandingFrame};
	private static final int[] priestStandingFrame = {0x1a};  // 26
	private static final int[] priestRunningFrames = {0x61, 0x62, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x6a, 0x6b, 0x6c, 0x6d, 0x6e};
	private static final int[][] priestFrames = {priestStandingFrame, priestStandingFrame, priestStandingFrame, priestRunningFrames, priestStandingFrame};
	private static final int[] bossEyeFrames = { 0x10e, 0x10f, 0x110, 0x111, 0x112, 0x113, 0x114, 0x115, 0x116, 0x117, 0x118, 0x119, 0x11a, 0x11b};
	private static final int[][] bossEyeFrameSetup =      { bossEyeFrames, bossEyeFrames, bossEyeFrames, rogueRunningFrames, bossEyeFrames};
	private static final int[][] bossEyeAnimationSetup = { { 0, 0, 0, 0, 0, 0, 0xccc, 0x0000000e},
		{ 0, 0, 0, 0, 0, 0, 0xccc, 0xe},
		{ 0, 0, 0, 0, 0, 0, 0xccc, 0xe},
		{ 0, 0, 0, 0, 0, 0, 0x888, 0xd},
		{ 0, 0, 0, 0, 0, 0, 0x1999, 0x1}
	};
	private static final int[] bossStandingFrame = {0x197, 0x197, 0x197, 0x197, 0x197, 0x197, 0x197, 0x197, 0x197, 0x197, 0x197,
		0x197, 0x197, 0x197, 0x197, 0x197, 0x197, 0x197, 0x197, 0x197, 0x197};  // 407
	private static final int[][] finalBossFrameSetup = { bossStandingFrame, bossStandingFrame, bossStandingFrame, mageRunningFrames, bossStandingFrame};
	private static final int[][] finalBossAnimSetup = { { 0, 0, 0, 0, 0, 0, 0xccc, 1},
		{ 0, 0, 0, 0, 0, 0, 0xccc, 1},
		{ 0, 0, 0, 0, 0, 0, 0xccc, 1},
		{ 0, 0, 0, 0, 0, 0, 0x888, 0xd},
		{ 0, 0, 0, 0, 0, 0, 0x444, 1}
	};

	// Member Variables:
	protected boolean inUse;
	/**
	 * Set by setType on the spawned slot; 7 and 8 select the extra flash and aura drawn in
	 * updateState.
	 */
	private int unitType;
	protected Sprite sprite;
	protected UnitController[] controllers;
	protected Sprite[] sprites;
	public boolean done;

	private float spinAngle;
	private float pulsePhase;

	public UnitController(Sprite[] sprites, UnitController[] controllers, Sprite sprite) {
		this.spinAngle = 0.0F;
		this.pulsePhase = 0.0F;
		this.sprites = sprites;
		this.controllers = controllers;
		this.sprite = sprite;
		this.inUse = false;
		this.done = false;
	}

	private void updateState() {
		// Outside mode 6 the frame id is set to -1 and no offsets or effects are applied; back in
		// mode 6 the id is restored from the current animation position.
		if (GameState.mode != 6) {
			this.sprite.frameId = -1;
		} else {
			if (this.sprite.frameId == -1) {
				this.sprite.frameId = this.sprite.frameIds[this.sprite.animType][this.sprite.frameIndex];
			}
			this.sprite.drawOffsetX = GameState.shakeX;
			this.sprite.drawOffsetY = GameState.shakeY;

			switch (this.sprite.animType) {
				case 3:
					// isFinished is true only in the update where the run loop wrapped;
					// FLAG_NO_ANIM then keeps advanceFrame from stepping until the next animation
					// change is applied.
					if (this.sprite.isFinished()) {
						this.sprite.frameId = -1;
						this.sprite.flags |= Sprite.FLAG_NO_ANIM;
						this.done = true;
					}
					break;
				case 4:
					if (this.sprite.posY > 800F) {
						release();
					}
					break;
			}
			// Effects are drawn during the listener call, which comes before Sprite.draw, so they
			// are issued before the unit's own sprite.
			drawFlashEffect();
			drawAuraEffect();
		}
	}

	private boolean drawFlashEffect() {
		if (this.unitType != 7)
		{
			return false;
		}
		switch (this.sprite.animType)
		{

			case 0:
			case 1:
			case 2:
				Engine.graphics.drawSprite(269, this.sprite.posX, this.sprite.posY, this.sprite.palette);
				break;
		}
		return true;
	}

	private boolean drawAuraEffect() {
		if (this.unitType != 8)
		{
			return false;
		}
		switch (this.sprite.animType)
		{
			case 0:
			case 1:
			case 2:

				spinAngle += GameLogic.randomInt(3);
				pulsePhase += GameLogic.randomFloat(0.01F);
				// Scale pulses between 1.0 and 1.5 as the phase runs through each unit interval.
				float auraScale = (Math.abs((pulsePhase % 1.0F) - 0.5F) - 0.5F) + 1.5F;
				// For pulsePhase 2.25: fraction 0.25, distance from 0.5 is 0.25, minus 0.5 gives
				// -0.25, plus 1.5 gives a scale of 1.25; fractions near 0 give 1.5 and 0.5 gives
				// 1.0.
				Engine.graphics.drawSprite(408, sprite.posX, sprite.posY, sprite.palette, 1.0F, 1.0F, 1.0F, 1.0F, auraScale, auraScale, spinAngle, false, false);
				break;
		}
		return true;
	}

	/**
	 * Any instance can serve as the entry point: it scans the shared controllers for the first one
	 * not inUse and returns its index, or -1 when all are taken. Controller i is always paired
	 * with sprites[i].
	 */
	public int spawn(int type, int x, int y) {
		int i = 0;
		int length = this.controllers.length;
		while (i < length)
		{
			if (this.controllers[i].inUse) {
				i++;
				continue;
			}
			this.controllers[i].inUse = true;
			this.controllers[i].done = false;
			this.controllers[i].sprite = getSprite(i);
			// start resets the sprite and raises FLAG_ACTIVE; setType follows so the tables exist
			// before the next update applies animation 0.
			getSprite(i).start(x, y, 0.0F);
			getSprite(i).setListener(this.controllers[i]);
			setType(type, i);
			return i;
		}

		return -1;
	}

	public Sprite getSprite(int unitIdx) {
		return this.sprites[unitIdx];
	}

	/**
	 * Frees the slot for spawn and deactivates the sprite, which also drops this controller as its
	 * listener.
	 */
	public final void release() {
		this.inUse = false;
		this.sprite.release();
	}


	@Override
	public void update(float delta) {
		updateState();
	}

	/**
	 * Writes to controllers[Idx] and sprites[Idx], not necessarily this instance. Only types 1-8
	 * install tables; any other value leaves whatever tables the sprite already held, with palette
	 * 0.
	 */
	public void setType(int type, int Idx) {
		this.controllers[Idx].unitType = type;
		getSprite(Idx).palette = 0;
		switch (type)
		{
			case 1:
				getSprite(Idx).setFrameIds(fighterFrames);
				getSprite(Idx).setAnimData(antimData);
				break;
			case 2:
				getSprite(Idx).setFrameIds(archerFrames);
				getSprite(Idx).setAnimData(antimData);
				break;
			case 3:
				getSprite(Idx).setFrameIds(mageFrames);
				getSprite(Idx).setAnimData(antimData);
				break;
			case 4:
				getSprite(Idx).setFrameIds(knightFrames);
				getSprite(Idx).setAnimData(antimData);
				break;
			case 5:
				getSprite(Idx).setFrameIds(rogueFrames);
				getSprite(Idx).setAnimData(antimData);
				break;
			case 6:
				getSprite(Idx).setFrameIds(priestFrames);
				getSprite(Idx).setAnimData(antimData);
				break;
			case 7:
				getSprite(Idx).setFrameIds(bossEyeFrameSetup);
				getSprite(Idx).setAnimData(bossEyeAnimationSetup);
				getSprite(Idx).palette = 1;
				break;
			case 8:
				getSprite(Idx).setFrameIds(finalBossFrameSetup);
				getSprite(Idx).setAnimData(finalBossAnimSetup);
				getSprite(Idx).palette = 1;
				break;
		}
		// FLAG_ACTIVE makes the next update apply pendingAnim from the new tables.
		getSprite(Idx).flags = Sprite.FLAG_ACTIVE;
		// After start, animType and frameIndex are both 0, so this is the first frame of animation
		// 0, available before the first update.
		getSprite(Idx).frameId = getSprite(Idx).frameIds[getSprite(Idx).animType][getSprite(Idx).frameIndex];
	}

	@Override
	public void onTouch(MotionEvent event) {
	}

	/**
	 * A zero magicLevel leaves the palette as it was. The animation is requested only when it
	 * differs from animType, which changes only when the request is applied, so repeated calls
	 * before then re-request it.
	 */
	public boolean activate(int ammimType, int magicLevel, float x, float y, float scale) {
		sprite.posX = x;
		sprite.posY = y;
		sprite.scaleX = scale;
		sprite.scaleY = scale;
		if (magicLevel != 0)
		{
			sprite.palette = 1;
		}
		if (sprite.animType != ammimType)
		{
			sprite.setAnimation(ammimType, 0);
		}
		// False only when animation 3 is current and has just wrapped in this update.
		if (sprite.animType == 3 && sprite.isFinished())
		{
			return false;
		} else {
			if (ammimType == 4)
			{

				// The random speeds and acceleration set here survive because FLAG_KEEP_SPEED and
				// FLAG_KEEP_ACCEL make applyPendingAnimation skip the table's zeros, and this
				// request replaces the one made above. move then integrates accelY into speedY
				// each update, and updateState releases the unit once posY exceeds 800.
				if (GameLogic.randomBelow(2) == 1)
				{
					sprite.speedX = GameLogic.randomFloat(90.0F);
				} else {
					sprite.speedX = -GameLogic.randomFloat(90.0F);
				}
				sprite.speedY = -GameLogic.randomInt(600);
				sprite.accelY = GameLogic.randomInt(1440);
				sprite.setAnimation(ammimType, Sprite.FLAG_KEEP_SPEED | Sprite.FLAG_KEEP_ACCEL);
			}
			return true;
		}
	}


}
