package com.games.MoreGames.API;

public interface AdCallback {
	
	void onClose();
	
	void onError(int type);
}
