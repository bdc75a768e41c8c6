/*
 * Tracks wall-clock time since resetBonusTimer. Once 30 whole minutes have passed, it switches the
 * game to scene 13, at most once per reset. showBonusItems requests a tile redraw, then draws a
 * backdrop sprite and three pulse triggers with ids 201 to 203.
 */
package com.game.DragonGem.gameplay;

import com.game.DragonGem.tables.GameData;
import com.game.DragonGem.tables.GameState;
import com.dalretec.gbd.Engine;

public class BonusTimer {
   private static long startMillis;
   private static boolean bonusShown;

   /**
    * Fires once per resetBonusTimer, after 30 minutes, and never for rating answers 1 or 3.
    */
   public static boolean checkBonusDue() {
      boolean result = false;
      if(!bonusShown && GameData.ratingAnswer != 1 && GameData.ratingAnswer != 3) {
         long now = System.currentTimeMillis();
         // Whole minutes come from integer division, so 1799999 ms gives 29 and the check waits
         // for 1800000. Before any reset, startMillis is 0, so the first check is due at once.
         long minutesSince = (now - startMillis) / 60000L;
         if(minutesSince >= 30L) {
            bonusShown = true;
            GameLogic.setScene(13);
            result = true;
         }
      }

      return result;
   }

   public static void resetBonusTimer() {
      startMillis = System.currentTimeMillis();
      bonusShown = false;
   }

   public static void showBonusItems() {
      GameState.redrawPending = true;
      Engine.graphics.drawSprite(576, 240, 380, 6);
      PulseMarker.drawPulseAndTrigger(201, 577, 580, 130, 480, 6, true);
      PulseMarker.drawPulseAndTrigger(202, 578, 580, 240, 480, 6, true);
      PulseMarker.drawPulseAndTrigger(203, 579, 580, 350, 480, 6, true);
   }
}
