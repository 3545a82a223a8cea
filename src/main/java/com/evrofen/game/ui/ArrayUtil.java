package com.evrofen.game.ui;

/**
 * Number parsing over string arrays.
 */
public class ArrayUtil {
	/** The entries from index from on, as ints. */
	public static int[] parseInts(String[] values, int from) {
		int[] ints = new int[Math.max(0, values.length - from)];
		for (int i = 0; i < ints.length; i++) {
			ints[i] = Integer.parseInt(values[from + i]);
		}
		return ints;
	}
}
