/*
 * Shows a stage map that scrolls sideways. show reads the per-stage combo totals and bonus flags
 * from saved data and works out which stages are locked. Each update then scrolls, draws the page
 * dots, the header and five items, and handles taps. Items sit 480 pixels apart at k*480-scrollX,
 * and updateScroll makes them follow a drag, then snaps scrollX to 240 plus a multiple of 480 on
 * release, which puts one item at x 240. Tapping an unlocked stage stores its number in
 * GameState.stage and requests screen 10, while a locked stage only shows its combo requirement.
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
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.transition.TransitionType;

public class MenuScreenB implements InputHandler
{
	/**
	 * These are eleven sprite ids passed to drawNumber for the large counters; the last one, 551,
	 * is also drawn alone between the two progress numbers.
	 */
	private final int[] frameIdsA={
		541,542,543,544,545,
		546,547,548,549,550,551};
	private final int[] frameIdsB={
		557,558,559,560,561,
		562,563,564,565,566,567};
	
	/**
	 * The array is indexed by stageId-1. The 0 for stage 1 is never read, because stage 1 cannot
	 * be locked.
	 */
	private final int[] requiredCombos={0,180,360};
	private float waveTime;
	private float wave;
	/**
	 * It starts at 240, which places item 1 at x 240, and show does not reset it. A scrollTarget
	 * of 0 means that no snap target has been chosen yet.
	 */
	private int scrollX=240;
	private int scrollTarget=0;
	private int count1;
	private int count2;
	private int count3;
	private int totalCount;
	private boolean locked1;
	private boolean locked2;
	private boolean locked3;
	private boolean bonus1;
	private boolean bonus2;
	private boolean bonus3;
	/**
	 * It stays false from show until the first drawLevels call, so a back press before that frame
	 * is consumed but triggers nothing.
	 */
	private boolean exitReady;

	/**
	 * A locked stage draws its requirement; an open one draws progress out of 297.
	 */
	private void drawLevelIcon(int stageId,int x,int y,int layer)
	{
		int level;
		boolean locked;

		switch(stageId)
		{
			case 1:
				level=count1;
				locked=locked1;
				break;
			case 2:
				level=count2;
				locked=locked2;
				break;
			case 3:
				level=count3;
				locked=locked3;
				break;
			case 401:
				// Items 401 and 402 carry no stage progress, so nothing is drawn under them.
				return;
			case 402:
				return;
			default:
				// Other ids fall back to stage 1. Since locked1 is always false, the
				// requiredCombos lookup below is never reached for them.
				level=count1;
				locked=locked1;
				break;
		}
		if(locked)
		{
			Engine.graphics.drawSprite(535,x,y,layer);
			Engine.graphics.drawSprite(568,x,y+180,layer);
			Engine.graphics.drawSprite(567,x-87,y+180,layer);
			GameLogic.drawNumber(requiredCombos[stageId-1],x-52,y+180,16,3,5,frameIdsB,layer);
			return;
		}
		// On the open path, with x 240 and y 340 the count is drawn at (180, 520), sprite 551 at
		// (220, 520), 297 at (260, 520) and sprite 554 at (320, 520).
		y+=180;
		x-=20;
		GameLogic.drawNumber(level,x-40,y,24,3,5,frameIdsA,layer);
		Engine.graphics.drawSprite(551,x,y,4);
		GameLogic.drawNumber(297,x+40,y,24,3,5,frameIdsA,layer);
		Engine.graphics.drawSprite(554,x+100,y,4);
	}

	/**
	 * Stage 2 needs 180 total combos, stage 3 needs 360, unless the bonus flag
	 * is set; stage 1 is never locked.
	 */
	private boolean isStageLocked(int stageId)
	{
		switch(stageId)
		{
			case 1:
				return false;
			case 2:
				if(bonus1) return false;
				// For example, a totalCount of 200 opens stage 2 because 200 is not below 180. It
				// locks stage 3 because 200 is below 360, unless bonus2 is set.
				if(totalCount<requiredCombos[stageId-1]) return true;
				return false;
			case 3:
				if(bonus2) return false;
				if(totalCount<requiredCombos[stageId-1]) return true;
				return false;
			case 4:
				if(bonus3) return false;
				return false;
		}
		// Any id outside 1 to 4 counts as locked.
		return true;
	}

	private void onTransition()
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
		Engine.graphics.loadBackground("menub.tex",0,0);
		Engine.graphics.startTransition(TransitionType.FadeInFromBlack,0,0.3f);
		GameState.fadeState=1;
	}

	private void fadeOut()
	{
		Engine.graphics.startTransition(TransitionType.FadeOutToBlack,0,0.3f);
		GameState.fadeState=2;
	}

	private void updateMap()
	{
		AdController.getAd().hideAd();
		synchronized(this) { InputBuffer.snapshot(); }
		GameLogic.updateFrameTiming();
		GameLogic.updateWave(0.2f,0.001f);
		// This screen's own wave scales the header sprite, and it runs beside the shared wave that
		// the back button uses.
		advanceWave(0.4f,0.004f);
		updateScroll();
		drawStages();
		drawHeader();
		drawLevels();
		handleEvents();
		Highlight.draw();
		SoundManager.playQueued();
		onTransition();
	}
	
	private void updateScroll()
	{
		GameLogic.updateDragX();
		if(GameLogic.isDragging())
		{
			// While dragging, the map follows the finger and any earlier snap target is dropped.
			scrollX+=GameLogic.getSmoothedDelta();
			scrollTarget=0;
		}
		else
		{
			if(scrollTarget==0)
			{
				// This runs once per release, because after clamping the target is never 0 until a
				// drag clears it. For example, scrollX 700 and delta 30 give 1000, the division
				// truncates that to 960, and adding 240 makes 1200.
				scrollTarget=scrollX+GameLogic.getSmoothedDelta()*10;
				scrollTarget=(scrollTarget/480)*480;
				scrollTarget+=240;
				if(scrollTarget<240) scrollTarget=240;
				if(scrollTarget>2160) scrollTarget=2160;
			}
			//設定歸位與目標位置的邏輯
			scrollX=(int)(GameLogic.clampStep(scrollX,scrollTarget,GameLogic.scaleInt(16))+scrollX);
		}
		// Drags and steps are held between 16 and 2384, a wider range than the snap range of 240
		// to 2160.
		if(scrollX<16) scrollX=16;
		if(scrollX>2384) scrollX=2384;
	}
	
	private void drawStages()
	{
		// scrollX 240 gives page 0 and 2160 gives page 4, matching the five dots drawn 30 pixels
		// apart from x 180 to 300.
		int location=scrollX/480;
		for(int i=0;i<5;i++)
		{
			if(i==location) Engine.graphics.drawSprite(552,(i-2)*30+240,600,3);
			else Engine.graphics.drawSprite(553,(i-2)*30+240,600,3);
		}
	}
	
	private void drawHeader()
	{
		Engine.graphics.drawSprite(569,192,650,3,1.0f,1.0f,1.0f,1.0f,wave,wave,0.0f,false,false);
		Engine.graphics.drawSprite(567,224,650,3);
		GameLogic.drawNumber(totalCount,268,650,18,3,5,frameIdsB,3);
	}
	
	
	private void drawLevels()
	{
		exitReady=true;
		Engine.graphics.drawSprite(533,240,116,3);
		// draw item 1
		int j=480-scrollX;
		// Each item is 480 pixels past the previous one, so scrollX 720 puts item 2 at x 240 and
		// item 1 at x -240.
		PulseMarker.drawPulseAndTriggerOnRelease(9,536,534,j,340,3,GameLogic.isTapConfirmed());
		drawLevelIcon(1,j,340,3);
		// draw item 2
		j=960-scrollX;
		PulseMarker.drawPulseAndTriggerOnRelease(10,537,534,j,340,3,GameLogic.isTapConfirmed());
		drawLevelIcon(2,j,340,3);
		// draw item 3
		j=1440-scrollX;
		PulseMarker.drawPulseAndTriggerOnRelease(11,538,534,j,340,3,GameLogic.isTapConfirmed());
		drawLevelIcon(3,j,340,3);
		// draw item 401
		j=1920-scrollX;
		PulseMarker.drawPulseAndTriggerOnRelease(401,539,534,j,340,3,GameLogic.isTapConfirmed());
		drawLevelIcon(401,j,340,3);
		// draw item 402
		j=2400-scrollX;
		PulseMarker.drawPulseAndTriggerOnRelease(402,540,534,j,340,3,GameLogic.isTapConfirmed());
		drawLevelIcon(402,j,340,3);
		// back button
		exitReady=true;
		PulseMarker.drawPulseScaled(14,555,556,412,678,3,exitReady,GameLogic.getWaveValue(),GameLogic.getWaveValue());
	}
	
	private void handleEvents()
	{
		PulseMarker.tick();
		switch(PulseMarker.lastTarget)
		{
			case 9:
				// A tap on a locked stage is ignored here.
				if(!locked1)
				{
					GameState.stage=1;
					GameLogic.setNextScreen(10);
				}
				break;
			case 10:
				if(!locked2)
				{
					GameState.stage=2;
					GameLogic.setNextScreen(10);
				}
				break;
			case 11:
				if(!locked3)
				{
					GameState.stage=3;
					GameLogic.setNextScreen(10);
				}
				break;
			case 14:
				GameLogic.setNextScreen(3);
				break;
			case 401:
				GameLogic.openJewelsStarPage();
				break;
			case 402:
				GameLogic.openJewelsLegendPage();
				break;
		}
		// The id is reset so that the same tap is not acted on again in the next frame.
		PulseMarker.lastTarget=-1;
	}
	

	@Override
	public void update(float delta)
	{
		updateMap();
	}

	public void advanceWave(float range,float speed)
	{
		float half=range/2;
		// The absolute value of waveTime%range minus half runs from 0 to half, so wave moves
		// between 1-half and 1. With range 0.4 it is 1.0 at waveTime 0, 0.8 at 0.2 and 1.0 again
		// at 0.4.
		waveTime+=GameLogic.scaleByUnit(speed);
		// waveTime grows unbounded; float precision drops after very long sessions.
		wave=Math.abs(waveTime%range-half)-half+1;
	}
	
	public void show()
	{
		exitReady=false;
		GameState.frameCount=0;
		GameState.currentScreen=GameState.nextScreen;
		GameState.stage=0;
		// The three stage totals come from saved data; their sum drives the lock checks and the
		// header number.
		count1=com.game.DragonGem.tables.GameData.getTotalCombo(1);
		count2=com.game.DragonGem.tables.GameData.getTotalCombo(2);
		count3=com.game.DragonGem.tables.GameData.getTotalCombo(3);
		totalCount=count1+count2+count3;
		bonus1=com.game.DragonGem.tables.GameData.isLevelOpen(1,98);
		bonus2=com.game.DragonGem.tables.GameData.isLevelOpen(2,98);
		bonus3=com.game.DragonGem.tables.GameData.isLevelOpen(3,98);
		// Locks are worked out only after totalCount and the bonus flags are set, because
		// isStageLocked reads both.
		locked1=isStageLocked(1);
		locked2=isStageLocked(2);
		locked3=isStageLocked(3);
		InputBuffer.reset();
		GameLogic.setScene(32);
		fadeInMenu();
	}

	@Override
	public boolean onKeyDown(int code,android.view.KeyEvent event)
	{
		boolean flag=true;
		switch(code)
		{
			case android.view.KeyEvent.KEYCODE_BACK:
				// Back fires id 14, the same as the on-screen back button, which requests screen
				// 3; the key is reported as handled even while exitReady is false.
				if(exitReady) PulseMarker.trigger(14);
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
            // The touch is queued under the same monitor as the snapshot in updateMap.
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
