package com.game.DragonGem.tables;

/**
 * Boards of level pack 1 (stage 1): 100 levels of 10 rows by 8 columns, read by GemBoard. A cell's
 * low byte is its layer count 1 to 4 and 0 is no cell; 0x100 marks it, 0x200 holds a bomb, and
 * 0x400, 0x800 and 0x1000 lock it for three, two and one more hits.
 */
public class MapTables {
	public static final int[][][] levels;

	/**
	 * '.' no cell, '1' to '4' layers, 'm' marked, 'b' bomb, 'z', 'y' and 'x' the locks 0x400, 0x800
	 * and 0x1000. A lock always has a free cell above it, so falling gems reach it.
	 */
	private static final String[][] shapes = {
		{ "11111111", "11111111", "11111111", "11111111", "11122111",
		  "11122111", "11111111", "11111111", "11111111", "11111111" },
		{ "11111111", "11111111", "1m1111m1", "11111111", "12222221",
		  "11111111", "1m1111m1", "11111111", "11111111", "11111111" },
		{ "..1111..", ".111111.", "11111111", "11b11b11", "11233211",
		  "11233211", "11b11b11", "11111111", ".111111.", "..1111.." },
		{ "11111111", "11111111", "11111111", "1x1111x1", "12111121",
		  "12111121", "11111111", "111yy111", "11122111", "11111111" },
		{ "11111111", "11111111", "11111111", "111zz111", "11144111",
		  "11111111", "21111112", "21m11m12", "21111112", "11111111" },
	};

	static {
		levels = build(shapes);
	}

	/**
	 * Level i takes shape i % shapes.length; from level 34, and again from level 68, every layered
	 * cell gets one more layer, up to 4.
	 */
	static int[][][] build(String[][] shapes) {
		int[][][] table = new int[100][10][8];
		for (int i = 0; i < 100; i++) {
			String[] shape = shapes[i % shapes.length];
			for (int row = 0; row < 10; row++) {
				for (int col = 0; col < 8; col++) {
					char c = shape[row].charAt(col);
					int cell;
					switch (c) {
					case '.':
						cell = 0;
						break;
					case 'm':
						cell = 0x101;
						break;
					case 'b':
						cell = 0x201;
						break;
					case 'z':
						cell = 0x401;
						break;
					case 'y':
						cell = 0x801;
						break;
					case 'x':
						cell = 0x1001;
						break;
					default:
						cell = c - '0';
						if (cell > 1) cell = Math.min(4, cell + i / 34);
					}
					table[i][row][col] = cell;
				}
			}
		}
		return table;
	}
}
