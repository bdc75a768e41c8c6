/*
 * Static tables of integer ids, all filled once by the static initializer when the class loads.
 * Most are runs of consecutive ids: the digit arrays hold 11 each, and the combo, item and icon
 * arrays hold 10 each. stageIndexMap turns an index from 1 to 16 into a number, and layoutTable
 * holds six layouts. final fixes only the array references, so any cell can still be changed at
 * run time.
 */
package com.game.DragonGem.tables;

public class ResourceIds {
	
    public static final int[] stageIndexMap = new int[17];
	public static final int[] iconIds;
	public static final int[] hudDigitIds;
	public static final int[] comboIds;
	public static final int[] bestScoreDigitIds;
	public static final int[] bonusDigitIds;
	public static final int[] totalScoreDigitIds;
	public static final int[] popupDigitIds;
	public static final int[] itemIds;
	
	private static final int[] emptyRow;
	
	/**
	 * Six layouts, all sharing one zeroed 60-cell array.
	 */
	public static final int[][] layoutTable;
	
	
	static {
    	stageIndexMap[1] = 1;
    	stageIndexMap[2] = 2;
    	stageIndexMap[3] = 3;
    	stageIndexMap[4] = 4;
    	stageIndexMap[5] = 5;
    	stageIndexMap[6] = 6;
    	stageIndexMap[7] = 7;
    	stageIndexMap[8] = 8;
    	stageIndexMap[9] = 9;
    	stageIndexMap[10] = 10;
    	stageIndexMap[11] = 11;
    	stageIndexMap[12] = 12;
    	stageIndexMap[13] = 13;
    	stageIndexMap[14] = 14;
    	stageIndexMap[15] = 15;
    	// Index 0 is never set and stays 0. Indexes 1–15 map to themselves, but 16 maps to 17.
    	stageIndexMap[16] = 17;
    	
		hudDigitIds = new int[] {
				128, 129, 130, 131, 132,
				133, 134, 135, 136, 137,
				138
		};
		
		comboIds = new int[] {
				426, 427, 428, 429, 430,
				431, 432, 433, 434, 435
		};
		
		bestScoreDigitIds = new int[] {
				500, 501, 502, 503, 504,
				505, 506, 507, 508, 509,
				510
		};
		
		bonusDigitIds = new int[] {
				511, 512, 513, 514, 515, 516,
				517, 518, 519, 520, 521
		};		
		
		totalScoreDigitIds = new int[] {
				522, 523, 524, 525, 526, 527,
				528, 529, 530, 531, 532
		};
		
		popupDigitIds = new int[] {
				618, 619, 620, 621, 622,
				623, 624, 625, 626, 627,
				628
		};
		
		itemIds = new int[] {
				584, 585, 586, 587, 588,
				589, 590, 591, 592, 593
		};
		
		// Same values as itemIds but a separate array, so changing one does not affect the other.
		iconIds = new int[] {
				584, 585, 586, 587, 588,
				589, 590, 591, 592, 593
		};
		
		emptyRow = new int[] {
				0, 0, 0, 0, 0,
				0, 0, 0, 0, 0,
				0, 0, 0, 0, 0,
				0, 0, 0, 0, 0,
				0, 0, 0, 0, 0,
				0, 0, 0, 0, 0,
				0, 0, 0, 0, 0,
				0, 0, 0, 0, 0,
				0, 0, 0, 0, 0,
				0, 0, 0, 0, 0,
				0, 0, 0, 0, 0,
				0, 0, 0, 0, 0
		};
		
		// The six entries are one array object, so writing a cell through any layout changes it in
		// all of them.
		layoutTable = new int[][] {
				emptyRow,
				emptyRow,
				emptyRow,
				emptyRow,
				emptyRow,
				emptyRow
		};
	}

}
