/*
 * Runs a menu screen one frame at a time. Each update takes a snapshot of the touch queue,
 * advances the sub-state held in GameState.mode, draws the pulsing buttons and then acts on the
 * button id that PulseMarker reports. A pressed button or the back key stores its id in
 * pendingAction and switches to sub-state 34, where handleAction either picks the next screen or
 * resets the menu. Once a next screen is chosen, updateTransition starts a fade-out, and the
 * screen switch happens when that fade is done. Touch callbacks and the frame update share
 * InputBuffer under this object's monitor.
 */
package com.game.DragonGem.screen;

import com.game.DragonGem.GameEngine;
import com.game.DragonGem.InputHandler;
import com.game.DragonGem.gameplay.GameLogic;
import com.game.DragonGem.gameplay.Highlight;
import com.game.DragonGem.gameplay.InputBuffer;
import com.game.DragonGem.gameplay.PulseMarker;
import com.game.DragonGem.gameplay.SoundManager;
import com.game.DragonGem.tables.GameState;
import com.games.MoreGames.API.AdController;
import com.games.MoreGames.API.AdManager;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.transition.TransitionType;

/**
 * Menu screen driven one frame at a time through update; sub-state 32 starts, 33 idles and 34
 * runs the action stored in pendingAction.
 */
public class MenuScreenA implements InputHandler
{
	/**
	 * drawButtons recomputes this each frame, and it is true only while mode is 33.
	 */
	private boolean selected;
	private int pendingAction;
	private void reset()
	{
		selected=false;
		GameState.frameCount=0;
		// Making currentScreen equal nextScreen keeps updateTransition from starting a fade-out
		// until an action picks a different screen.
		GameState.currentScreen=GameState.nextScreen;
		PulseMarker.reset();
		InputBuffer.reset();
		GameLogic.setScene(32);
	}

	/**
	 * Once a different scene is requested, a fade-out starts only once because fadeState is set to
	 * 2; the switch waits for fadeOutDone.
	 */
	private void updateTransition()
	{
		if(GameState.currentScreen!=GameState.nextScreen)
		{
			// 2: fading out
			if(GameState.fadeState!=2) fadeOut();
			if(GameState.fadeOutDone) GameEngine.scene.showScreen(GameState.nextScreen);
		}
	}

	private void fadeInMenu()
	{
		Engine.graphics.loadBackground("menua.tex",0,0);
		Engine.graphics.startTransition(TransitionType.FadeInFromBlack,0,0.3f);
		GameState.fadeState=1;
	}

	private void fadeOut()
	{
		Engine.graphics.startTransition(TransitionType.FadeOutToBlack,0,0.3f);
		GameState.fadeState=2;
	}

	private void updateMenu()
	{
		AdController.getAd().showAd();
		// This takes the same monitor as onTouchEvent, so on this screen a snapshot never runs
		// while a touch is being enqueued.
		synchronized(this) { InputBuffer.snapshot(); }
		switch(GameState.mode)
		{
			case 32: enterIdle(); break;
			case 33: onIdle(); break;
			case 34: handleAction(); break;
		}
		GameLogic.updateWave(0.1f,0.0006f);
		GameLogic.updateFrameTiming();
		drawButtons();
		handleEvents();
		Highlight.draw();
		SoundManager.playQueued();
		updateTransition();
	}

	private void enterIdle()
	{
		GameLogic.setScene(33);
	}

	private void onIdle()
	{
		
	}

	private void handleAction()
	{
		switch(pendingAction)
		{
			case 1:
				GameState.boardKind=1;
				GameLogic.setNextScreen(13);
				break;
			case 4:
				// Ads are prepared first; reset then clears input and puts the menu back in
				// sub-state 32.
				AdController.prepareAds();
				reset();
				break;
			case 5:
				HelpScreen.setSelection(3,0);
				GameLogic.setNextScreen(11);
				break;
			case 16:
				GameLogic.setNextScreen(12);
				break;
		}
	}

	private void drawButtons()
	{
		selected=false;
		if(GameState.mode==33) selected=true;
		float wave=GameLogic.getWaveValue();
		// The shared wave value is passed for both scale arguments of each of the three buttons.
		PulseMarker.drawPulseScaled(1,409,412,390,300,3,selected,wave,wave);
		PulseMarker.drawPulseScaled(4,410,412,390,390,3,selected,wave,wave);
		PulseMarker.drawPulseScaled(201,411,412,390,480,3,selected,wave,wave);
		
		// bottom row moves off screen while an ad is visible
		int i=680;
		// At y -48 the help button and both toggles are drawn above the top edge instead of at y
		// 680.
		if(AdController.getAd().isAdVisible()) i=-48;
		PulseMarker.drawPulseAndTrigger(5,415,418,50,i,3,selected);
		GameLogic.drawSoundToggle(120,i,3,selected);
		GameLogic.drawMusicToggle(190,i,3,selected);
	}

	private void handleEvents()
	{
		PulseMarker.tick();
		switch(PulseMarker.lastTarget)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 13:
			case 14:
			case 105:
				// The id is kept so that handleAction can act on it during the sub-state 34 step
				// of a later update.
				pendingAction=PulseMarker.lastTarget;
				GameLogic.setScene(34);
				break;
			case 7:
				GameLogic.toggleSound();
				break;
			case 8:
				GameLogic.toggleMusic();
				break;
			case 201:
				GameLogic.openRatingPage();
				break;
		}
		// Any button press on this frame turns off both ad switches.
		if(PulseMarker.lastTarget!=-1)
		{
			com.games.MoreGames.API.AdManager.setEnabled(false);
			com.games.MoreGames.API.AdController.setAutoShow(false);
		}
		// Clearing the id means each press is handled on one frame only.
		PulseMarker.lastTarget=-1;
	}

	public void show()
	{
		reset();
		fadeInMenu();
	}

	@Override
	public void update(float delta)
	{
		updateMenu();
	}

	@Override
	public boolean onKeyDown(int code,android.view.KeyEvent event)
	{
		switch(code)
		{
			case android.view.KeyEvent.KEYCODE_BACK:
				// Back is queued like a button press, and handleAction maps 16 to screen 12.
				pendingAction=16;
				GameLogic.setScene(34);
				return true;
		}
		return false;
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
        // Down, move and up each go to their own queue and other actions are ignored; false is
        // returned in every case.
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
}
