/*
 * Plain record for one gem: its kind, grid column and row, and score, bonus and count values, all
 * of which start at zero.
 */
package com.game.DragonGem;

public class GemInfo {
	private int kind = 0, row, column;
	private long score = 0;
	private int bonus = 0, count = 0;

	public int getKind() {
		return kind;
	}

	/**
	 * Only kind, column and row change here; score, bonus and count keep their earlier values.
	 */
	public void setKindColumnRow(int kind, int column, int row) {
		this.kind = kind;
		this.column = column;
		this.row = row;
	}
	
	/**
	 * The int score is widened into the long field.
	 */
	public void setAll(int kind, int column, int row, int score, int bonus, int count) {
		this.kind = kind;
		this.column = column;
		this.row = row;
		this.score = score;
		this.bonus = bonus;
		this.count = count;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public long getScore() {
		return score;
	}

	public int getBonus() {
		return bonus;
	}

	public int getCount() {
		return count;
	}

}
