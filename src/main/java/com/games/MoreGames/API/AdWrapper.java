/*
 * Adds load, show and destroy control to the load-state contract for an ad source.
 */
package com.games.MoreGames.API;

public interface AdWrapper extends AdLoadListener {
	void destroy();
	void show();
	void load();
	AdLoadListener toListener();
}
