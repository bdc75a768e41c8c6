package com.dalretec.gbd.utils;

/**
 * Run once when the activity class loads, before any engine object exists: the engine needs no
 * native library, so it only starts the frame timer and says it is loaded.
 */
public class Bootstrap {
	public static void init () {
		FrameTimer.reset();
		Logger.log("engine loaded");
	}
}
