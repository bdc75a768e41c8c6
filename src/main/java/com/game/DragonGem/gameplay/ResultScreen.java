/*
 * Drives the end-of-round result screen, started through GameLogic.setScene(10), as a four-stage
 * animation advanced by update each frame. initResults scores the round once: the time left is
 * worth up to 50000 points and collected coins are added on top. It then grades stars, saves the
 * result and may show an ad. Stage 1 reveals the rows, stage 2 counts the bonuses into the total,
 * and stage 3 spawns one star effect per earned star. Stage 4 shows the buttons and, on the last
 * slot of the ad cycle, a delayed ad.
 */
package com.game.DragonGem.gameplay;

import com.game.DragonGem.GameEngine;
import com.game.DragonGem.tables.GameData;
import com.game.DragonGem.tables.GameState;
import com.game.DragonGem.tables.ResourceIds;
import com.games.MoreGames.API.AdConfig;
import com.games.MoreGames.API.AdController;
import com.dalretec.gbd.Engine;

public class ResultScreen {
   private static int stage = 0;
   private static int stageTimer = 0;
   private static int blinkTimer = 0;
   private static int previousBest = 0;
   private static int timeBonus = 0;
   private static int coinBonus = 0;
   private static int totalScore = 0;
   private static int targetScore = 0;
   private static int starCount = 0;
   private static int starsShown = 0;
   /**
    * Scores needed for 2 and 3 stars; index 0 is not read.
    */
   private static final int[] starThresholds = new int[]{0, 35000, 55000};
   /**
    * Horizontal offsets of the three star slots from x 240.
    */
   private static final int[] starSlotX = new int[]{-100, 0, 100};

   public static void start() {
      initResults();
   }

   private static void setStage(int newStage) {
      stageTimer = 0;
      stage = newStage;
   }

   public static void update() {
      updateScreen();
   }

   public static void initResults() {
      starsShown = 0;
      setStage(1);
      previousBest = GameState.bestScore;
      // Full time left gives 50000 and half gives 25000. Coins are collected first so that
      // GameState.coins includes pending ones.
      timeBonus = (int)(GameTimer.getProgress() * 50000.0F);
      StatusPanel.collectPendingCoins();
      coinBonus = GameState.coins;
      totalScore = 0;
      // For example, 25000 time plus 12000 coins is 37000. That is below 55000 but not 35000, so
      // it earns 2 stars; anything below 35000 earns 1.
      targetScore = timeBonus + coinBonus;
      starCount = 3;
      if(targetScore < starThresholds[2]) {
         starCount = 2;
      }

      if(targetScore < starThresholds[1]) {
         starCount = 1;
      }

      if(starCount > 3) {
         starCount = 3;
      }

      if(starCount < 1) {
         starCount = 1;
      }

      GameData.recordScore(GameState.levelIndex, targetScore, starCount);
      GameData.save();
      adWait = 0;
      adShown = false;
      GameState.adTimeout = AdConfig.getTimeout();
      // Wraps the counter when the timeout drops to or below it, so count 5 with timeout 4 becomes
      // 0.
      if(GameState.adCount >= GameState.adTimeout) {
         GameState.adCount = 0;
      }

      // Ads are shown now except on the last slot of the cycle, which is left for showDelayedAd
      // once the buttons appear.
      if(GameState.adCount + 1 != GameState.adTimeout) {
         AdController.showAds();
         // adCount advances only when the controller reports ready. adShown is set either way,
         // which keeps showDelayedAd from showing a second ad.
         if(AdController.isReady()) {
            ++GameState.adCount;
         }

         adShown = true;
      }

   }

   /**
    * Draws the backdrop and runs the current stage's logic. It then draws the rows, star slots and
    * buttons, each gated by stage.
    */
   public static void updateScreen() {
      GameLogic.requestRedraw();
      Engine.graphics.drawSprite(486, 240, 350, 6);
      switch(stage) {
      case 1:
         animateIntro();
         break;
      case 2:
         animateTally();
         break;
      case 3:
         animateStars();
         break;
      case 4:
         animateHold();
         showDelayedAd();
      }

      drawTitle();
      drawScores();
      drawStarSlots();
      drawButtons();
   }

   private static void animateIntro() {
      stageTimer += GameLogic.scaleInt(1);
      if(stageTimer > 24) {
         setStage(2);
      }

   }

   /**
    * After a 32-step pause, each frame moves countUpStep-sized chunks from both bonuses into
    * totalScore, capped so neither bonus goes below 0; 50000 moves 1112 per step. Flag A moves the
    * rest at once. Once both bonuses are empty, stage 3 follows when stageTimer reaches 48.
    */
   private static void animateTally() {
      if(stageTimer < 32) {
         stageTimer += GameLogic.scaleInt(1);
      } else {
         int timeStep = GameLogic.countUpStep(0, timeBonus);
         if(timeStep > timeBonus) {
            timeStep = timeBonus;
         }

         totalScore += timeStep;
         timeBonus -= timeStep;
         int bonusStep = GameLogic.countUpStep(0, coinBonus);
         if(bonusStep > coinBonus) {
            bonusStep = coinBonus;
         }

         totalScore += bonusStep;
         coinBonus -= bonusStep;
         if(InputBuffer.peekFlagA()) {
            totalScore += timeBonus;
            timeBonus = 0;
            totalScore += coinBonus;
            coinBonus = 0;
         }

         if(timeBonus != 0 || coinBonus != 0) {
            blinkTimer += GameLogic.scaleInt(1);
            if(blinkTimer > 3) {
               blinkTimer = 0;
               // Sound 7 ticks every 4 steps while either bonus is still counting.
               SoundManager.queue(7);
            }
         }

         if(timeBonus == 0 && coinBonus == 0) {
            if(stageTimer < 48) {
               stageTimer += GameLogic.scaleInt(1);
            } else {
               setStage(3);
            }
         }
      }

   }

   /**
    * Every 33 steps, spawns a star effect at the next slot: x 140, 240 and 340 at y 430. After the
    * last star, it waits until stageTimer reaches 64 before moving to stage 4.
    */
   private static void animateStars() {
      if(starsShown < starCount) {
         stageTimer += GameLogic.scaleInt(1);
         if(stageTimer > 32) {
            stageTimer = 0;
            GameEngine.gems.addGemFull(40, 58, 0, 0, starSlotX[starsShown] + 240, 430);
            ++starsShown;
         }
      } else if(stageTimer < 64) {
         stageTimer += GameLogic.scaleInt(1);
      } else {
         setStage(4);
      }

   }

   private static void animateHold() {
   }

   private static boolean adShown = false;
   private static int adWait = 0;

   /**
    * Runs only for the cycle's last slot, which initResults skipped. It waits 32 steps into stage
    * 4, then shows the ad once.
    */
   private static void showDelayedAd() {
      if(GameState.adCount + 1 == GameState.adTimeout && !adShown) {
         adWait += GameLogic.scaleInt(1);
         if(adWait >= 32) {
            AdController.showAds();
            if(AdController.isReady()) {
               ++GameState.adCount;
            }

            adShown = true;
         }
      }

   }

   private static void drawTitle() {
      Engine.graphics.drawSprite(487, 240, 200, 6);
   }

   private static void drawScores() {
      // In stage 1 the rows appear one at a time at steps 6, 12, 18 and 24; later stages show all
      // four. The bonus rows shrink as the total grows during the tally.
      if(stage != 1 || stageTimer >= 6) {
         Engine.graphics.drawSprite(491, 180, 260, 6);
         // The best score before this round stays on screen and is not part of the tallied total.
         GameLogic.drawNumber(previousBest, 270, 260, 12, 1, 1, ResourceIds.bestScoreDigitIds, 6);
         if(stage != 1 || stageTimer >= 12) {
            Engine.graphics.drawSprite(492, 180, 305, 6);
            GameLogic.drawNumber(timeBonus, 270, 305, 13, 1, 1, ResourceIds.bonusDigitIds, 6);
            if(stage != 1 || stageTimer >= 18) {
               Engine.graphics.drawSprite(493, 180, 340, 6);
               GameLogic.drawNumber(coinBonus, 270, 340, 13, 1, 1, ResourceIds.bonusDigitIds, 6);
               if(stage != 1 || stageTimer >= 24) {
                  Engine.graphics.drawSprite(494, 180, 375, 6);
                  GameLogic.drawNumber(totalScore, 270, 375, 18, 1, 1, ResourceIds.totalScoreDigitIds, 6);
               }

            }
         }
      }
   }

   private static void drawStarSlots() {
      if(stage >= 3) {
         Engine.graphics.drawSprite(490, starSlotX[0] + 240, 430, 6);
         Engine.graphics.drawSprite(490, starSlotX[1] + 240, 430, 6);
         Engine.graphics.drawSprite(490, starSlotX[2] + 240, 430, 6);
      }

   }

   private static void drawButtons() {
      if(stage >= 4) {
         // The buttons pulse with the shared wave value, which changes only when
         // GameLogic.updateWave runs.
         PulseMarker.drawPulseScaled(105, 495, 496, 240, 510, 6, true, GameLogic.getWaveValue(), GameLogic.getWaveValue());
         PulseMarker.drawPulseScaled(102, 498, 499, 140, 560, 6, true, GameLogic.getWaveValue(), GameLogic.getWaveValue());
         PulseMarker.drawPulseScaled(6, 497, 499, 340, 560, 6, true, GameLogic.getWaveValue(), GameLogic.getWaveValue());
      }

   }
}
