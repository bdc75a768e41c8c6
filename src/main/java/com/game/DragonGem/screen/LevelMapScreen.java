/*
 * Shows the selected mode's level list as a panel that slides in, scrolls by drag and slides out
 * again, driven by GameState.mode. State 32 runs the slide-in, 33 handles dragging and row
 * taps, and 34 runs the slide-out. Every frame draws the progress bar, rows, decor, header and
 * back button in that order, then resolves button targets: the back button is target 14 and row i
 * is target i + 300. claimSlot recomputes which rows are playable on every pass over the levels,
 * so its counter must be reset before each loop. When the slide-out ends, nextState is handed to
 * GameLogic.setNextScreen.
 */
package com.game.DragonGem.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.DragonGem.GameEngine;
import com.game.DragonGem.InputHandler;
import com.game.DragonGem.gameplay.GameLogic;
import com.game.DragonGem.gameplay.Highlight;
import com.game.DragonGem.gameplay.InputBuffer;
import com.game.DragonGem.gameplay.PulseMarker;
import com.game.DragonGem.gameplay.SoundManager;
import com.game.DragonGem.tables.GameData;
import com.game.DragonGem.tables.GameState;
import com.games.MoreGames.API.AdController;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.transition.TransitionType;

public class LevelMapScreen implements InputHandler {
   /**
    * Ten-frame sets passed to GameLogic.drawNumber for the level number and the two per-row
    * counts.
    */
   private static final int[] leftCountFrames = new int[]{447, 448, 449, 450, 451, 452, 453, 454, 455, 456};
   private static final int[] levelNumberFrames = new int[]{467, 468, 469, 470, 471, 472, 473, 474, 475, 476};
   private static final int[] rightCountFrames = new int[]{457, 458, 459, 460, 461, 462, 463, 464, 465, 466};
   private final int barLength = 470;
   private boolean backEnabled;
   private final int centerX = 240;
   private final int drawLayer = 1;
   private final int firstRowY = 122;
   private final int hiddenX = 520;
   private final int hiddenY = -530;
   private int levelCount;
   private int maxScroll;
   private final int maxRowY = 626;
   private final int minRowY = 38;
   private int nextState;
   private final int rowSpacing = 84;
   private final int scrollSpeed = 8;
   private int scrollRange;
   private final int shownX = 450;
   private final int shownY = 0;
   private final int slideSpeed = 16;
   private int openCount;
   private float wobble;
   /**
    * panelX runs between 520 and 450 and only gates the back button. panelY runs between -530 and
    * 0 and shifts the rows sideways in drawLevelCell.
    */
   private int panelX;
   private int panelY;
   /**
    * Vertical shift applied to every row, kept within [-scrollRange, maxScroll] by clampScroll. A
    * more negative value means the list is scrolled further down.
    */
   private int scrollOffset;
   private float waveTime;

   private void drawLevelCell(boolean unlocked, int index, int x, int y) {
      int cellX;
      // Alternate rows slide in from opposite sides
      if(index % 2 == 0) {
         cellX = this.panelY + x;
      } else {
         cellX = x - this.panelY;
      }

      // Unlocked rows show index + 1 and the two GameData counts. The extra sprite, scaled by
      // wobble, marks an unlocked row whose score is still 0.
      if(unlocked) {
         Engine.graphics.drawSprite(438, cellX, y, 1);
         GameLogic.drawNumber(index + 1, cellX - 175, y + 40, 18, 1, 5, levelNumberFrames, 1);
         Engine.graphics.drawSprite(443, cellX - 60, y + 26, 1);
         GameLogic.drawNumber(GameData.getScore(index), cellX - 60, y + 54, 15, 1, 5, leftCountFrames, 1);
         Engine.graphics.drawSprite(444, cellX + 50, y + 26, 1);
         GameLogic.drawNumber(GameData.getBestScore(index), cellX + 50, y + 54, 12, 1, 5, rightCountFrames, 1);
         if(GameData.getScore(index) == 0) {
            Engine.graphics.drawSprite(481, cellX + 165, y + 18, 1, 1.0F, 1.0F, 1.0F, 1.0F, this.wobble, this.wobble, 0.0F, false, false);
         }
      } else {
         Engine.graphics.drawSprite(439, cellX, y, 1);
         Engine.graphics.drawSprite(482, cellX - 175, y + 40, 1);
         Engine.graphics.drawSprite(445, cellX - 60, y + 26, 1);
         Engine.graphics.drawSprite(477, cellX - 60, y + 54, 1);
         Engine.graphics.drawSprite(446, cellX + 50, y + 26, 1);
         Engine.graphics.drawSprite(478, cellX + 50, y + 54, 1);
      }

      int bestCombo = GameData.getBestCombo(index);

      // Draws a filled marker for each of the first bestCombo positions. For example, bestCombo 2
      // gives sprite 479 at cellX + 124 and + 154 and sprite 480 at + 184. Values above 3 look the
      // same as 3.
      for(int i = 0; i < 3; ++i) {
         if(bestCombo > i) {
            Engine.graphics.drawSprite(479, cellX + 124 + i * 30, y + 40, 1);
         } else {
            Engine.graphics.drawSprite(480, cellX + 124 + i * 30, y + 40, 1);
         }
      }

   }

   private boolean isVisible(int y) {
      boolean v = false;
      // A row counts as visible only strictly between y 38 and 626, so a row exactly at either
      // edge is neither drawn nor given a tap target.
      if(y > this.minRowY && y < this.maxRowY) {
         v = true;
      }

      return v;
   }

   private void applyPendingScreen() {
      // Same pending-screen handling as in HelpScreen: start the fade-out once, then switch when
      // FadeListener reports it finished.
      if(GameState.currentScreen != GameState.nextScreen) {
         if(GameState.fadeState != 2) {
            this.fadeOut();
         }

         if(GameState.fadeOutDone) {
            GameEngine.scene.showScreen(GameState.nextScreen);
         }
      }

   }

   // Levels without a score are selectable, at most three of them at a time
   private boolean claimSlot(int level) {
      boolean claimed = true;
      // Example after a reset, with scores 5, 0, 0, 0, 0: levels 0 to 3 return true and level 4
      // returns false, because levels 1 to 3 use up the three slots. Scored levels never use a
      // slot.
      if(GameData.getScore(level) == 0) {
         if(this.openCount < 3) {
            ++this.openCount;
         } else {
            claimed = false;
         }
      }

      return claimed;
   }

   private void fadeInMenu() {
      Engine.graphics.loadBackground("menub.tex", 0, 0);
      Engine.graphics.startTransition(TransitionType.FadeInFromBlack, 0, 0.3F);
      GameState.fadeState = 1;
   }

   private void fadeOut() {
      Engine.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3F);
      GameState.fadeState = 2;
   }

   private void updateFrame() {
      AdController.getAd().isReady();
      synchronized(this) {
         InputBuffer.snapshot();
      }

      GameLogic.updateFrameTiming();
      // Only this step depends on GameState.mode. All the drawing below runs in every state.
      switch(GameState.mode) {
      case 32:
         this.slideIn();
         break;
      case 33:
         this.updateScrolling();
         break;
      case 34:
         this.slideOut();
         break;
      default:
         break;
      }

      GameLogic.updateWave(0.2F, 0.001F);
      this.advanceWobble(0.2F, 0.003F);
      this.drawProgressBar();
      this.drawLevels();
      this.drawDecor();
      this.drawHeader();
      this.drawBackButton();
      this.handleButtonEvents();
      Highlight.draw();
      SoundManager.playQueued();
      this.applyPendingScreen();
   }

   private void drawProgressBar() {
      if(GameState.mode == 33) {
         Engine.graphics.drawSprite(316, 470, 120, 5);
         // The knob offset is the scrolled fraction times 470. With scrollRange 420 and
         // scrollOffset -210 it sits 235 below the track at y 120. With scrollRange 0 the float
         // division is 0/0, NaN casts to 0, and the knob stays at the top.
         int barY = (int)((float)Math.abs(this.scrollOffset) / Math.abs(this.scrollRange) * 470.0F);
         Engine.graphics.drawSprite(315, 470, barY + 120, 5);
      }

   }

   private void drawHeader() {
      Engine.graphics.drawSprite(317, 240, 70, 3);
   }

   private void drawDecor() {
      Engine.graphics.drawSprite(441, 240, 0, 3);
      Engine.graphics.drawSprite(442, 240, 720, 3);
   }

   private void slideIn() {
      // Both coordinates step toward their shown values through GameLogic.clampStep, with 8 and 16
      // scaled by GameLogic.scaleInt. Scene 33 is requested only when panelY is exactly 0.
      this.panelX = (int)((double)this.panelX + GameLogic.clampStep((double)this.panelX, 450.0D, GameLogic.scaleInt(8)));
      this.panelY = (int)((double)this.panelY + GameLogic.clampStep((double)this.panelY, 0.0D, GameLogic.scaleInt(16)));
      if(this.panelY == 0) {
         GameLogic.setScene(33);
      }

   }

   private void updateScrolling() {
      this.handleLevelInput();
   }

   private void slideOut() {
      // Reverse of slideIn, toward 520 and -530. The hand-off uses the nextState chosen in
      // handleButtonEvents and happens only once panelY is exactly -530.
      this.panelX = (int)((double)this.panelX + GameLogic.clampStep((double)this.panelX, 520.0D, GameLogic.scaleInt(8)));
      this.panelY = (int)((double)this.panelY + GameLogic.clampStep((double)this.panelY, -530.0D, GameLogic.scaleInt(16)));
      if(this.panelY == -530) {
         GameLogic.setNextScreen(this.nextState);
      }

   }

   private void drawBackButton() {
      this.backEnabled = false;
      // The on-screen back button, and the back key through onKeyDown, act only after panelX has
      // settled at 450, so neither works during a slide.
      if(this.panelX == 450) {
         this.backEnabled = true;
      }

      PulseMarker.drawPulseScaled(14, 555, 556, 412, 678, 3, this.backEnabled, GameLogic.getWaveValue(), GameLogic.getWaveValue());
   }

   private void handleButtonEvents() {
      PulseMarker.tick();
      switch(PulseMarker.lastTarget) {
      // Back stores 13 and starts the slide-out, then falls through, so the level loop still runs
      // and lastTarget is still cleared. Both 13 and the 4 used for levels are also ids handled by
      // ScreenManager.showScreen.
      case 14:
         this.nextState = 13;
         GameLogic.setScene(34);
      default:
         this.resetOpenCount();

         for(int i = 0; i < this.levelCount; ++i) {
            // claimSlot comes first in the condition, so it runs for every level and yields the
            // same unlocked set as drawLevels. A tap on a locked row is therefore ignored.
            if(this.claimSlot(i) && PulseMarker.lastTarget == i + 300) {
               GameState.levelIndex = i;
               this.nextState = 4;
               GameLogic.setScene(34);
            }
         }

         PulseMarker.lastTarget = -1;
      }
   }

   private void handleLevelInput() {
      GameLogic.updateDragY();
      // The list moves opposite to the smoothed pointer delta. The clamp runs before any row
      // position is computed.
      this.scrollOffset -= GameLogic.getSmoothedDelta();
      this.clampScroll();

      for(int i = 0; i < this.levelCount; ++i) {
         // Row i sits at y 122 plus i × 84 plus the scroll offset. Only visible rows get a pulse
         // target, so off-screen rows cannot be pressed.
         int rowY = this.scrollOffset + 122 + i * 84;
         if(this.isVisible(rowY)) {
            PulseMarker.drawPulse(i + 300, -1, 440, 240, rowY, 2);
            if(GameLogic.isTapConfirmed() && GameLogic.isPointerReleasedInButton(439, 240, rowY)) {
               PulseMarker.trigger(i + 300);
            }
         }
      }

   }

   private void clampScroll() {
      if(this.scrollOffset > this.maxScroll) {
         this.scrollOffset = this.maxScroll;
      }

      if(this.scrollOffset < -this.scrollRange) {
         this.scrollOffset = -this.scrollRange;
      }

   }

   private void drawLevels() {
      this.resetOpenCount();
      int rowOffset = 122;

      for(int i = 0; i < this.levelCount; ++i) {
         int rowY = this.scrollOffset + rowOffset;
         boolean unlocked = this.claimSlot(i);
         if(this.isVisible(rowY)) {
            this.drawLevelCell(unlocked, i, 240, rowY);
         }

         rowOffset += 84;
      }

   }

   private void resetOpenCount() {
      this.openCount = 0;
   }

   public void onEnter() {
      this.backEnabled = false;
      this.panelX = 520;
      // levelCount must be set before scrollRange, which is derived from it.
      this.levelCount = GameData.getMaxLevel(GameState.stage);
      this.panelY = -530;
      // Scrolls so the first empty slot's row appears two rows below the top row. For example,
      // findEmptySlot 10 gives -672, putting row 8 at y 122 and row 10 at 290. The clamp below
      // then pulls the offset into range.
      this.scrollOffset = -(GameData.findEmptySlot(GameState.stage) - 2) * 84;
      this.maxScroll = 0;
      // 504 is six rows of 84, the rows shown between y 38 and 626, so the list scrolls by the
      // height of every row beyond the sixth: 20 levels gives 1176.
      this.scrollRange = this.levelCount * 84 - 504;
      this.clampScroll();
      GameState.pendingState = 0;
      GameState.currentScreen = GameState.nextScreen;
      InputBuffer.reset();
      GameLogic.resetInput();
      GameLogic.setScene(32);
      SoundManager.playBgm(false);
      this.fadeInMenu();
   }

   @Override
   public void update(float delta) {
      this.updateFrame();
   }

   public void advanceWobble(float period, float step) {
      float half = period / 2.0F;
      this.waveTime += GameLogic.scaleByUnit(step);
      // Triangle wave between 1 - period/2 and 1. With period 0.2, waveTime mod 0.2 of 0 gives 1.0
      // and of 0.1 gives 0.9, so the marker's scale swings between 0.9 and 1.0.
      this.wobble = Math.abs(this.waveTime % period - half) - half + 1.0F;
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean accepted = true;
      switch(keyCode) {
      case KeyEvent.KEYCODE_BACK:
         if(this.backEnabled) {
            PulseMarker.trigger(14);
         }
         break;
      default:
         accepted = false;
      }

      return accepted;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      return false;
   }

   @Override
   public boolean onTouchEvent(MotionEvent e) {
      // Same queueing as HelpScreen: down, move and up go to separate InputBuffer queues under
      // this screen's lock.
      if(e.getAction() == 0) {
         int x = (int)e.getX();
         int y = (int)e.getY();
         synchronized(this) {
            InputBuffer.enqueueA(x, y);
         }
      } else if(e.getAction() == 2) {
         int x = (int)e.getX();
         int y = (int)e.getY();
         synchronized(this) {
            InputBuffer.enqueueB(x, y);
         }
      } else if(e.getAction() == 1) {
         int x = (int)e.getX();
         int y = (int)e.getY();
         synchronized(this) {
            InputBuffer.enqueueC(x, y);
         }
      }

      return false;
   }
}
