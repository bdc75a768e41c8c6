package com.dalretec.gbd.platform;

import javax.microedition.khronos.opengles.GL10;

/**
 * Frame callbacks from GameView: create once the view has its size, then resize, and each frame
 * update followed by endFrame; pause and resume follow the activity.
 */
public interface GameListener {
	public void create ();

	public void resume ();

	public void pause ();

	public void resize (GL10 gl, int width, int height);

	public void update ();

	public void endFrame ();
}
