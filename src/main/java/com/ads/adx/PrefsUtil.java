package com.ads.adx;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
	
	/**
	 * Fixed file name. Changing it leaves values saved under the old name unread.
	 */
	private static final String PREFS_NAME = "2.2.1_pro_dev_cfg";
	public static void putPreference(final Context context,
			String key, final Object value) {
		
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
		        Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		// Types without a branch, such as Double, are stored as their toString(). A null value
		// throws NullPointerException.
		if (value instanceof String) {
			editor
					.putString(key, ((String) value));
		} else if (value instanceof Integer) {
			editor
					.putInt(key, ((Integer) value));
		} else if (value instanceof Boolean) {
			editor
					.putBoolean(key, ((Boolean) value));
		} else if (value instanceof Float) {
			editor
					.putFloat(key, ((Float) value));
		} else if (value instanceof Long) {
			editor
					.putLong(key, ((Long) value));
		} else {
			editor
					.putString(key, value.toString());
		}
		// commit() writes synchronously, so avoid calling this on the main thread in loops.
		editor.commit();
	}

	/**
	 * The type of defValue picks the getter. A null or unsupported defValue returns null. A key
	 * stored with another type throws ClassCastException.
	 */
	public static Object getPreference(final Context context,
			String key, final Object defValue) {
		Object result = null;
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
		        Context.MODE_PRIVATE);
		if (defValue instanceof String) {
			result = prefs.getString(key, (String) defValue);
		} else if (defValue instanceof Integer) {
			result = prefs.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			result = prefs.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Float) {
			result = prefs.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Long) {
			result = prefs.getLong(key, (Long) defValue);
		}
		return result;
	}
}
