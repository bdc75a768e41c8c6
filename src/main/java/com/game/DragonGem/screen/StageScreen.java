/*
 * Runs a play session. startStage or retry prepares the screen and fades in a background chosen by
 * stage and level. Each update runs the work for the current GameState.mode, then the shared HUD,
 * button, effect and event steps. Mode 1 fully resets and initialises the board, mode 2 restarts
 * it without init, mode 6 updates the board and mode 9 pauses the timer under an overlay of
 * buttons. Button ids from PulseMarker.lastTarget change the mode, the level or the requested
 * screen, and the back key is turned into the id that fits the current mode.
 */
package com.game.DragonGem.screen;

import com.game.DragonGem.GameEngine;
import com.game.DragonGem.InputHandler;
import com.game.DragonGem.board.Board;
import com.game.DragonGem.enemy.SpritePool;
import com.game.DragonGem.gameplay.BonusPanel;
import com.game.DragonGem.gameplay.BonusTimer;
import com.game.DragonGem.gameplay.EventDispatcher;
import com.game.DragonGem.gameplay.GameTimer;
import com.game.DragonGem.gameplay.GameLogic;
import com.game.DragonGem.gameplay.Highlight;
import com.game.DragonGem.gameplay.InputBuffer;
import com.game.DragonGem.gameplay.PulseMarker;
import com.game.DragonGem.gameplay.ResultScreen;
import com.game.DragonGem.gameplay.SoundManager;
import com.game.DragonGem.gameplay.StatusPanel;
import com.game.DragonGem.tables.GameState;
import com.games.MoreGames.API.AdController;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.transition.TransitionType;
import com.dalretec.gbd.utils.FrameTimer;

/**
 * Play screen; GameState.mode picks which per-frame work runs.
 */
public class StageScreen implements InputHandler
{
	/**
	 * The row is stage-1 and the column is levelIndex/33%4; in each row, column 3 repeats the
	 * texture of column 2.
	 */
	private static final String[][] sceneTextures={
	{"scene1.tex","scene2.tex","scene3.tex","scene3.tex"},
	{"scene4.tex","scene5.tex","scene6.tex","scene6.tex"},
	{"scene7.tex","scene8.tex","scene9.tex","scene9.tex"}
	};
	
	/**
	 * One board serves the whole screen and is reused across restarts: init runs only in mode 1,
	 * while mode 2 only calls startGame again.
	 */
	private Board stageData=new Board();
	
	private void resetStageState()
	{
		GameState.frameCount=0;
		GameState.coins=0;
		GameState.pendingCoins=0;
		// The best score is loaded for the current levelIndex, so a level change shows up at the
		// next mode 1 reset.
		GameState.bestScore=com.game.DragonGem.tables.GameData.getBestScore(GameState.levelIndex);
	}

	private void updateTransition()
	{
		if(GameState.currentScreen!=GameState.nextScreen)
		{
			// 2: fading out
			if(GameState.fadeState!=2) fadeOutStage();
			if(GameState.fadeOutDone) GameEngine.scene.showScreen(GameState.nextScreen);
		}
	}


	private void fadeInStage()
	{
		// For example, levelIndex 70 gives 70/33 = 2 and 2%4 = 2, so stage 2 loads scene6.tex. The
		// stage must be 1 to 3, or the row index falls outside the array.
		int i=GameState.levelIndex/33%4;
		int j=GameState.stage-1;
		Engine.graphics.loadBackground(sceneTextures[j][i],0,0);
		Engine.graphics.startTransition(TransitionType.FadeInFromBlack,0,0.3f);
		GameState.fadeState=1;
	}

	private void fadeOutStage()
	{
		Engine.graphics.startTransition(TransitionType.FadeOutToBlack,0,0.3f);
		GameState.fadeState=2;
	}

	private void updateStage()
	{
		synchronized(this) { InputBuffer.snapshot(); }
		GameLogic.updateFrameTiming();
		switch(GameState.mode)
		{
			case 1:
			//播放
				AdController.getAd().hideAd();
				com.game.DragonGem.enemy.SpritePool.resetAll();
				resetStageState();
				stageData.init();
				stageData.startGame();
				GameTimer.resetTimer();
				// After the full reset the board waits in mode 5 with the timer paused.
				GameLogic.setScene(5);
				break;
			case 2:
				// Board.restarting decides whether play resumes at once in mode 6 or waits in mode
				// 5.
				if(Board.restarting) GameLogic.setScene(6);
				else GameLogic.setScene(5);
				AdController.getAd().hideAd();
				com.game.DragonGem.enemy.SpritePool.resetAll();
				stageData.startGame();
				break;
			case 5:
				GameTimer.pauseTimer();
				break;
			case 6:
				AdController.getAd().hideAd();
				stageData.update();
				break;
			case 9:
				AdController.getAd().showAd();
				GameTimer.pauseTimer();
				FrameTimer.setDelta(0.0f);
				GameLogic.requestRedraw();
				break;
			case 10:
				AdController.getAd().hideAd();
				ResultScreen.update();
				break;
			case 11:
				AdController.getAd().showAd();
				BonusPanel.drawBonus();
				break;
			case 13:
				BonusTimer.showBonusItems();
				break;
		}
		GameLogic.updateWave(0.2f,0.001f);
		StatusPanel.drawHud();
		GameTimer.updateIfPlaying();
		drawStageButtons();
		handleEvents();
		Highlight.draw();
		SoundManager.playQueued();
		GameLogic.updateShake();
		GameLogic.drawRedrawTiles();
		SpritePool.updateAll();
		EventDispatcher.processEvents();
		// This runs after handleEvents, so the id it triggers is handled on the following frame.
		handleBackKey();
		clearFlags();
		onIdle();
		updateTransition();
	}

	private void onIdle()
	{
		
	}

	private void clearFlags()
	{
		// A retry request during mode 6 opens mode 9. Both flags are cleared on every frame
		// whether used or not, so a request lasts one frame.
		if(GameState.retryRequested&&GameState.mode==6) GameLogic.setScene(9);
		GameState.retryRequested=false;
		GameState.exitRequested=false;
	}

	private void handleBackKey()
	{
		// onKeyDown sets this for the back key, and the id fired matches the button of that mode.
		// For example, back in mode 6 fires 100, which handleEvents turns into mode 9; modes
		// without a case ignore it.
		if(InputBuffer.wasEnabled())
		{
			switch(GameState.mode)
			{
				case 6:
					PulseMarker.trigger(100);
					break;
				case 9:
					PulseMarker.trigger(101);
					break;
				case 10:
					PulseMarker.trigger(6);
					break;
				case 11:
					PulseMarker.trigger(6);
					break;
				case 13:
					PulseMarker.trigger(202);
					break;
			}
		}
	}

	private void drawStageButtons()
	{
		if(GameState.mode==6)
		{
			// Button 100 gets true only in mode 6, and every other mode draws it with false.
			PulseMarker.drawPulseAndTrigger(100,419,420,440,28,3,true);
		}
		else
		{
			PulseMarker.drawPulseAndTrigger(100,419,420,440,28,3,false);
		}
		if(GameState.mode==9)
		{
			// In mode 9 the overlay draws buttons 101, 102, 6 and 5 and both toggles, all on layer
			// 6.
			Engine.graphics.drawSprite(425,240,370,6);
			PulseMarker.drawPulseAndTrigger(101,421,424,240,270,6,true);
			PulseMarker.drawPulseAndTrigger(102,422,424,240,350,6,true);
			PulseMarker.drawPulseAndTrigger(6,423,424,240,430,6,true);
			GameLogic.drawMusicToggle(325,504,6,true);
			GameLogic.drawSoundToggle(240,504,6,true);
			PulseMarker.drawPulseAndTrigger(5,415,418,155,504,6,true);
		}
	}

	private void handleEvents()
	{
		PulseMarker.tick();
		switch(PulseMarker.lastTarget)
		{
			case 6:
				// Id 6 comes from the overlay, or from the back key in modes 10 and 11, and
				// requests screen 10.
				GameLogic.setNextScreen(10);
				break;
			case 7:
				GameLogic.toggleSound();
				break;
			case 8:
				GameLogic.toggleMusic();
				break;
			case 100:
				if(GameState.mode==6) GameLogic.setScene(9);
				break;
			case 101:
				// Either way the mode becomes 6.
				if(GameState.mode==10) GameLogic.setScene(6);
				GameLogic.setScene(6);
				break;
			case 102:
				// Going back to mode 1 reinitialises the board and resets coins and sprites.
				GameLogic.setScene(1);
				break;
			case 105:
				GameState.levelIndex++;
				// For example, if getMaxLevel returns 100, advancing from 98 to 99 requests screen
				// 13. A smaller index replays from mode 1 with the new level.
				if(GameState.levelIndex==com.game.DragonGem.tables.GameData.getMaxLevel(GameState.stage)-1)
				{
					GameLogic.setNextScreen(13);
				}
				else
				{
					GameLogic.setScene(1);
				}
				break;
			case 106:
				Board.inputLocked=true;
				break;
			case 107:
				// This advances the level without the last-level check that id 105 applies.
				GameState.levelIndex++;
				GameLogic.setScene(1);
				break;
			case 201:
				// Rating answers 1 and 3 are saved before returning to mode 10, and 201 also opens
				// the rating page.
				com.game.DragonGem.tables.GameData.setRatingAnswer(1);
				com.game.DragonGem.tables.GameData.save();
				GameLogic.openRatingPage();
				GameLogic.setScene(10);
				break;
			case 202:
				GameLogic.setScene(10);
				break;
			case 203:
				com.game.DragonGem.tables.GameData.setRatingAnswer(3);
				com.game.DragonGem.tables.GameData.save();
				GameLogic.setScene(10);
				break;
			case 5:
				// Help opened during play uses selection (4,0), while startStage uses (4,1) for
				// the first level of stage 1.
				HelpScreen.setSelection(4,0);
				GameLogic.setNextScreen(11);
				break;
			case 17:
				stageData.showHint();
				break;
		}
		// The id is cleared so that each press is handled once.
		PulseMarker.lastTarget=-1;
	}

	@Override
	public void update(float delta)
	{
		updateStage();
	}

	/**
	 * Back is only recorded here; handleBackKey turns it into a button trigger on the next frame.
	 */
	@Override
	public boolean onKeyDown(int code,android.view.KeyEvent event)
	{
		boolean flag=true;
		switch(code)
		{
			case android.view.KeyEvent.KEYCODE_BACK:
				InputBuffer.setEnabled(true);
				break;
			default:
				flag=false;
				break;
		}
		return flag;
	}

	@Override
	public boolean onKeyUp(int keyCode,android.view.KeyEvent event)
	{
		return false;
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent event)
	{
		int x, y;
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            x = (int) event.getX();
            y = (int) event.getY();
            synchronized (this) {
                InputBuffer.enqueueA(x, y);
            }

        } else if (event.getAction() == android.view.MotionEvent.ACTION_MOVE) {
            x = (int) event.getX();
            y = (int) event.getY();
            synchronized (this) {
                InputBuffer.enqueueB(x, y);
            }

        } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            synchronized (this) {
                InputBuffer.enqueueC(x, y);
            }
        }
		return false;
    }
	
	public void retry()
	{
		// Unlike startStage, retry keeps the current mode. It only clears the flags and input,
		// then fades the background in again.
		GameState.currentScreen=GameState.nextScreen;
		GameState.retryRequested=false;
		GameState.exitRequested=false;
		InputBuffer.reset();
		fadeInStage();
	}
	
	
	public boolean startStage()
	{
		// Matching currentScreen to nextScreen stops updateTransition from fading out at once.
		GameState.currentScreen=GameState.nextScreen;
		GameState.retryRequested=false;
		GameState.exitRequested=false;
		GameLogic.setScene(1);
		InputBuffer.reset();
		SpritePool.resetAll();
		SoundManager.playBgm(false);
		// For stage 1 level 0, screen 11 is shown straight away without a fade-in, and false marks
		// that the stage was not faded in.
		if(GameState.stage==1&&GameState.levelIndex==0)
		{
			HelpScreen.setSelection(4,1);
			GameEngine.scene.showScreen(11);
			return false;
		}
		else
		{
			fadeInStage();
			return true;
		}
	}
}
