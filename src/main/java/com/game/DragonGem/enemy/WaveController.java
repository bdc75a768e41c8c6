/*
 * Runs short-lived visual effects from a fixed pool of controllers, each bound to one sprite taken
 * from a shared array starting at offset 90. A caller asks any controller to spawn an effect.
 * spawn claims the first inactive pool slot, binds that slot's sprite and loads its frame tables
 * and palette through setupState. On each update the sprite calls back into its controller. The
 * first call runs initPhase once, and later calls dispatch on the phase number (1 to 18) to a
 * per-phase routine that moves, scales, fades or draws extra images. Each routine ends the effect
 * with deactivate, which frees the slot for reuse.
 */
package com.game.DragonGem.enemy;

import android.view.MotionEvent;

import com.game.DragonGem.GameEngine;
import com.game.DragonGem.board.Board;
import com.game.DragonGem.board.HintController;
import com.game.DragonGem.gameplay.BonusTimer;
import com.game.DragonGem.gameplay.GameLogic;
import com.game.DragonGem.gameplay.GameTimer;
import com.game.DragonGem.gameplay.SoundManager;
import com.game.DragonGem.tables.GameState;
import com.game.DragonGem.tables.ResourceIds;
import com.dalretec.gbd.Engine;

public class WaveController implements SpriteListener {
   /**
    * True while this controller's slot is in use; spawn looks only for slots where this is false.
    */
   protected boolean active;
   /**
    * The sprite bound to this slot; spawn rebinds it to sprites[90 + slot] every time the slot is
    * claimed.
    */
   protected Sprite sprite;
   /**
    * Array shared by every controller in the pool; getSprite reads it from index 90 onward, so the
    * pool index doubles as the sprite offset.
    */
   protected Sprite[] sprites;
   /**
    * All controllers, including this one; spawn writes its settings into the chosen element of
    * this array, not into the controller it was called on.
    */
   protected WaveController[] pool;
   /**
    * Selects the behaviour in setupState, initPhase and updateCurrent; values outside 1 to 18
    * leave the sprite unconfigured and idle.
    */
   private int phase;
   /**
    * Cleared by spawn so initPhase runs on the first update rather than at spawn time.
    */
   private boolean initialized;
   /**
    * Per-phase scalar, reset to 0 by spawn: the rotation step in phases 2 and 7 and the draw scale
    * in phase 17, where updateSpin treats 0 as not yet started.
    */
   private float drift;
   /**
    * Caller-supplied value whose meaning depends on the phase: a frame id (2), an animation number
    * (7), a first grid index (5, 6), a board column (12), a counter (14) or the displayed number
    * (15, 16).
    */
   private int startIndex;
   /**
    * Second caller value: a last grid index for phases 5 and 6 and the board row for phase 12.
    */
   private int endIndex;
   /**
    * Holds the spawn position first, then is overwritten with the sprite position at the start of
    * every update.
    */
   private float prevX;
   private float prevY;
   private final float threshold = 300.0F;
   /**
    * Phase 11 picks one entry from each of these three tables with randomBelow(5), so each must
    * keep five entries.
    */
   private static final float[] launchXTable = new float[]{-1.0F, -1.5F, 1.0F, 1.5F, 0.0F};
   private static final float[] launchYTable = new float[]{4.0F, 4.5F, 5.0F, 5.5F, 6.0F};
   private static final float[] launchAccelYTable = new float[]{12.0F, 13.0F, 14.0F, 15.0F, 16.0F};
   /**
    * The static tables below are frame id rows and eight-int parameter rows; setupState hands one
    * frame table and one parameter table to the sprite together.
    */
   private static final int[] blankFrame = new int[]{436, 436, 436, 436, 436, 436, 436, 436};
   private static final int[][] frameSetA;
   private static final int[][] paramsSetA;
   private static final int[] noFrame = new int[]{-1};
   private static final int[][] frameSetB;
   private static final int[][] paramsSetB;
   private static final float[] scaleTableA;
   private static final float[] scaleTableB;
   private static final float[] scaleTableC;
   private static final float[] scaleTableD;
   private static final int[] frameRowC;
   private static final int[][] frameGroupC;
   private static final int[][] paramsGroupC;
   private static final int[] frameRowD;
   /**
    * Radii for updateOrbit, read at frameIndex - 1; frameRowD has 11 frames, so the index stays
    * within 0..9 and the radius falls to 0 from the fifth frame on.
    */
   private static final int[] orbitRadii;
   private static final int[][] frameGroupD;
   private static final int[][] paramsGroupD;
   public static final int[] blankRow;
   public static final int[][] blankGroup;
   private static final int[][] paramsBlank;
   /**
    * Read as frameGrid[frameIndex % 4][column] by updateDrawRow, so columns must lie in 0..7.
    */
   public static final int[][] frameGrid;
   public static final int[] blankRowB;
   public static final int[][] blankGroupB;
   private static final int[][] paramsBlankB;
   /**
    * Read as frameGridB[frameIndex % 4][row] by updateDrawColumn, so rows must lie in 0..9.
    */
   public static final int[][] frameGridB;
   private static final int[] frameRowA;
   private static final int[] frameRowB;
   private static final int[] frameRowC2;
   private static final int[][] frameGroupE;
   private static final int[][] paramsGroupE;
   private static final int[] frameRowE;
   private static final int[][] frameGroupF;
   private static final int[][] paramsGroupF;
   private static final int[] frameRowF;
   private static final int[][] frameGroupG;
   private static final int[][] paramsGroupG;
   private static final int[] frameRowG;
   private static final int[][] frameGroupH;
   private static final int[][] paramsGroupH;
   private static final int[] frameRowH;
   private static final int[][] frameGroupI;
   private static final int[][] paramsGroupI;
   public static final int[] frameRowI;
   public static final int[][] frameGridI;
   private static final int[][] paramsGroupJ;
   private static final int[] frameRowJ;
   private static final int[][] frameGridJ;
   private static final int[][] paramsGridJ;
   private static final int[] frameRowK;
   private static final int[][] frameGroupK;
   private static final int[][] paramsGroupK;
   private static final int[] blankRowC;
   private static final int[][] blankGroupC;
   private static final int[][] paramsGroupL;
   private static final int[] blankRowD;
   private static final int[][] blankGroupD;
   private static final int[][] paramsGroupM;
   private static final int[] blankRowE;
   private static final int[] frameRowL;
   private static final int[] blankRowF;
   private static final int[][] frameGroupL;
   private static final int[][] paramsGroupN;
   private static final int[] frameRowM;
   private static final int[][] frameGroupM;
   private static final int[][] paramsGroupO;

   static {
      // A frame table may repeat one shared row object, as frameSetA does here; the rows are not
      // copied.
      frameSetA = new int[][]{blankFrame, blankFrame};
      paramsSetA = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 32768, 5}, new int[]{0, 0, 0, 0, 0, 0, 10922, 8}};
      frameSetB = new int[][]{noFrame, noFrame};
      paramsSetB = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 10922, 1}};
      scaleTableA = new float[]{1.0F, 1.2F, 1.4F, 1.6F, 1.8F};
      scaleTableB = new float[]{4.5F, 5.0F, 5.5F, 6.0F, 6.5F};
      scaleTableC = new float[]{7.5F, 8.0F, 8.5F, 9.0F, 9.5F};
      scaleTableD = new float[]{5.0F, 6.0F, 7.0F, 8.0F, 9.0F};
      frameRowC = new int[]{255, 256, 257, 258, 259, 260, 261, 262, 263, 264, 265, 266, 267, 268};
      frameGroupC = new int[][]{frameRowC};
      paramsGroupC = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 4369, 14}};
      frameRowD = new int[]{284, 285, 286, 287, 288, 289, 290, 291, 292, 293, 294};
      orbitRadii = new int[]{180, 90, 30, 10, 0, 0, 0, 0, 0, 0, 0};
      frameGroupD = new int[][]{frameRowD};
      paramsGroupD = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 3276, 11}};
      blankRow = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
      blankGroup = new int[][]{blankRow};
      paramsBlank = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 3276, 8}};
      // Four rows by eight columns; along a row the ids step by 4, and down a column they step by
      // 1, so column 0 holds 171 to 174.
      frameGrid = new int[][]{{171, 175, 179, 183, 187, 191, 195, 199}, {172, 176, 180, 184, 188, 192, 196, 200}, {173, 177, 181, 185, 189, 193, 197, 201}, {174, 178, 182, 186, 190, 194, 198, 202}};
      blankRowB = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
      blankGroupB = new int[][]{blankRowB};
      paramsBlankB = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 3276, 10}};
      frameGridB = new int[][]{{203, 204, 205, 206, 207, 208, 209, 210, 211, 212}, {213, 214, 215, 216, 217, 218, 219, 220, 221, 222}, {223, 224, 225, 226, 227, 228, 229, 230, 231, 232}, {233, 234, 235, 236, 237, 238, 239, 240, 241, 242}};
      frameRowA = new int[]{363, 363, 363, 363};
      frameRowB = new int[]{364, 364, 364, 364};
      frameRowC2 = new int[]{365, 365, 365, 365};
      frameGroupE = new int[][]{frameRowA, frameRowB, frameRowC2};
      paramsGroupE = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 3276, 4}, new int[]{0, 0, 0, 0, 0, 0, 3276, 4}, new int[]{0, 0, 0, 0, 0, 0, 3276, 4}};
      frameRowE = new int[]{367, 368, 369, 370, 371, 372, 373, 374, 375, 376, 377, 378};
      frameGroupF = new int[][]{frameRowE};
      paramsGroupF = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 3276, 12}};
      frameRowF = new int[]{382, 383, 384, 385, 386, 387, 388, 389, 390, 391};
      frameGroupG = new int[][]{frameRowF};
      paramsGroupG = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 4369, 10}};
      frameRowG = new int[]{392, 393, 394, 395, 396, 397, 398, 399, 400, 401};
      frameGroupH = new int[][]{frameRowG};
      paramsGroupH = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 3276, 10}};
      frameRowH = new int[]{402, 403, 404, 405, 406};
      frameGroupI = new int[][]{frameRowH};
      paramsGroupI = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 6553, 5}};
      frameRowI = new int[]{407, 407, 407, 407, 407, 407};
      frameGridI = new int[][]{frameRowI, frameRowI, frameRowI, frameRowI};
      paramsGroupJ = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 65536, 1}, new int[]{0, 0, 0, 0, 0, 0, 65536, 1}, new int[]{0, 0, 0, 0, 0, 0, 65536, 1}};
      frameRowJ = new int[]{407, 407};
      frameGridJ = new int[][]{frameRowJ, frameRowJ, frameRowJ, frameRowJ};
      paramsGridJ = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 65536, 1}, new int[]{0, 0, 0, 0, 0, 0, 65536, 1}, new int[]{0, 0, 0, 0, 0, 0, 65536, 2}};
      frameRowK = new int[]{575};
      frameGroupK = new int[][]{frameRowK, frameRowK, frameRowK, frameRowK};
      paramsGroupK = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 8192, 1}, new int[]{0, 0, 0, 0, 0, 0, 8192, 1}, new int[]{0, 0, 0, 0, 0, 0, 8192, 1}, new int[]{0, 0, 0, 0, 0, 0, 8192, 1}};
      blankRowC = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
      blankGroupC = new int[][]{blankRowC, blankRowC, blankRowC};
      paramsGroupL = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 3276, 10}, new int[]{0, 0, 0, 0, 0, 0, 4369, 10}, new int[]{0, 0, 0, 0, 0, 0, 3276, 10}};
      blankRowD = new int[]{-1};
      blankGroupD = new int[][]{blankRowD, blankRowD, blankRowD};
      paramsGroupM = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 10922, 1}, new int[]{0, 0, 0, 0, 0, 0, 10922, 1}, new int[]{0, 0, 0, 0, 0, 0, 10922, 1}};
      blankRowE = new int[]{-1};
      frameRowL = new int[]{-1, 594, 595, 596, 597, 598, 599, 600, 601, 602, 603};
      blankRowF = new int[]{-1};
      frameGroupL = new int[][]{blankRowE, frameRowL, blankRowF};
      paramsGroupN = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 3276, 1}, new int[]{0, 0, 0, 0, 0, 0, 3276, 10}, new int[]{0, 0, 0, 0, 0, 0, 3276, 1}};
      frameRowM = new int[]{604, 605, 606, 607, 608, 609, 610, 611};
      frameGroupM = new int[][]{frameRowM};
      paramsGroupO = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 3276, 8}};
   }

   /**
    * The pool and sprite arrays are kept by reference and shared with the other controllers; the
    * slot starts inactive.
    */
   public WaveController(Sprite[] sprites, WaveController[] controllers, Sprite sprite) {
      this.sprite = sprite;
      this.sprites = sprites;
      this.pool = controllers;
      this.active = false;
   }

   /**
    * Palette starts at 4 for every phase. Some phases bump it to 5 and others overwrite it
    * outright, and an unknown phase keeps 4 with the sprite's frame tables untouched.
    */
   private void setupState(int phase, int index) {
      this.getSprite(index).palette = 4;
      switch(phase) {
      case 1:
         this.getSprite(index).setFrameIds(frameSetA);
         this.getSprite(index).setAnimData(paramsSetA);
         this.getSprite(index).palette++;
         break;
      case 2:
         this.getSprite(index).setFrameIds(frameSetB);
         this.getSprite(index).setAnimData(paramsSetB);
         break;
      case 3:
         this.getSprite(index).setFrameIds(frameGroupC);
         this.getSprite(index).setAnimData(paramsGroupC);
         break;
      case 4:
         this.getSprite(index).setFrameIds(frameGroupD);
         this.getSprite(index).setAnimData(paramsGroupD);
         this.getSprite(index).palette++;
         break;
      case 5:
         this.getSprite(index).setFrameIds(blankGroup);
         this.getSprite(index).setAnimData(paramsBlank);
         this.getSprite(index).palette++;
         break;
      case 6:
         this.getSprite(index).setFrameIds(blankGroupB);
         this.getSprite(index).setAnimData(paramsBlankB);
         this.getSprite(index).palette++;
         break;
      case 7:
         this.getSprite(index).setFrameIds(frameGroupE);
         this.getSprite(index).setAnimData(paramsGroupE);
         break;
      case 8:
         this.getSprite(index).setFrameIds(frameGroupF);
         this.getSprite(index).setAnimData(paramsGroupF);
         break;
      case 9:
         this.getSprite(index).setFrameIds(frameGroupG);
         this.getSprite(index).setAnimData(paramsGroupG);
         break;
      case 10:
         this.getSprite(index).setFrameIds(frameGroupH);
         this.getSprite(index).setAnimData(paramsGroupH);
         break;
      case 11:
         this.getSprite(index).setFrameIds(frameGroupI);
         this.getSprite(index).setAnimData(paramsGroupI);
         break;
      case 12:
         this.getSprite(index).setFrameIds(frameGridI);
         this.getSprite(index).setAnimData(paramsGroupJ);
         this.getSprite(index).palette = 6;
         break;
      case 13:
         this.getSprite(index).setFrameIds(frameGridJ);
         this.getSprite(index).setAnimData(paramsGridJ);
         this.getSprite(index).palette = 6;
         break;
      case 14:
         this.getSprite(index).setFrameIds(frameGroupK);
         this.getSprite(index).setAnimData(paramsGroupK);
         this.getSprite(index).palette = 5;
         break;
      case 15:
         this.getSprite(index).setFrameIds(blankGroupC);
         this.getSprite(index).setAnimData(paramsGroupL);
         this.getSprite(index).palette = 4;
         break;
      case 16:
         this.getSprite(index).setFrameIds(blankGroupD);
         this.getSprite(index).setAnimData(paramsGroupM);
         this.getSprite(index).palette = 5;
         break;
      case 17:
         this.getSprite(index).setFrameIds(frameGroupL);
         this.getSprite(index).setAnimData(paramsGroupN);
         this.getSprite(index).palette = 6;
         break;
      case 18:
         this.getSprite(index).setFrameIds(frameGroupM);
         this.getSprite(index).setAnimData(paramsGroupO);
         this.getSprite(index).palette = 5;
         break;
      default:
         break;
      }
   }

   /**
    * Sets initialized first, so this runs at most once per spawn even if a phase routine
    * deactivates on the same update.
    */
   private void initPhase() {
      this.initialized = true;
      switch(this.phase) {
      case 2:
         this.initLaunch();
         break;
      case 7:
         this.initSlide();
         break;
      case 11:
         // Each of the four picks uses its own random draw, so the speeds and the starting frame
         // vary independently; the negative speedY and positive accelY are later matched by
         // updateSpriteFrame ending the effect past posY 850.
         this.sprite.speedX = launchXTable[GameLogic.randomBelow(5)] * 60.0F;
         this.sprite.speedY = -launchYTable[GameLogic.randomBelow(5)] * 60.0F;
         this.sprite.accelY = launchAccelYTable[GameLogic.randomBelow(5)] * 60.0F;
         this.sprite.frameIndex = GameLogic.randomBelow(5);
         this.sprite.flags |= Sprite.FLAG_NO_ANIM;
         break;
      case 15:
         this.sprite.scaleY = 0.0F;
         this.sprite.scaleX = 0.0F;
         break;
      case 16:
         this.sprite.scaleY = 0.0F;
         this.sprite.scaleX = 0.0F;
         break;
      case 17:
         this.startIndex = 7;
         break;
      case 18: {
         // Head towards the point (240, 680).
         double angle = Math.atan2(680.0F - this.sprite.posY, 240.0F - this.sprite.posX);
         // The speed is a magnitude of 5 * 60 = 300, cast to int. For example, from (240, 380) the
         // angle is atan2(300, 0) = pi/2, giving speedX 0 and speedY 300; updateRise ends the
         // effect once posY passes the same 680.
         this.sprite.speedX = (int)(Math.cos(angle) * 5.0D * 60.0D);
         this.sprite.speedY = (int)(Math.sin(angle) * 5.0D * 60.0D);
         break;
      }
      default:
         break;
      }
   }

   /**
    * Despite the name, these are simply the phases that spawn keeps out of the last ten pool
    * slots, so the remaining phases always have those slots available.
    */
   private boolean isTimedPhase(int phase) {
      boolean timed;
      switch(phase) {
      case 2:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 15:
         timed = true;
         break;
      default:
         timed = false;
         break;
      }
      return timed;
   }

   /**
    * Lazy initialisation happens here rather than in spawn, so initPhase sees the sprite after
    * start has placed it.
    */
   private void updateCurrent() {
      if(!this.initialized) {
         this.initPhase();
      }

      // In scene 9 only the frame id is cleared; no phase routine runs and nothing is deactivated,
      // so the effect resumes when the scene changes.
      if(GameState.mode == 9) {
         this.sprite.frameId = -1;
      } else {
         this.prevX = this.sprite.posX;
         this.prevY = this.sprite.posY;
         switch(this.phase) {
         case 1:
            this.updateCountdown();
            break;
         case 2:
            this.updateDrifting();
            break;
         case 3:
            if(this.sprite.isFinished()) {
               this.deactivate();
            }
            break;
         case 4:
            this.updateOrbit();
            break;
         case 5:
            this.updateDrawRow();
            break;
         case 6:
            this.updateDrawColumn();
            break;
         case 7:
            this.updateSlide();
            break;
         case 8:
            this.updateIdleOne();
            break;
         case 9:
            this.updateIdleTwo();
            break;
         case 10:
            this.updateIdleThree();
            break;
         case 11:
            this.updateSpriteFrame();
            break;
         case 12:
            this.updateMoveToTarget();
            break;
         case 13:
            this.updateFlyAway();
            break;
         case 14:
            this.updateFade();
            break;
         case 15:
            this.updateRisingNumber();
            break;
         case 16:
            this.updateBreathe();
            break;
         case 17:
            this.updateSpin();
            break;
         case 18:
            this.updateRise();
            break;
         default:
            break;
         }
      }

   }

   /**
    * animType 0 slides right by 15 scaled units per update and stops at 180 until the animation
    * ends. Type 1 slides back left, and past -80 it switches to scene 6 and frees the slot.
    */
   private void updateCountdown() {
      switch(this.sprite.animType) {
      case 0:
         this.sprite.posX += (float)GameLogic.scaleInt(15);
         if(this.sprite.posX > 180.0F) {
            this.sprite.posX = 180.0F;
         }

         if(this.sprite.isFinished()) {
            this.sprite.setAnimation(1, 0);
         }
         break;
      case 1:
         this.sprite.posX -= (float)GameLogic.scaleInt(15);
         if(this.sprite.posX < -80.0F) {
            GameLogic.setScene(6);
            this.deactivate();
         }
         break;
      default:
         break;
      }

      // The position is re-read after the move so the digits follow this update's position rather
      // than the last one.
      this.prevX = this.sprite.posX;
      this.prevY = this.sprite.posY;
      // Two digits of combo + 1 are drawn. For example, combo 7 shows 0 and 8, and combo 123
      // becomes 124, giving tens = 12 % 10 = 2 and ones 4, so the hundreds digit is dropped.
      int combo = GameState.levelIndex + 1;
      int tens = combo / 10 % 10;
      int ones = combo % 10;
      if(combo < 10) {
         tens = 0;
      }

      // The digits are mirrored horizontally around 480 - posX, with the ones digit 40 units to
      // the right of the tens digit.
      Engine.graphics.drawSprite(ResourceIds.comboIds[tens], 480.0F - this.prevX, this.prevY, 4);
      Engine.graphics.drawSprite(ResourceIds.comboIds[ones], 480.0F - this.prevX + 40.0F, this.prevY, 4);
   }

   /**
    * The frame is pinned to startIndex on every update, so the sprite's own animation never
    * changes what is shown.
    */
   private void updateDrifting() {
      this.sprite.frameId = this.startIndex;
      this.sprite.rotation += GameLogic.scaleByUnit(this.drift);
      if(this.sprite.posY > 850.0F) {
         this.deactivate();
      }

   }

   /**
    * Four random picks from five-entry tables set the horizontal speed, the upward start speed,
    * the downward pull and the spin. For example, with index 0 for each pick and a coin flip of 1,
    * speedX is scaled 60, speedY is -scaled 270, accelY is scaled 450 and drift is 5.
    */
   private void initLaunch() {
      float speedX = scaleTableA[GameLogic.randomBelow(5)] * 60.0F;
      float speedY = scaleTableB[GameLogic.randomBelow(5)] * 60.0F;
      float accelY = scaleTableC[GameLogic.randomBelow(5)] * 60.0F;
      float spin = scaleTableD[GameLogic.randomBelow(5)];
      // The spin sign follows the horizontal direction, so a piece thrown right rotates one way
      // and a piece thrown left rotates the other.
      if(GameLogic.randomBelow(2) == 1) {
         this.drift = spin;
         this.sprite.speedX = GameLogic.scaleByUnit(speedX);
      } else {
         this.drift = -spin;
         this.sprite.speedX = -GameLogic.scaleByUnit(speedX);
      }

      this.sprite.speedY = -GameLogic.scaleByUnit(speedY);
      this.sprite.accelY = GameLogic.scaleByUnit(accelY);
      this.sprite.flags &= ~(Sprite.FLAG_KEEP_SPEED | Sprite.FLAG_KEEP_ACCEL);
      this.sprite.flags |= Sprite.FLAG_NO_ANIM;
   }

   /**
    * The rotation is fixed at 300 and the draw offset is pushed along that same angle by a radius
    * that shrinks as frames advance. Frame 0 leaves the offset unchanged.
    */
   private void updateOrbit() {
      this.sprite.rotation = 300.0F;
      if(this.sprite.frameIndex >= 1) {
         this.sprite.drawOffsetX = (float)(Math.cos(GameLogic.toRadians(300.0D)) * orbitRadii[this.sprite.frameIndex - 1]);
         this.sprite.drawOffsetY = (float)(Math.sin(GameLogic.toRadians(300.0D)) * orbitRadii[this.sprite.frameIndex - 1]);
      }

      if(this.sprite.isFinished()) {
         this.deactivate();
      }

   }

   /**
    * The sprite's own frames are all -1, the same value updateCurrent writes in scene 9, so the
    * visible output is the frames this loop draws at x 240 from startIndex to endIndex inclusive.
    */
   private void updateDrawRow() {
      GameLogic.requestRedraw();
      for(int column = this.startIndex; column <= this.endIndex; ++column) {
         Engine.graphics.drawSprite(frameGrid[this.sprite.frameIndex % 4][column], 240.0F, this.sprite.posY, this.sprite.palette);
      }

      if(this.sprite.isFinished()) {
         this.deactivate();
      }
   }

   /**
    * This is the vertical counterpart of updateDrawRow: the frames are drawn at the sprite's x and
    * a fixed y of 370, for entries startIndex through endIndex inclusive.
    */
   private void updateDrawColumn() {
      GameLogic.requestRedraw();
      for(int row = this.startIndex; row <= this.endIndex; ++row) {
         Engine.graphics.drawSprite(frameGridB[this.sprite.frameIndex % 4][row], this.sprite.posX, 370.0F, this.sprite.palette);
      }

      if(this.sprite.isFinished()) {
         this.deactivate();
      }
   }

   /**
    * The rotation step here is drift as set by initSlide, in the range 1 to 4, and the effect ends
    * once posY passes 800.
    */
   private void updateSlide() {
      this.sprite.rotation += this.drift;
      if(this.sprite.posY > 800.0F) {
         this.deactivate();
      }

   }

   /**
    * randomBelow(10) / 10 adds 0.0 to 0.9 to each base. For example, a draw of 3 gives speedX (0.3
    * + 1) * 60 = 78 before scaling, with speedY based on 4 and accelY based on 8.
    */
   private void initSlide() {
      float speedX = (GameLogic.randomBelow(10) / 10.0F + 1.0F) * 60.0F;
      float speedY = (GameLogic.randomBelow(10) / 10.0F + 4.0F) * 60.0F;
      float accelY = (GameLogic.randomBelow(10) / 10.0F + 8.0F) * 60.0F;
      this.drift = GameLogic.randomBelow(4) + 1.0F;
      this.sprite.speedX = GameLogic.scaleByUnit(speedX);
      // A coin flip reverses the horizontal direction and negates endIndex along with it.
      if(GameLogic.randomBelow(2) == 1) {
         this.endIndex = -this.endIndex;
         this.sprite.speedX = -GameLogic.scaleByUnit(speedX);
      }

      this.sprite.speedY = -GameLogic.scaleByUnit(speedY);
      this.sprite.accelY = GameLogic.scaleByUnit(accelY);
      // startIndex is passed as the animation number, the same argument other phases use to switch
      // animType, and frameGroupE has three rows to choose from.
      this.sprite.setAnimation(this.startIndex, Sprite.FLAG_KEEP_SPEED | Sprite.FLAG_KEEP_ACCEL);
   }

   private void updateIdleOne() {
      if(this.sprite.isFinished()) {
         this.deactivate();
      }

   }

   private void updateIdleTwo() {
      if(this.sprite.isFinished()) {
         this.deactivate();
      }

   }

   private void updateIdleThree() {
      if(this.sprite.isFinished()) {
         this.deactivate();
      }

   }

   /**
    * The frame id is looked up directly from row 0 at the current frameIndex; initPhase randomised
    * frameIndex within the five frames of frameGroupI.
    */
   private void updateSpriteFrame() {
      this.sprite.frameId = this.sprite.frameIds[0][this.sprite.frameIndex];
      if(this.sprite.posY > 850.0F) {
         this.deactivate();
      }

   }

   /**
    * The sprite starts ten times larger and shrinks by 0.1 per scaled update while spinning and
    * homing in on the board cell at column startIndex and row endIndex. Going from 10 down to 1
    * takes about 90 unscaled updates.
    */
   private void updateMoveToTarget() {
      switch(this.sprite.animType) {
      case 0:
         this.sprite.scaleX = 10.0F;
         this.sprite.scaleY = 10.0F;
         this.sprite.setAnimation(1, 0);
         break;
      case 1:
         this.sprite.rotation += (float)GameLogic.scaleInt(4);
         this.sprite.scaleX -= GameLogic.scaleByUnit(0.1F);
         if(this.sprite.scaleX < 1.0F) {
            this.sprite.scaleX = 1.0F;
            // On arrival the gem is placed with the row first and the column second, the reverse
            // of the order used for columnX and rowY below.
            GameLogic.startShake();
            HintController.placeDragonGem(this.endIndex, this.startIndex, 0);
            this.sprite.setAnimation(2, 0);
            SoundManager.queue(8);
         }

         this.sprite.scaleY = this.sprite.scaleX;
         int targetX = Board.columnX(this.startIndex);
         int targetY = Board.rowY(this.endIndex);
         // The result of clampStep is added to the current value, so it acts as a step of at most
         // 5 scaled units toward the target.
         this.sprite.posX = (float)(GameLogic.clampStep(this.sprite.posX, targetX, GameLogic.scaleInt(5)) + this.sprite.posX);
         this.sprite.posY = (float)(GameLogic.clampStep(this.sprite.posY, targetY, GameLogic.scaleInt(5)) + this.sprite.posY);
         break;
      case 2:
         if(this.sprite.isFinished()) {
            this.deactivate();
         }
         break;
      default:
         break;
      }

   }

   /**
    * The sprite grows toward scale 8 while moving to (240, 400), then keeps growing and fades by
    * 0.021 per scaled update, about 48 updates from alpha 1.0. When the animation ends, the scene
    * changes before the slot is freed.
    */
   private void updateFlyAway() {
      switch(this.sprite.animType) {
      case 0:
         GameLogic.startShake();
         this.sprite.setAnimation(1, 0);
         break;
      case 1:
         this.sprite.rotation += (float)GameLogic.scaleInt(4);
         this.sprite.scaleX += GameLogic.scaleByUnit(0.1F);
         if(this.sprite.scaleX > 8.0F) {
            this.sprite.scaleX = 8.0F;
            this.sprite.setAnimation(2, 0);
         }

         this.sprite.posX = (float)(GameLogic.clampStep(this.sprite.posX, 240.0D, GameLogic.scaleInt(5)) + this.sprite.posX);
         this.sprite.posY = (float)(GameLogic.clampStep(this.sprite.posY, 400.0D, GameLogic.scaleInt(5)) + this.sprite.posY);
         break;
      case 2:
         this.sprite.rotation += (float)GameLogic.scaleInt(2);
         this.sprite.scaleX += GameLogic.scaleByUnit(0.05F);
         this.sprite.alpha -= GameLogic.scaleByUnit(0.021F);
         if(this.sprite.alpha < 0.0F) {
            this.sprite.alpha = 0.0F;
         }

         if(this.sprite.isFinished()) {
            // Scene 13 is chosen when BonusTimer reports a bonus is due, and scene 10 otherwise.
            if(BonusTimer.checkBonusDue()) {
               GameLogic.setScene(13);
            } else {
               GameLogic.setScene(10);
            }

            this.deactivate();
         }
         break;
      default:
         break;
      }

      // Runs after every branch so the scale always stays uniform.
      this.sprite.scaleY = this.sprite.scaleX;
   }

   /**
    * The sprite opens vertically toward full height while startIndex counts up by scaled steps to
    * 128, then folds shut. With scaleInt(1) equal to 1, the open stage lasts 128 updates.
    */
   private void updateFade() {
      switch(this.sprite.animType) {
      case 0:
         this.sprite.scaleY = 0.0F;
         this.startIndex = 0;
         this.sprite.setAnimation(1, 0);
         break;
      case 1:
         this.sprite.scaleY = (float)(GameLogic.clampStep(this.sprite.scaleY, 1.0D, GameLogic.scaleByUnit(0.05F)) + this.sprite.scaleY);
         this.startIndex += GameLogic.scaleInt(1);
         if(this.startIndex >= 128) {
            this.sprite.setAnimation(3, 0);
         }
         break;
      case 3:
         this.sprite.scaleY -= GameLogic.scaleByUnit(0.05F);
         if(this.sprite.scaleY < 0.0F) {
            // The slot is freed before the gem start, so the follow-up in scene 6 runs from a slot
            // that is already reusable.
            this.deactivate();
            if(GameState.mode == 6) {
               GameEngine.gems.addGem(40, 57, 0);
            }
         }
         break;
      default:
         break;
      }

   }

   /**
    * The sprite first grows from the zero scale set in initPhase up to 1, holds
    * until the animation ends, then fades out, drifting up by 0.5 scaled units on every update.
    */
   private void updateRisingNumber() {
      switch(this.sprite.animType) {
      case 0:
         this.sprite.scaleY += GameLogic.scaleByUnit(0.05F);
         if(this.sprite.scaleY >= 1.0F) {
            this.sprite.scaleY = 1.0F;
            this.sprite.setAnimation(1, 0);
         }

         this.sprite.alpha = 1.0F;
         break;
      case 1:
         if(this.sprite.isFinished()) {
            this.sprite.setAnimation(2, 0);
         }
         break;
      case 2:
         this.sprite.alpha -= GameLogic.scaleByUnit(0.05F);
         if(this.sprite.alpha <= 0.0F) {
            this.sprite.alpha = 0.0F;
            this.deactivate();
            return;
         }
         break;
      default:
         break;
      }

      this.sprite.scaleX = this.sprite.scaleY;
      this.sprite.posY -= GameLogic.scaleByUnit(0.5F);
      // The digit size tracks the scale as (int)(12 * scaleY); for example, at scale 0.5 the size
      // is 6.
      GameLogic.drawNumberScaled(this.startIndex, this.sprite.posX, this.sprite.posY, (int)(12.0F * this.sprite.scaleY), 1, 5, ResourceIds.popupDigitIds, this.sprite.palette, this.sprite.alpha, this.sprite.scaleY, -1);
   }

   /**
    * The sprite rises 1 scaled unit per update, swells to 1.5, settles back to 1, then fades by
    * 0.02 per update.
    */
   private void updateBreathe() {
      this.sprite.posY -= (float)GameLogic.scaleInt(1);
      switch(this.sprite.animType) {
      case 0:
         this.sprite.scaleY += GameLogic.scaleByUnit(0.08F);
         if(this.sprite.scaleY > 1.5F) {
            this.sprite.scaleY = 1.5F;
            this.sprite.setAnimation(1, 0);
         }
         break;
      case 1:
         this.sprite.scaleY -= GameLogic.scaleByUnit(0.08F);
         if(this.sprite.scaleY < 1.0F) {
            this.sprite.scaleY = 1.0F;
            this.sprite.setAnimation(2, 0);
         }
         break;
      case 2:
         this.sprite.alpha -= GameLogic.scaleByUnit(0.02F);
         if(this.sprite.alpha < 0.0F) {
            this.sprite.alpha = 0.0F;
            this.deactivate();
            // Returns at once so nothing is drawn with the sprite that deactivate has just reset.
            return;
         }
         break;
      default:
         break;
      }

      this.sprite.scaleX = this.sprite.scaleY;
      // Upper line: two label parts followed by a number.
      float labelHalfWidth = 140.0F * this.sprite.scaleY / 2.0F;
      float labelY = this.sprite.posY;
      float leftX = this.sprite.posX + 0.0F * this.sprite.scaleX - labelHalfWidth;
      Engine.graphics.drawSprite(581, leftX, labelY, this.sprite.palette, 1.0F, 1.0F, 1.0F, this.sprite.alpha, this.sprite.scaleX, this.sprite.scaleY, 0.0F, false, false);
      float middleX = this.sprite.posX + 95.0F * this.sprite.scaleX - labelHalfWidth;
      Engine.graphics.drawSprite(582, middleX, labelY, this.sprite.palette, 1.0F, 1.0F, 1.0F, this.sprite.alpha, this.sprite.scaleX, this.sprite.scaleY, 0.0F, false, false);
      float numberX = this.sprite.posX + 110.0F * this.sprite.scaleX - labelHalfWidth;
      GameLogic.drawNumberScaled(this.startIndex, numberX, labelY, 20, 1, 1, ResourceIds.itemIds, this.sprite.palette, this.sprite.alpha, this.sprite.scaleY, -1);
      // Lower line: a label and the value times 50.
      float bonusHalfWidth = 100.0F * this.sprite.scaleY / 2.0F;
      float bonusY = this.sprite.posY + 25.0F * this.sprite.scaleY;
      float bonusX = this.sprite.posX + 0.0F * this.sprite.scaleX - bonusHalfWidth;
      Engine.graphics.drawSprite(583, bonusX, bonusY, this.sprite.palette, 1.0F, 1.0F, 1.0F, this.sprite.alpha, this.sprite.scaleX, this.sprite.scaleY, 0.0F, false, false);
      float bonusNumberX = this.sprite.posX + 20.0F * this.sprite.scaleX - bonusHalfWidth;
      GameLogic.drawNumberScaled(this.startIndex * 50, bonusNumberX, bonusY, 20, 1, 1, ResourceIds.itemIds, this.sprite.palette, this.sprite.alpha, this.sprite.scaleY, -1);
   }

   /**
    * drift is used as the draw scale here. The first update sets it to 7, and it then shrinks by
    * 0.4 per scaled update down to 1, which takes 15 unscaled updates, before a sound is queued
    * and the animation advances.
    */
   private void updateSpin() {
      switch(this.sprite.animType) {
      case 0:
         if(this.drift == 0.0F) {
            this.drift = 7.0F;
         } else {
            this.drift -= GameLogic.scaleByUnit(0.4F);
            if(this.drift < 1.0F) {
               this.drift = 1.0F;
               this.sprite.setAnimation(1, 0);
               SoundManager.queue(8);
            }
         }
         break;
      case 1:
         if(this.sprite.isFinished()) {
            this.sprite.setAnimation(2, 0);
         }
         break;
      default:
         break;
      }

      // The image is drawn one palette above the sprite's own palette, scaled uniformly by drift.
      Engine.graphics.drawSprite(489, this.sprite.posX, this.sprite.posY, this.sprite.palette + 1, 1.0F, 1.0F, 1.0F, 1.0F, this.drift, this.drift, 0.0F, false, false);
   }

   /**
    * The fade starts past posY 630 and uses an unscaled step of 0.1, so full alpha reaches 0 after
    * ten such updates. Past 680, the point initPhase aims at, the freeze is extended and the slot
    * freed; a sprite spawned already beyond 680 ends on its first update.
    */
   private void updateRise() {
      this.sprite.rotation += GameLogic.scaleByUnit(3.0F);
      if(this.sprite.posY > 630.0F) {
         this.sprite.alpha -= 0.1F;
         if(this.sprite.alpha < 0.0F) {
            this.sprite.alpha = 0.0F;
         }
      }

      if(this.sprite.posY > 680.0F) {
         GameTimer.extendFreeze();
         this.deactivate();
      }

   }

   // Controller sprites start at offset 90 in the shared sprite array.
   public Sprite getSprite(int index) {
      // The index must stay below sprites.length - 90.
      return this.sprites[90 + index];
   }

   /**
    * Clearing active lets spawn reuse this slot; the sprite is reset but stays referenced until
    * the next spawn rebinds it.
    */
   public final void deactivate() {
      this.active = false;
      this.sprite.reset();
   }

   @Override
   public void update(float delta) {
      this.updateCurrent();
   }

   /**
    * The pool is scanned from slot 0 and the first inactive slot is taken; if none is free, the
    * request is silently dropped. For example, with a 40-slot pool the phases in isTimedPhase use
    * slots 0 to 29 while the others use 0 to 39, and a pool shorter than ten gives those phases a
    * negative limit and no slot.
    */
   public void spawn(int phase, int posX, int posY, int start, int end) {
      int limit = this.pool.length;
      // These phases may not take the last ten slots of the pool.
      if(this.isTimedPhase(phase)) {
         limit -= 10;
      }

      for(int slot = 0; slot < limit; ++slot) {
         if(!this.pool[slot].active) {
            this.pool[slot].active = true;
            this.pool[slot].initialized = false;
            this.pool[slot].phase = phase;
            this.pool[slot].prevX = posX;
            this.pool[slot].prevY = posY;
            this.pool[slot].startIndex = start;
            this.pool[slot].endIndex = end;
            this.pool[slot].drift = 0.0F;
            // The slot index ties the controller to sprites[90 + slot]; the listener is set so
            // that sprite's updates reach this slot's controller.
            this.pool[slot].sprite = this.getSprite(slot);
            this.getSprite(slot).start(posX, posY, 0.0F);
            this.getSprite(slot).setListener(this.pool[slot]);
            // Frame tables and palette are applied after start has placed the sprite.
            this.setupState(phase, slot);
            break;
         }
      }

   }

   @Override
   public void onTouch(MotionEvent motionEvent) {
   }
}
