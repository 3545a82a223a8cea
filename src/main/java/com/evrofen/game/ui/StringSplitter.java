package com.evrofen.game.ui;

import java.util.regex.Pattern;

/**
 * Splits on a literal separator and trims each part.
 */
public class StringSplitter {
	public static String[] split(String text, String separator) {
		String[] parts = text.split(Pattern.quote(separator));
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}
}
