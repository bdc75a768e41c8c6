/*
 * Holds the boards of level pack 4, turned from five text shapes into 100 cell grids when the
 * class loads.
 */
package com.game.DragonGem.tables;

/**
 * Boards of level pack 4: 100 levels of 10 rows by 8 columns with every obstacle together, cells
 * as in MapTables.
 */
public class BoardLayouts2 {
	public static final int[][][] layouts;

	private static final String[][] shapes = {
		{ "11111111", "12m22m21", "12222221", "1x2332x1", "11233211",
		  "11233211", "11222211", "1b1331b1", "11111111", "11111111" },
		{ "11.11.11", "12.22.21", "12222221", "11y22y11", "11233211",
		  "m123321m", "11233211", "11.bb.11", "11.11.11", "11111111" },
		{ "11111111", "13111131", "13m11m31", "1z1331z1", "11133111",
		  "22133122", "22111122", ".2b11b2.", "..1441..", "...11..." },
		{ "11111111", "1x2112x1", "12211221", "12233221", "m123321m",
		  "12233221", "1y2112y1", "12211221", "11b11b11", "11111111" },
		{ "1111..11", "1331..11", "1331.121", "11111121", "11z11121",
		  "11411111", "11411m11", "11111111", "b111111b", "11111111" },
	};

	static {
		// Level i uses shape i % 5, so level 7 repeats shape 2; a '3' cell on level 70 becomes
		// min(4, 3 + 70/34) = 4.
		layouts = MapTables.build(shapes);
	}
}
