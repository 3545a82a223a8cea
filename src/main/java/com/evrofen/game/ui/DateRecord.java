package com.evrofen.game.ui;

import java.util.Calendar;

/**
 * A saved point in time, "now" when made. Its text form is "y-M-d H:m:s" with no padding and a
 * 1-based month, e.g. "1970-1-1 0:0:0"; getMonth is 0-based like Calendar.MONTH.
 */
public class DateRecord {
	private final Calendar calendar = Calendar.getInstance();

	public void setToNow() {
		calendar.setTimeInMillis(System.currentTimeMillis());
	}

	public void update(Calendar c) {
		calendar.setTimeInMillis(c.getTimeInMillis());
	}

	/** Reads the text form; null or malformed text leaves the value as it was. */
	public void parse(String text) {
		if (text == null) {
			return;
		}
		String[] parts = text.trim().split("[- :]+");
		if (parts.length != 6) {
			return;
		}
		try {
			int[] v = new int[6];
			for (int i = 0; i < 6; i++) {
				v[i] = Integer.parseInt(parts[i]);
			}
			calendar.clear();
			calendar.set(v[0], v[1] - 1, v[2], v[3], v[4], v[5]);
		} catch (NumberFormatException e) {
			// keeps the old value
		}
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		return calendar.get(Calendar.MONTH);
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public long getTimeInMillis() {
		return calendar.getTimeInMillis();
	}

	public Calendar toCalendar() {
		return (Calendar) calendar.clone();
	}

	@Override
	public String toString() {
		return getYear() + "-" + (getMonth() + 1) + "-" + getDay() + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
	}
}
