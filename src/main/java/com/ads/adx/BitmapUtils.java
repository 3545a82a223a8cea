/*
 * Decodes an icon from raw bytes, falling back to a stock system drawable when memory runs out.
 */
package com.ads.adx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapUtils {
	
	
	/**
	 * 解析图片，内存不足时使用系统默认图标
	 */
	public static Bitmap decodeBitmap(Context context, byte[] bestIconData) {
		Bitmap bestIconBmp = null;
		try {
			// Only OutOfMemoryError is caught. A null array throws NullPointerException to the
			// caller, and bytes that are not an image make decodeByteArray return null.
			bestIconBmp = BitmapFactory.decodeByteArray(bestIconData, 0,
					bestIconData.length);
		} catch (OutOfMemoryError e) {
			bestIconBmp = BitmapFactory.decodeResource(
					context.getResources(),
					android.R.drawable.stat_notify_chat);
		}
		 return bestIconBmp;
	}

}
