/*
 * Drains the GameEngine.gems event queue once per call, turning each entry into sounds, screen
 * shake, coin changes, a scene change or spawns on SpritePool.enemies[0]. Only entries of kind 40
 * do anything; within them the column field selects the effect. bonus and count are passed through
 * to spawn, and some cases add row and score. When the loop ends the queue is cleared, so every
 * event is handled in exactly one call.
 */
package com.game.DragonGem.gameplay;

import com.game.DragonGem.GameEngine;
import com.game.DragonGem.GemInfo;
import com.game.DragonGem.enemy.SpritePool;
import com.game.DragonGem.board.Board;
import com.game.DragonGem.tables.GameState;

public class EventDispatcher
{
    public EventDispatcher()
    {
    }

    public static void processEvents()
    {
        int len = GameEngine.gems.getCount();
        // the queue may grow while events are handled, so its size is read again each pass
        for (int i = 0; i < len; len = GameEngine.gems.getCount(), i++)
        {
            GemInfo info = GameEngine.gems.getGem(i);
            int kind = info.getKind();
            int column = info.getColumn();
            int row = info.getRow();
            // score is read as a long but passed to spawn cast to int.
            long score = info.getScore();
            int bonus = info.getBonus();
            int count = info.getCount();
            switch (kind)
            {
				case 40:
					switch (column)
					{
					case 44: 
						SoundManager.queue(16);
						GameLogic.startShake();
						SpritePool.enemies[0].spawn(3, bonus, count, 0, 0);
						break;
					case 45: 
						SoundManager.queue(6);
						SpritePool.enemies[0].spawn(4, bonus, count, 0, 0);
						break;
					case 46: 
						SoundManager.queue(5);
						SpritePool.enemies[0].spawn(5, bonus, count, row, (int)score);
						break;
					case 47: 
						SoundManager.queue(5);
						SpritePool.enemies[0].spawn(6, bonus, count, row, (int)score);
						break;
					case 48: 
						SpritePool.enemies[0].spawn(2, bonus, count, row, 0);
						break;
					case 49: 
						SoundManager.queue(11);
						SpritePool.enemies[0].spawn(7, bonus, count, 0, 0);
						// Case 49 spawns three type-7 sprites that differ only in the fourth
						// argument, 0, 1 and 2.
						SpritePool.enemies[0].spawn(7, bonus, count, 1, 0);
						SpritePool.enemies[0].spawn(7, bonus, count, 2, 0);
						break;
					
					case 50: 
						SoundManager.queue(10);
						SpritePool.enemies[0].spawn(8, bonus, count, row, (int)score);
						break;
					case 51: 
						SoundManager.queue(18);
						SpritePool.enemies[0].spawn(9, bonus, count, row, (int)score);
						break;
					case 52: 
						SoundManager.queue(17);
						SpritePool.enemies[0].spawn(10, bonus, count, row, (int)score);

						// Results 0, 1 and 2 give one, two and three type-11 spawns, counting the
						// spawn after the switch, because case 2 falls through into case 1. A
						// result outside 0..2 would reach continue, which skips that spawn and
						// moves on to the next event.
						switch(GameLogic.randomBelow(3))
						{
							case 0:
							break;

							case 2:
							SpritePool.enemies[0].spawn(11,bonus,count,row,(int)score);

							case 1:
							SpritePool.enemies[0].spawn(11,bonus,count,row,(int)score);

							break;

							default:
							continue;
						}
						SpritePool.enemies[0].spawn(11,bonus,count,row,(int)score);
					
						
						break;
					case 53: 
						// Coin events act only in mode 6. The amount goes to pendingCoins, which
						// StatusPanel later moves into coins.
						if (GameState.mode != 6) 
							break;
						GameState.pendingCoins += row;

						SpritePool.enemies[0].spawn(15, bonus, count, row, 0);
						break;
					case 54:
						SoundManager.queue(9);
						SpritePool.enemies[0].spawn(12, 240, 400, bonus, count);
						break;
					
					case 55: 
						SoundManager.queue(15);
						SpritePool.enemies[0].spawn(13, bonus, count, 0, 0);
						break;
					
					case 56: 
						// Board.restarting is checked before it is set, so repeated 56 events
						// spawn type 14 at most once while the flag stays set.
						if (GameState.mode != 6 || Board.restarting)
							break;
						Board.restarting = true;
						SoundManager.queue(12);
						SpritePool.enemies[0].spawn(14, 240, 400, bonus, count);
						break;
					
					case 57:
						GameLogic.setScene(2);
						break;

					case 58:
						SpritePool.enemies[0].spawn(17, bonus, count, 0, 0);
						break;
					// The three sprites shift bonus and count by 16 in opposite directions; bonus
					// 100 and count 200 give (100,200), (116,184) and (84,216). With no break, the
					// case falls into default, which only breaks.
					case 60: 
							SpritePool.enemies[0].spawn(18, bonus, count, 0, 0);
							SpritePool.enemies[0].spawn(18, bonus+16, count-16, 0, 0);
							SpritePool.enemies[0].spawn(18, bonus-16, count+16, 0, 0);
					default: 
						break;
					case 62: 
						if (GameState.mode != 6) 
							break;
						SoundManager.queue(4);
						// Each unit of row is worth 50 coins; row 3 adds 150 to pendingCoins.
						GameState.pendingCoins += row * 50;
						SpritePool.enemies[0].spawn(16, 240, 400, row, 0);
						break;
					
					case 63: 
						SpritePool.enemies[0].spawn(1, -64, 360, 0, 0);
						break;
					}
					break;
					
                default:
                    break;
            }
        }

        // Because len is re-read on every pass, events queued while handling are also processed
        // before this clear.
        GameEngine.gems.clear();
    }
}
