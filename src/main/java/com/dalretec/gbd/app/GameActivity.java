/*
 * Sets up and tears down the game host. initGame builds the engine objects, publishes them through
 * the static Engine fields, sizes the sprite batch and places the game view in a full-screen
 * RelativeLayout. The lifecycle callbacks then act on that shared state: onPause and onResume
 * pause or resume the surface, the view and the event dispatcher, with the surface handling chosen
 * by SDK level. Finishing or destruction disposes the engine objects and ends the process.
 * initGame must run before these callbacks, since every field they touch is set there.
 */
package com.dalretec.gbd.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.audio.Audio;
import com.dalretec.gbd.events.EventDispatcher;
import com.dalretec.gbd.files.assets.AssetStore;
import com.dalretec.gbd.graphics.cache.ResourceCache;
import com.dalretec.gbd.graphics.g2d.SpriteBatch;
import com.dalretec.gbd.graphics.gl.GlManager;
import com.dalretec.gbd.graphics.render.Renderer;
import com.dalretec.gbd.platform.DefaultSurfaceStrategy;
import com.dalretec.gbd.platform.GameListener;
import com.dalretec.gbd.platform.GameSurface;
import com.dalretec.gbd.utils.Bootstrap;
import com.dalretec.gbd.utils.Logger;

/**
 * Hosts the game view and owns the engine objects exposed through Engine.
 */
public class GameActivity extends Activity implements AppHost {
	public String getAppPackageName() {
		return this.packageName;
	}
	protected String packageName;
	/**
	 * Asks the PackageManager for the package name; if the lookup fails, the stack trace is
	 * printed and packageName keeps its earlier value, which is null on first use.
	 */
	public void readPackageName(Activity activity) {
		try {
			this.packageName =  activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	  
	}
	/**
	 * Shortcut for initGame with batch type 1.
	 */
	public void startGame(GameActivity activity, GameListener listener, int width, int height, int batchBuffers, int batchSize) {
		// The largest texture size is the same value as batchSize.
		initGame(activity, listener, width, height, 1, batchBuffers, batchSize, batchSize);
	}
	public void initGame(GameActivity activity, GameListener listener, int width, int height, int batchType, int batchBuffers, int batchSize, int maxTextureSize) {
		GameConfig config = new GameConfig();
	  
		config.width = width;
		config.height = height;
	  
		assetManager = new AssetStore(getAssets());
		// Created here, so it is bound to the looper of the thread running initGame;
		// InterstitialController posts its load task to this handler through
		// Engine.app.getHandler.
		handler = new Handler();
		dispatcher = new EventDispatcher();
		renderer = new Renderer();
		spriteBatch = new SpriteBatch();
		glManager = new GlManager();
		// The config is freshly built, so the branch taken depends on GameConfig's default
		// surfaceStrategy; a null value falls back to DefaultSurfaceStrategy.
		if (config.surfaceStrategy == null) gameView = new GameView(activity, listener, config, new DefaultSurfaceStrategy());
		else gameView = new GameView(activity, listener, config, config.surfaceStrategy);
	  
		readPackageName(activity);
	  
		Engine.assets = assetManager;
		Engine.view = gameView;
		Engine.renderer = renderer;
		// One Renderer object is published as both Engine.renderer and Engine.graphics.
		Engine.graphics = renderer;
		Engine.spriteAtlas = renderer.getAtlas();
		Engine.textures = renderer.getTextures();
		Engine.audio = new Audio();
		Engine.context = activity;
		Engine.events = dispatcher;
		Engine.glManager = glManager;
		Engine.resources = new ResourceCache();
		// Engine must be set before anything calls Engine.app, such as ad requests.
		Engine.app = this;
	  
		// RENDERER INIT
		spriteBatch.setBatchSize(batchType, batchBuffers, batchSize, maxTextureSize);
	  
		Engine.spriteBatch = spriteBatch;
		spriteBatch.setBounds(-30, -30, 30, 30);
	  
		// SUPRESS TITLE BAR
		try {
			// Android accepts feature requests only before content is added, which is why this
			// comes before setContentView; if the window already has content, the exception is
			// logged and setup continues.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		catch (Exception ex) {
			Logger.log("GameActivity: content already displayed, cannot request FEATURE_NO_TITLE" + ex);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  
		layout = new RelativeLayout(this);
	  
		setContentView(layout);
	  
		// The view fills the width, wraps its height and is centered, as set in
		// createLayoutParams.
		layout.addView(gameView.getView(), createLayoutParams());
	}
	/**
	 * configData and configValue are stored as given by setConfig and only returned by the
	 * getters; this class does not interpret them.
	 */
	private byte[] configData;
	private boolean backAllowed = false;
	public void setBackAllowed(boolean allowed) {
		backAllowed = allowed;
	}
	private int configValue = 0;
	public void setConfig(byte[] configData, int value) {
		this.configData = configData;
		this.configValue = value;
	}

	public boolean isBackAllowed() {
		return backAllowed;
	}
	public byte[] getConfigData() {
		return configData;
	}
	public int getConfigValue() {
		return configValue;
	}
	/**
	 * Bootstrap.init runs once, when the class is first loaded and before any instance exists;
	 * engineLoaded becomes true only if it returns without throwing.
	 */
	private static boolean engineLoaded = false;

	static {
		Bootstrap.init();
		engineLoaded = true;
	}
  
	// Internals
	protected GlManager glManager;
	protected GameView gameView;
	protected Renderer renderer;
	protected Handler handler;
	protected EventDispatcher dispatcher;
	protected AssetStore assetManager;
	private boolean started = false;
	protected RelativeLayout layout;
	protected SpriteBatch spriteBatch;
  
	protected FrameLayout.LayoutParams createLayoutParams() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		return layoutParams;
	}
	/**
	 * Used by the pre-level-8 resume path; it starts false, so the first onResume calls
	 * restoreSurface rather than resumeSurface.
	 */
	private boolean surfaceVisible = false;
  
	@Override
	protected void onDestroy() {
		// Disposes the view first, then the engine objects, then kills the process, which also
		// drops all static Engine state.
		gameView.dispose();
  
		disposeGame();
  
		super.onDestroy();
  
		android.os.Process.killProcess(android.os.Process.myPid());
	}
  
	/**
	 * Works through the Engine statics set in initGame, so initGame must have run; audio, assets
	 * and the sprite batch are not disposed here.
	 */
	protected void disposeGame() {
		Engine.events.dispose();
		Engine.glManager.dispose();
		Engine.renderer.dispose();
		Engine.resources.dispose();
	}
  
	public RelativeLayout getLayout() {
		return layout;
	}
  
	@Override
	protected void onPause() {
		int sdkVersion;
		// Build.VERSION.SDK is the API level as a string.
		sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		// When finishing, the surface is paused, everything is disposed and the process is killed,
		// so the calls after this branch do not run.
		if (isFinishing()) {
			if (gameView != null && gameView.surface != null) {
				if ((gameView.surface instanceof GameSurface)) ((GameSurface)gameView.surface).pauseSurface();
				if ((gameView.surface instanceof GLSurfaceView)) ((GLSurfaceView)gameView.surface).onPause();
			}
			surfaceVisible = false;
			gameView.dispose();
			disposeGame();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		else {
			if (gameView != null && gameView.surface != null) {
				// At level 7 the GameSurface is suspended and surfaceVisible stays true, so
				// onResume calls resumeSurface. Below 7 the surface is treated as lost, so
				// onResume calls restoreSurface. Above 7 a GLSurfaceView is only hidden.
				if (sdkVersion == 7) {
					if ((gameView.surface instanceof GameSurface)) ((GameSurface)gameView.surface).suspend();
				}
				else if (sdkVersion < 7) {
					if ((gameView.surface instanceof GameSurface)) ((GameSurface)gameView.surface).pauseSurface();
					surfaceVisible = false;
					Engine.renderer.onSurfaceLost();
				}
				else if ((gameView.surface instanceof GLSurfaceView)) {
					((GLSurfaceView)gameView.surface).setVisibility(View.GONE);
				}
			}
			// Outside the finishing case, the view is paused and then the event dispatcher.
			gameView.pause();
			Engine.events.pauseAll();
		}
		super.onPause();
  
	}
  
	@Override
	protected void onResume() {
		// Mirrors onPause: below level 8 the GameSurface is restored or resumed depending on
		// surfaceVisible; from level 8 a hidden GLSurfaceView is made visible again.
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			if (gameView != null && gameView.surface != null) {
				if (surfaceVisible == false) {
					if ((gameView.surface instanceof GameSurface)) ((GameSurface)gameView.surface).restoreSurface();
				}
				else {
					if ((gameView.surface instanceof GameSurface)) ((GameSurface)gameView.surface).resumeSurface();
				}
			}
			surfaceVisible = true;
		}
		else {
			if ((gameView.surface instanceof GLSurfaceView)) ((GLSurfaceView)gameView.surface).setVisibility(View.VISIBLE);
		}
		SpriteBatch.instance = null;
		Engine.events.resumeAll();
		gameView.resume();
		super.onResume();
	}
	@Override
	public Handler getHandler() {
		return handler;
	}
  
	@Override
	public void exitApp () {
		// Ends the VM at once, without going through the activity lifecycle.
		System.exit(0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
