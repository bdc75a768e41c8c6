/*
 * Ordered list of GemInfo records that keeps its own size counter. The add methods append a new
 * record and increment count. getGem reads by position, and clear empties the list. count must
 * always equal items.size(), because getGem and clear rely on it.
 */
package com.game.DragonGem;

import java.util.LinkedList;

public class GemList {
	private LinkedList<GemInfo> items = new LinkedList<GemInfo>();
	private int count;

	public GemList() {
		clear();
	}

	public int getCount() {
		return count;
	}

	public GemInfo getGem(int n) {
		// Any index at or past count gives null rather than an exception.
		if (n >= count) {
			return null;
		}
		return items.get(n);
	}

	public void addGem(int k, int c, int r) {
		GemInfo gem = new GemInfo();
		gem.setKindColumnRow(k, c, r);
		items.add(gem);
		count++;
	}
	
	public void addGemFull(int k, int c, int r, int s, int b, int cn) {
		GemInfo gem = new GemInfo();
		gem.setAll(k, c, r, s, b, cn);
		items.add(gem);
		count++;
	}

	public void clear() {
		if (items != null) {
			// Removes count elements from the tail; when count is 0 nothing is removed.
			for (int loop = 0; loop < count; loop++) {
				items.removeLast();
			}
		}
		count = 0;
	}
}
