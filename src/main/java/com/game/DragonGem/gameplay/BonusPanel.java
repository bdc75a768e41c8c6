/*
 * Draws the level-complete bonus panel and schedules an interstitial ad against a counter kept in
 * GameState. init() must run before drawBonus(), because it records whether the next level is
 * unlocked and resets the ad flags. Unless the counter is one short of the timeout, init()
 * requests the ad at once. In the one-short case, drawBonus() shows it after a delay while it
 * draws two backgrounds and two or three buttons through PulseMarker.
 */
package com.game.DragonGem.gameplay;

import com.game.DragonGem.tables.GameData;
import com.game.DragonGem.tables.GameState;
import com.games.MoreGames.API.AdConfig;
import com.games.MoreGames.API.AdController;
import com.dalretec.gbd.Engine;

public class BonusPanel {
    private static boolean nextLevelOpen;
    private static boolean adShown;
    private static float adWait;

    public static void init() {
        nextLevelOpen = GameData.isLevelOpen(GameState.stage, GameState.levelIndex + 1);
        adWait = 0.0F;
        adShown = false;
        GameState.adTimeout = AdConfig.getTimeout();
        // Resetting once the counter reaches the timeout keeps it below the timeout; with a
        // timeout of 3 and a count of 3, the count becomes 0.
        if (GameState.adCount >= GameState.adTimeout)
            GameState.adCount = 0;
        // When the count is one below the timeout (2 with a timeout of 3), the ad is left to
        // drawBonus; otherwise it is requested now. The counter only advances when AdController
        // reports ready, but adShown is set either way.
        if (GameState.adCount + 1 != GameState.adTimeout) {
            AdController.showAds();
            if (AdController.isReady())
                GameState.adCount++;
            adShown = true;
        }
    }

    public static void drawBonus() {
        GameLogic.requestRedraw();
        Engine.graphics.drawSprite(425, 240, 380, 6);
        Engine.graphics.drawSprite(570, 240, 270, 6);
        // With the next level open, buttons 102, 107 and 6 are stacked at y 355, 425 and 495;
        // otherwise only 102 and 6 are drawn, at 370 and 460. A press is recorded in
        // PulseMarker.target.
        if (nextLevelOpen) {
            PulseMarker.drawPulseAndTrigger(102, 571, 574, 240, 355, 6, true);
            PulseMarker.drawPulseAndTrigger(107, 572, 574, 240, 425, 6, true);
            PulseMarker.drawPulseAndTrigger(6, 573, 574, 240, 495, 6, true);
        } else {
            PulseMarker.drawPulseAndTrigger(102, 571, 574, 240, 370, 6, true);
            PulseMarker.drawPulseAndTrigger(6, 573, 574, 240, 460, 6, true);
        }
        if (GameState.adCount + 1 == GameState.adTimeout && !adShown) {
            adWait += GameLogic.scaleInt(1);
            // The delayed ad fires after 60 scaled ticks, and only once per init because
            // adShown is set.
            if (adWait >= 60F) {
                AdController.showAds();
                if (AdController.isReady())
                    GameState.adCount++;
                adShown = true;
            }
        }
    }
}
