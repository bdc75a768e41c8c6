package com.dalretec.gbd.app;

import android.os.Handler;

/**
 * Application services used by code outside the activity through Engine.app.
 */
public interface AppHost {
	/** @return the Handler of the Application **/
	public Handler getHandler ();

	public void exitApp ();
}
