package com.evrofen.game.ui;

/**
 * Board dimensions and the values of the five bins at the bottom: bin i is worth
 * binMultipliers[i] × baseBinScore.
 */
public class BoardSize {
	public static int rows = 14;
	public static int columns = 10;
	public static int baseBinScore = 10;
	public static int[] binMultipliers = {5, 2, 1, 2, 5};
	static boolean keyUnlocked = false;

	/**
	 * True when the current board holds a key.
	 */
	public static boolean isKeyUnlocked() {
		return keyUnlocked;
	}

	public static void reset() {
		keyUnlocked = false;
	}
}
