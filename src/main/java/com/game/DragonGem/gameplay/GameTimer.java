/*
 * Runs the per-round countdown in wall-clock milliseconds. resetTimer picks the round length from
 * stage and level. updateIfPlaying runs each frame outside mode 10 to age the clock, draw the bar
 * and stop the board at zero. Elapsed time is now minus startTime, so pausing and freezing both
 * work by moving startTime forward rather than stopping a counter. The paused, flashing and
 * flashWarn flags are cleared at the end of each update, so pauseTimer affects only the update in
 * the same frame.
 */
package com.game.DragonGem.gameplay;

import com.game.DragonGem.board.Board;
import com.game.DragonGem.tables.GameState;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.g2d.ImageInfo;

public class GameTimer {
   private static float progress = 0.0F;
   private static boolean paused = false;
   private static boolean flashing = false;
   private static boolean flashWarn = false;
   private static long startTime = 0L;
   private static long freezeTime = 0L;
   private static long totalDuration = 0L;
   private static long now = 0L;
   private static long elapsed = 0L;
   private static long remaining = 0L;
   private static long warnTicks = 0L;
   private static long runningTime = 0L;
   private static long lastTick = 0L;

   public static void resetTimer() {
      warnTicks = 0L;
      runningTime = 0L;
      switch(GameState.stage) {
      case 1:
         // The round length drops 300 ms per level; at level 100 on stage 1 it is 330000 -
         // 30000 = 300000 ms. Other stage values keep the previous length.
         totalDuration = 330000 - GameState.levelIndex * 300;
         break;
      case 2:
         totalDuration = 300000 - GameState.levelIndex * 300;
         break;
      case 3:
         totalDuration = 288000 - GameState.levelIndex * 300;
         break;
      case 4:
         totalDuration = 240000 - GameState.levelIndex * 300;
      }

      restartTimer();
   }

   /**
    * Backdates the start by the full duration so elapsed equals totalDuration and progress reads
    * 0.
    */
   public static void setStartToDeadline() {
      freezeTime = 0L;
      startTime = System.currentTimeMillis() - totalDuration;
      lastTick = System.currentTimeMillis();
   }

   public static void restartTimer() {
      freezeTime = 0L;
      startTime = System.currentTimeMillis();
      lastTick = System.currentTimeMillis();
   }

   public static void updateIfPlaying() {
      if(GameState.mode != 10) {
         consumeFreezeTick();
         updateProgress();
         updateWarningFlash();
         drawTimerBar();
         stopBoardOnTimeout();
         paused = false;
         flashing = false;
         flashWarn = false;
      }

   }

   public static void pauseTimer() {
      paused = true;
   }

   /**
    * Adds one 36th of the round length: 300000 ms banks 8333 ms. consumeFreezeTick then spends it
    * at 500 ms per frame step.
    */
   public static void extendFreeze() {
      if(!Board.stopped) {
         freezeTime += totalDuration / 12L / 3L;
      }

   }

   /**
    * Reads remaining from the last updateProgress. The warning covers whole seconds 26 to 29 and
    * anything under 10, including negative remaining time, but never while freeze time is banked.
    */
   public static boolean isInWarning() {
      boolean result = false;
      if(freezeTime == 0L) {
         int seconds = (int)(remaining / 1000L);
         if(seconds < 30 && seconds > 25 || seconds < 10) {
            result = true;
         }
      }

      return result;
   }

   public static float getProgress() {
      return progress;
   }

   /**
    * Treats the gap since lastTick as paused time, moving startTime forward so the remaining time
    * is unchanged.
    */
   public static void tickTimer() {
      paused = true;
      stampNow();
      accumulateTime();
      paused = false;
   }

   /**
    * With 100000 ms left of 300000, progress is 0.333. Past the deadline, startTime is re-pinned
    * each frame so progress stays exactly 0. Freeze ticks can push startTime past now, making
    * progress exceed 1; that case restarts the timer at full.
    */
   private static void updateProgress() {
      stampNow();
      accumulateTime();
      elapsed = now - startTime;
      remaining = totalDuration - elapsed;
      progress = (float)remaining / (float)totalDuration;
      if(progress < 0.0F) {
         progress = 0.0F;
         setStartToDeadline();
      }

      if(progress > 1.0F) {
         progress = 1.0F;
         restartTimer();
      }

   }

   private static void stampNow() {
      now = System.currentTimeMillis();
   }

   /**
    * Paused time moves startTime forward so no time is lost; otherwise the gap only goes into
    * runningTime.
    */
   private static void accumulateTime() {
      if(!paused) {
         runningTime += now - lastTick;
         lastTick = now;
      } else {
         startTime += now - lastTick;
         lastTick = now;
      }

   }

   /**
    * In mode 6, each frame step spends 500 ms of banked freeze and moves startTime forward by the
    * same amount. Remaining time therefore grows while frozen. flashWarn is set on ticks 5 to 7 of
    * every 8.
    */
   private static void consumeFreezeTick() {
      if(GameState.mode == 6 && freezeTime != 0L) {
         freezeTime -= GameLogic.scaleInt(500);
         startTime += GameLogic.scaleInt(500);
         if(freezeTime < 0L) {
            freezeTime = 0L;
         }

         if(GameState.tickCount % 8 > 4) {
            flashWarn = true;
         }
      }

   }

   /**
    * Called only during a warning, so the 10-second test limits the sound to the 26 to 29 second
    * band. Sound 13 is queued once warnTicks passes 24, at about 25 steps.
    */
   private static void tickWarnFlash() {
      if((int)(remaining / 1000L) >= 10) {
         warnTicks += GameLogic.scaleInt(1);
         if(warnTicks > 24L) {
            warnTicks = 0L;
            SoundManager.queue(13);
         }
      }

   }

   private static void drawTimerBar() {
      Engine.graphics.drawSprite(118, 76, 680, 5);
      int barImage;
      if(flashWarn) {
         barImage = 120;
      } else {
         barImage = 119;
      }

      // the bar image is clipped to the share of time that is left
      ImageInfo barSprite = Engine.graphics.getImage(barImage);
      // With progress 0.25 and a 400 px image, clipWidth is 300 and the leftmost 100 px are drawn.
      float clipWidth = barSprite.getWidth() * (1.0F - progress);
      Engine.graphics.drawImageRegion(barImage, 76.0F, 680.0F, 5, barSprite.getSrcX(), barSprite.getSrcY(), barSprite.getAnchorX(), barSprite.getAnchorY(), (int)(barSprite.getWidth() - clipWidth), barSprite.getHeight(), 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
      if(flashing) {
         Engine.graphics.drawSprite(121, 76, 680, 5);
      }

   }

   private static void stopBoardOnTimeout() {
      // Fires once: setting Board.stopped keeps it from repeating. It waits while freeze is
      // banked, while Board.quiet is set, or when pauseTimer was called this frame.
      if(GameState.mode == 6 && !Board.stopped && !Board.quiet && !paused && progress == 0.0F && freezeTime == 0L) {
         Board.setStopped(true);
      }

   }

   private static void updateWarningFlash() {
      if(GameState.mode == 6 && isInWarning()) {
         // flashing is set on ticks 9 to 15 of every 16, so the overlay blinks.
         if(GameState.tickCount % 16 > 8) {
            flashing = true;
         }

         tickWarnFlash();
      }

   }
}
