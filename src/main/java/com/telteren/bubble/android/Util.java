/*
 * Stores three ints, dayNumber, DayGoldNumber and day, in the "dayNum" preferences file. Each
 * getter returns -1 when its key was never written, and each setter commits right away. Every call
 * needs AndroidLauncher.context to be set beforehand.
 */
package com.telteren.bubble.android;

import android.content.SharedPreferences;

public class Util {

	public static int getDayNumber(){
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		SharedPreferences pref = AndroidLauncher.context.getSharedPreferences("dayNum", 0);
		return pref.getInt("dayNumber", -1);
	}
	
	public static int getDayGoldNumber(){
		SharedPreferences pref = AndroidLauncher.context.getSharedPreferences("dayNum", 0);
		return pref.getInt("DayGoldNumber", -1);
	}

	public static int getDay(){
		SharedPreferences pref = AndroidLauncher.context.getSharedPreferences("dayNum", 0);
		return pref.getInt("day", -1);
	}
	
	public static void setDayNumber(int number){
		SharedPreferences pref = AndroidLauncher.context.getSharedPreferences("dayNum", 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt("dayNumber", number);
		// commit writes synchronously, so the value is stored before the method returns.
		edit.commit();
	}
	
	public static void setDayGoldNumber(int number){
		SharedPreferences pref = AndroidLauncher.context.getSharedPreferences("dayNum", 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt("DayGoldNumber", number);
		edit.commit();
	}
	
	public static void setDay(int day){
		SharedPreferences pref = AndroidLauncher.context.getSharedPreferences("dayNum", 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt("day", day);
		edit.commit();
	}
}
