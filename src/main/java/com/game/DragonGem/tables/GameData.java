/*
 * Keeps all persistent player data in static fields: sound, music and vibration flags, achievement
 * bits, a rating answer and, for each of four modes, 100 per-level scores, best scores and best
 * combos plus a counter. saveAll packs everything into saveBuffer in a fixed order, and loadAll
 * unpacks it in exactly that order, so the two must always change together. load resets the
 * defaults, then reads DragonGem.ini or, if the file is missing, creates it from the defaults;
 * save packs and writes again. The query methods choose a mode's arrays from a mode argument or
 * from GameState.stage.
 */
package com.game.DragonGem.tables;

import com.game.DragonGem.SaveFile;
import com.game.DragonGem.gameplay.Highlight;
import com.games.MoreGames.API.AdManager;
import com.dalretec.gbd.Engine;

public class GameData {
	/**
	 * Also used as a guard: save writes only while this is 1001.
	 */
	public static int fileVersion = 1001;
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	public static boolean vibrationEnabled = true;
	/**
	 * Bit set; reportProgress uses bits 1, 2 and 4 so that each report is sent once.
	 */
	public static int achievementFlags = 0;
	public static int ratingAnswer = 0;

	/**
	 * <pre>
	 * Mode 1 Scores
	 * </pre>
	 */
	public static int[] mode1Scores = new int[100];

	/**
	 * Set by recordScore from its combo argument, keeping the highest value seen.
	 */
	public static int[] mode1BestScores = new int[100];

	public static int[] mode1BestCombos = new int[100];
	public static int mode1Count = 0;

	/**
	 * <pre>
	 * Mode 2 Scores
	 * </pre>
	 */
	public static int[] mode2Scores = new int[100];

	public static int[] mode2BestScores = new int[100];

	public static int[] mode2BestCombos = new int[100];
	public static int mode2Count = 0;

	/**
	 * <pre>
	 * Mode 3 Scores
	 * </pre>
	 */
	public static int[] mode3Scores = new int[100];

	public static int[] mode3BestScores = new int[100];

	public static int[] mode3BestCombos = new int[100];
	public static int mode3Count = 0;

	/**
	 * <pre>
	 * Mode 4 Scores
	 * </pre>
	 */
	public static int[] mode4Scores = new int[100];

	public static int[] mode4BestScores = new int[100];

	public static int[] mode4BestCombos = new int[100];

	public static int mode4Count = 0;

	/**
	 * Exact packed size: 4-byte version + 3 booleans + 2 ints = 15 bytes, plus per mode 100 × 3
	 * ints × 4 bytes + a 4-byte count = 1204, and 15 + 4 × 1204 = 4831.
	 */
	private static byte[] saveBuffer = new byte[4831];

	/**
	 * One cursor shared by packing and unpacking; saveAll and loadAll reset it to 0 before use.
	 */
	private static int writeIndex = 0;

	/**
	 * A level counts as completed when its score is non-zero; a mode outside 1–4 gives 0.
	 */
	public static int countCompleted(int mode) {
		int count = 0;
		switch (mode) {
		case 1:
			for (int i = 0; i < 100; i++) {
				if (mode1Scores[i] == 0) {
					continue;
				}

				count++;
			}
			break;
		case 2:
			for (int i = 0; i < 100; i++) {
				if (mode2Scores[i] == 0) {
					continue;
				}

				count++;
			}
			break;
		case 3:
			for (int i = 0; i < 100; i++) {
				if (mode3Scores[i] == 0) {
					continue;
				}

				count++;
			}
			break;
		case 4:
			for (int i = 0; i < 100; i++) {
				if (mode4Scores[i] == 0) {
					continue;
				}

				count++;
			}
			break;
		}

		return count;
	}

	public static int getProgress(int mode, int number) {
		// Starts from mode 1, so any mode other than 2–4 reads mode 1; number must be 0–99.
		int a = mode1Scores[number];
		switch (mode) {
		case 2:
			a = mode2Scores[number];
			break;
		case 3:
			a = mode3Scores[number];
			break;
		case 4:
			a = mode4Scores[number];
			break;
		}

		return a;
	}

	public static void load() {
		SaveFile f = new SaveFile();
		// resetAll also packs the defaults into saveBuffer, so any bytes a short read does not
		// fill keep default values.
		resetAll();

		boolean opened = f
				.openForRead(Engine.context, "DragonGem.ini");
		if (opened) {
			f.readBytes(saveBuffer);
			loadAll();
			f.closeInput();
			reportScores();
		} else {
			// No file yet: the defaults are packed and written to create it.
			saveAll();
			opened = f.openForWrite(
					Engine.context, "DragonGem.ini");
			if (opened) {
				f.writeBytes(saveBuffer);
				f.closeOutput();
			}
		}
	}

	/**
	 * The level's score becomes combo and may raise its best score, while bonus may raise its best
	 * combo; the mode comes from GameState.stage, and a stage outside 1–4 records nothing.
	 */
	public static void recordScore(int number, int combo, int bonus) {
		switch (GameState.stage) {
		case 1:
			mode1Scores[number] = combo;

			if (mode1BestScores[number] < combo) {
				mode1BestScores[number] = combo;
			}

			if (mode1BestCombos[number] < bonus) {
				mode1BestCombos[number] = bonus;
			}
			break;
		case 2:
			mode2Scores[number] = combo;

			if (mode2BestScores[number] < combo) {
				mode2BestScores[number] = combo;
			}

			if (mode2BestCombos[number] < bonus) {
				mode2BestCombos[number] = bonus;
			}
			break;
		case 3:
			mode3Scores[number] = combo;

			if (mode3BestScores[number] < combo) {
				mode3BestScores[number] = combo;
			}

			if (mode3BestCombos[number] < bonus) {
				mode3BestCombos[number] = bonus;
			}
			break;
		case 4:
			mode4Scores[number] = combo;

			if (mode4BestScores[number] < combo) {
				mode4BestScores[number] = combo;
			}

			if (mode4BestCombos[number] < bonus) {
				mode4BestCombos[number] = bonus;
			}
			break;
		}

	}

	public static void reportProgress(int flag, String msg) {
		// Runs only when some bit of flag is still clear; setting the bits and saving straight
		// away keeps the same report from being sent again.
		if ((achievementFlags & flag) != flag) {
			achievementFlags |= flag;
			AdManager.sendReport(Engine.context,
					msg
							+ Engine.context
									.getPackageName());
			save();
		}
	}

	private static void writeBoolean(boolean b) {
		if (b) {
			saveBuffer[writeIndex++] = 1;
		} else {
			saveBuffer[writeIndex++] = 0;
		}
	}

	public static void save() {
		// If the loaded file carried another version, saving is skipped and that file is left as
		// it is.
		if (fileVersion != 1001) {
			return;
		}

		saveAll();

		SaveFile f = new SaveFile();
		boolean opened = f.openForWrite(
				Engine.context, "DragonGem.ini");
		if (opened) {
			f.writeBytes(saveBuffer);
			f.closeOutput();
		}
	}

	public static void setRatingAnswer(int answer) {
		ratingAnswer = answer;
	}

	public static boolean isLevelOpen(int mode, int number) {
		// With 100 levels, any number above 98 is closed.
		if (number > (getMaxLevel(mode) - 2)) {
			return false;
		}

		int count = 0;
		// Counts zero-score levels from level 0 up to and including the one asked about. With
		// zeros at levels 2, 3 and 4, level 4 gives 3 and is open; a further zero at level 5 makes
		// level 5 give 4, so it is closed.
		for (int i = 0; i <= number; i++) {
			int a = getProgress(mode, i);

			if (a == 0) {
				count++;
			}
		}

		return count <= 3;
	}

	/**
	 * Reads by the current GameState.stage, not by a parameter, unlike getProgress.
	 */
	public static int getScore(int m) {
		int a = mode1Scores[m];
		switch (GameState.stage) {
		case 2:
			a = mode2Scores[m];
			break;
		case 3:
			a = mode3Scores[m];
			break;
		case 4:
			a = mode4Scores[m];
			break;
		}

		return a;
	}

	private static void resetAll() {
		fileVersion = 1001;
		soundEnabled = true;
		musicEnabled = true;
		vibrationEnabled = true;
		achievementFlags = 0;
		ratingAnswer = 0;

		for (int i = 0; i < 100; i++) {
			mode1Scores[i] = 0;
			mode1BestScores[i] = 0;
			mode1BestCombos[i] = 0;
		}
		mode1Count = 0;

		for (int i = 0; i < 100; i++) {
			mode2Scores[i] = 0;
			mode2BestScores[i] = 0;
			mode2BestCombos[i] = 0;
		}
		mode2Count = 0;

		for (int i = 0; i < 100; i++) {
			mode3Scores[i] = 0;
			mode3BestScores[i] = 0;
			mode3BestCombos[i] = 0;
		}
		mode3Count = 0;

		for (int i = 0; i < 100; i++) {
			mode4Scores[i] = 0;
			mode4BestScores[i] = 0;
			mode4BestCombos[i] = 0;
		}
		mode4Count = 0;

		// Leaves saveBuffer holding the packed defaults.
		saveAll();
	}

	public static int getBestScore(int i) {
		int a = mode1BestScores[i];
		switch (GameState.stage) {
		case 2:
			a = mode2BestScores[i];
			break;
		case 3:
			a = mode3BestScores[i];
			break;
		case 4:
			a = mode4BestScores[i];
			break;
		}

		return a;
	}

	private static void saveAll() {
		writeIndex = 0;
		writeInt(fileVersion);

		writeBoolean(soundEnabled);
		writeBoolean(musicEnabled);
		writeBoolean(vibrationEnabled);

		writeInt(achievementFlags);
		writeInt(ratingAnswer);

		for (int i = 0; i < 100; i++) {
			writeInt(mode1Scores[i]);
			writeInt(mode1BestScores[i]);
			writeInt(mode1BestCombos[i]);
		}
		writeInt(mode1Count);

		for (int i = 0; i < 100; i++) {
			writeInt(mode2Scores[i]);
			writeInt(mode2BestScores[i]);
			writeInt(mode2BestCombos[i]);
		}
		writeInt(mode2Count);

		for (int i = 0; i < 100; i++) {
			writeInt(mode3Scores[i]);
			writeInt(mode3BestScores[i]);
			writeInt(mode3BestCombos[i]);
		}
		writeInt(mode3Count);

		for (int i = 0; i < 100; i++) {
			writeInt(mode4Scores[i]);
			writeInt(mode4BestScores[i]);
			writeInt(mode4BestCombos[i]);
		}
		writeInt(mode4Count);
	}

	public static int getBestCombo(int i) {
		int a = mode1BestCombos[i];
		switch (GameState.stage) {
		case 2:
			a = mode2BestCombos[i];
			break;
		case 3:
			a = mode3BestCombos[i];
			break;
		case 4:
			a = mode4BestCombos[i];
			break;
		}

		return a;
	}

	private static void loadAll() {
		writeIndex = 0;
		fileVersion = readInt();

		soundEnabled = readBoolean();
		musicEnabled = readBoolean();
		vibrationEnabled = readBoolean();

		achievementFlags = readInt();
		ratingAnswer = readInt();

		for (int i = 0; i < 100; i++) {
			mode1Scores[i] = readInt();
			mode1BestScores[i] = readInt();
			mode1BestCombos[i] = readInt();
		}
		mode1Count = readInt();

		for (int i = 0; i < 100; i++) {
			mode2Scores[i] = readInt();
			mode2BestScores[i] = readInt();
			mode2BestCombos[i] = readInt();
		}
		mode2Count = readInt();

		for (int i = 0; i < 100; i++) {
			mode3Scores[i] = readInt();
			mode3BestScores[i] = readInt();
			mode3BestCombos[i] = readInt();
		}
		mode3Count = readInt();

		for (int i = 0; i < 100; i++) {
			mode4Scores[i] = readInt();
			mode4BestScores[i] = readInt();
			mode4BestCombos[i] = readInt();
		}
		mode4Count = readInt();
	}

	private static int readInt() {
		// Little-endian: the lowest byte comes first. & 0xFF stops negative bytes from
		// sign-extending into the upper bits.
		int a = saveBuffer[writeIndex++] & 0xFF;
		a |= (saveBuffer[writeIndex++] & 0xFF) << 8;
		a |= (saveBuffer[writeIndex++] & 0xFF) << 16;
		a |= (saveBuffer[writeIndex++] & 0xFF) << 24;

		return a;
	}

	/**
	 * Returns the first level whose score is 0, or 99 when all 100 have scores; any mode other
	 * than 2–4 searches mode 1.
	 */
	public static int findEmptySlot(int mode) {
		switch (mode) {
		case 2: {
			for (int i = 0; i < 100; i++) {
				if (mode2Scores[i] == 0) {
					return i;
				}
			}
			return 100 - 1;
		}
		case 3: {
			for (int i = 0; i < 100; i++) {
				if (mode3Scores[i] == 0) {
					return i;
				}
			}
			return 100 - 1;
		}
		case 4: {
			for (int i = 0; i < 100; i++) {
				if (mode4Scores[i] == 0) {
					return i;
				}
			}
			return 100 - 1;
		}
		default: {
			for (int i = 0; i < 100; i++) {
				if (mode1Scores[i] == 0) {
					return i;
				}
			}
			return 100 - 1;
		}
		}
	}

	/**
	 * Sum of the best combos over all 100 levels; a mode outside 1–4 gives 0.
	 */
	public static int getTotalCombo(int mode) {
		int total = 0;
		switch (mode) {
		case 1:
			for (int i = 0; i < 100; i++) {
				total += mode1BestCombos[i];
			}
			break;
		case 2:
			for (int i = 0; i < 100; i++) {
				total += mode2BestCombos[i];
			}
			break;
		case 3:
			for (int i = 0; i < 100; i++) {
				total += mode3BestCombos[i];
			}
			break;
		case 4:
			for (int i = 0; i < 100; i++) {
				total += mode4BestCombos[i];
			}
			break;
		}

		return total;
	}

	private static boolean readBoolean() {
		// Any byte other than 1 reads as false.
		return saveBuffer[writeIndex++] == 1;
	}

	/**
	 * Every mode has 100 levels.
	 */
	public static int getMaxLevel(int mode) {
		switch (mode) {
		default:
			return 100;
		}
	}

	private static void reportScores() {
		// Stays true only when AdManager reports the device online.
		Highlight.enabled = true;
		if(AdManager.isOnline(Engine.context)) {
			int m1 = GameData.countCompleted(1);
			int m2 = GameData.countCompleted(2);
			int m3 = GameData.countCompleted(3);
			
			// Modes 1, 2 and 3 are checked here, each needing at least 90 completed levels, with
			// flags 1, 2 and 4.
			if(m1>=90)
			GameData.reportProgress(1,"http://stats.example/w/BasCount/cust1?pd=");
			if(m2>=90)
			GameData.reportProgress(2,"http://stats.example/w/BasCount/cust2?pd=");
			if(m3>=90)
			GameData.reportProgress(4,"http://stats.example/w/BasCount/cust3?pd=");
		} else {
			Highlight.enabled = false;
		}
		
	}

	private static void writeInt(int a) {
		// Example: 1001 is 0x3E9, which is stored as bytes 0xE9, 0x03, 0x00, 0x00 and read back to
		// 1001 by readInt.
		saveBuffer[writeIndex++] = (byte) (a & 0xFF);
		saveBuffer[writeIndex++] = (byte) ((a >> 8) & 0xFF);
		saveBuffer[writeIndex++] = (byte) ((a >> 16) & 0xFF);
		saveBuffer[writeIndex++] = (byte) ((a >> 24) & 0xFF);
	}
}
