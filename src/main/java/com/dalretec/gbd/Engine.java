package com.dalretec.gbd;

import java.util.List;

import android.app.Activity;

import com.dalretec.gbd.app.AppHost;
import com.dalretec.gbd.app.GameView;
import com.dalretec.gbd.audio.Audio;
import com.dalretec.gbd.events.EventDispatcher;
import com.dalretec.gbd.files.assets.AssetStore;
import com.dalretec.gbd.graphics.cache.ResourceCache;
import com.dalretec.gbd.graphics.g2d.SpriteAtlas;
import com.dalretec.gbd.graphics.g2d.SpriteBatch;
import com.dalretec.gbd.graphics.g2d.TextureRegion;
import com.dalretec.gbd.graphics.gl.GlManager;
import com.dalretec.gbd.graphics.render.Renderer;

/**
 * The one holder of the engine's objects; GameActivity.initGame sets every field.
 */
public class Engine {
	public static AppHost app;
	public static Activity context;
	public static AssetStore assets;
	public static GameView view;
	/** renderer and graphics are the same Renderer. */
	public static Renderer renderer;
	public static Renderer graphics;
	public static EventDispatcher events;
	public static GlManager glManager;
	public static ResourceCache resources;
	public static SpriteBatch spriteBatch;
	public static Audio audio;
	/** The renderer's frame table. */
	public static SpriteAtlas spriteAtlas;
	/** Particle textures, by index. */
	public static List<TextureRegion> textures;
}
