/*
 * Resolves resource ids by name and strings by id through the context that init stores, so init
 * must run before either lookup or the call throws a NullPointerException.
 */
package com.telteren.bubble.android;

import android.content.Context;

/** 按名称查找应用的资源 */
public class SFoxRes {

	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
	}

	public static int getIdentifier(String name, String defType) {
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

	public static String getString(int id) {
		return context.getResources().getString(id);
	}
}
