package com.games.MoreGames.API;

import java.io.Serializable;

/**
 * A house ad as the ads server sends it (a serialized object): its image file and the link it opens.
 */
public class AdItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String url;
	public byte[] image;
}
