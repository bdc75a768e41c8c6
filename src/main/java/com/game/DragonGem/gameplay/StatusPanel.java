/*
 * Draws the top HUD in every mode except 10: a panel, the stage and level, the coins and the best
 * score. It also moves earned coins into the total. Events add coins to GameState.pendingCoins;
 * drawing the coin counter moves part of them each frame, while collectPendingCoins moves the
 * whole remainder at once.
 */
package com.game.DragonGem.gameplay;

import com.game.DragonGem.tables.GameState;
import com.game.DragonGem.tables.ResourceIds;
import com.dalretec.gbd.Engine;

public class StatusPanel
{
    public StatusPanel()
    {
    }

    public static void drawHud()
    {
        if (GameState.mode != 10)
        {
            Engine.graphics.drawSprite(122, 0, 0, 3);
            drawLevel();
            drawCoins();
            drawBestScore();
        }
    }

    public static void collectPendingCoins()
    {
        GameState.coins += GameState.pendingCoins;
        GameState.pendingCoins = 0;
    }

    private static void drawLevel()
    {
        Engine.graphics.drawSprite(123, 58, 28, 4);
        Engine.graphics.drawSprite(125, 58, 18, 4);
        // stage indexes hudDigitIds directly, so it must stay within that table. Stage 2 with
        // levelIndex 4 shows digit 2, table entry 10, then 5.
        Engine.graphics.drawSprite(ResourceIds.hudDigitIds[GameState.stage], 34, 34, 4);
        Engine.graphics.drawSprite(ResourceIds.hudDigitIds[10], 48, 34, 4);
        // The displayed level is one-based, while GameState.levelIndex counts from zero.
        GameLogic.drawNumber(GameState.levelIndex + 1, 64, 34, 13, 2, 1, ResourceIds.hudDigitIds, 4);
    }

    private static void drawCoins()
    {
        // The roll-up runs inside drawing, so coins only count up on frames where the HUD is
        // drawn, that is, outside mode 10.
        rollUpCoins();
        Engine.graphics.drawSprite(124, 184, 28, 4);
        Engine.graphics.drawSprite(127, 184, 18, 4);
        GameLogic.drawNumber(GameState.coins, 184, 34, 13, 1, 5, ResourceIds.hudDigitIds, 4);
    }

    private static void rollUpCoins()
    {
        // The step comes from countUpStep over pendingCoins; whatever is moved is taken back
        // out, so the sum of coins and pendingCoins stays the same.
        int move = GameLogic.countUpStep(0, GameState.pendingCoins);
        GameState.coins += move;
        GameState.pendingCoins -= move;
    }

    private static void drawBestScore()
    {
        Engine.graphics.drawSprite(124, 327, 28, 4);
        Engine.graphics.drawSprite(126, 327, 18, 4);
        // The best score uses the same digit table and layout arguments as the coin counter, only
        // at x 327.
        GameLogic.drawNumber(GameState.bestScore, 327, 34, 13, 1, 5, ResourceIds.hudDigitIds, 4);
    }
}
