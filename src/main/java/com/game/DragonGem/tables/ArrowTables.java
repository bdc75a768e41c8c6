package com.game.DragonGem.tables;

/**
 * Boards of level pack 3 (stage 3): 100 levels of 10 rows by 8 columns shaped as arrows pointing
 * down to the row the dragon gem must reach, cells as in MapTables.
 */
public class ArrowTables {
	public static final int[][][] layouts;

	private static final String[][] shapes = {
		{ "..1111..", "..1221..", "..1221..", "..1221..", "11122111",
		  "11122111", ".111111.", "..1111..", "...11...", "...11..." },
		{ "1.1111.1", "1.1221.1", "1.1221.1", "111bb111", "11222211",
		  "11233211", ".112211.", "..1221..", "...11...", "...11..." },
		{ "..1111..", "..1111..", "..1xx1..", "..1331..", "11133111",
		  "1y1331y1", ".212212.", "..1221..", "...11...", "...11..." },
		{ "11111111", "1m1221m1", ".112211.", "..1221..", "11111111",
		  "1m1331m1", ".113311.", "..1331..", "...zz...", "...11..." },
		{ "11111111", "12222221", ".122221.", "..1221..", "...bb...",
		  "...11...", "..1441..", ".114411.", "1x1111x1", "11111111" },
	};

	static {
		layouts = MapTables.build(shapes);
	}
}
