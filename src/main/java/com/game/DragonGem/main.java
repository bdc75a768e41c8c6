/*
 * Android activity that launches the game. onCreate builds the GameEngine, starts the platform
 * with that engine as its listener and the fixed arguments 480, 800, 2 and 2048, initializes the
 * engine's event system, and sets up and starts the ad controller. Key and touch callbacks go
 * straight to the engine. The ad controller also follows the activity lifecycle: it is paused or
 * destroyed on pause and resumed on resume.
 */
package com.game.DragonGem;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.MoreGames.API.AdController;
import com.games.MoreGames.API.AdManager;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.app.GameActivity;

public class main extends GameActivity {
	private GameEngine engine;

	@Override
	public  void onCreate(Bundle savedInstanceState) {
		 
        super.onCreate(savedInstanceState);
        // The engine has to exist before startGame receives it as the listener and before any
        // input callback forwards to it.
        engine = new GameEngine();
        DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
        AdManager.debug = false;
        
        this.startGame(this, engine, 480, 800, 2, 2048);
        Engine.events.initialize(1, 8, 25);
    
        AdController.init(this, false);
        AdController.loadConfig();
        AdController.startAds();
   }
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) { 
		return engine.onKeyDown(keycode, event);
	}
	
	@Override
	public boolean onKeyUp(int keycode, KeyEvent event) { 
		return engine.onKeyUp(keycode, event);
	}
	
	@Override
	protected void onPause() 
	{
		// isFinishing is true when the activity is closing for good, so in that case the ads are
		// destroyed rather than paused.
		if ( isFinishing() ) 
			AdController.destroy();
		else
			AdController.pause();
		
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		AdController.resume();
		super.onResume();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		return engine.onTouchEvent(event);
	}
}
