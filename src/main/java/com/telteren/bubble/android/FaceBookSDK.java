/*
 * Wraps the Facebook SDK for app-event analytics: init sets up the SDK and marks the app active,
 * LogStatistics turns a plain or "name-count" string into a logged event through the two logEvent
 * overloads, and openDebug turns on verbose SDK logging.
 */
package com.telteren.bubble.android;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

public class FaceBookSDK {

	public static final String EVENT_NAME_WIN = "TEST_EVENT";
	
	public static final String EVENT_NAME_TYPE1 = "";
	public static final String EVENT_NAME_TYPE2 = "";
	public static final String EVENT_NAME_TYPE3 = "";
	public static final String EVENT_NAME_TYPE4 = "";
	public static final String EVENT_NAME_TYPE5 = "";
	public static final String EVENT_NAME_TYPE6 = "";
	public static final String EVENT_NAME_TYPE7 = "";
	
	public static void init(Context ctx){
		// sdkInitialize runs before activateApp because activation and every logger created later
		// rely on an initialized SDK.
		FacebookSdk.sdkInitialize(ctx);
		AppEventsLogger.activateApp(ctx);
	}
	
	/** "类型-数量" 形式的数据拆分后以 num 参数上报，否则直接上报事件名 */
	public static void LogStatistics(Context ctx,String datastr) {
		if (datastr.contains("-")) {
			// For "coin-5" this gives event "coin" with a num parameter of "5"; in "a-b-c" only
			// the first two parts are used.
			String[] data = datastr.split("-");
			String logstr = data[0];	
			Bundle bundle = new Bundle();
			bundle.putString("num", data[1]);
			logEvent(ctx, logstr, bundle);
		} else {
			logEvent(ctx, datastr);
		}
	}
	
	public static void logEvent(Context ctx,String event_name) {
		// A new logger is made on every call; none is kept between events.
		AppEventsLogger logger = AppEventsLogger.newLogger(ctx);
		logger.logEvent(event_name);
	}
	
	public static void logEvent(Context ctx,String event_name,Bundle bundle) {
		AppEventsLogger logger = AppEventsLogger.newLogger(ctx);
		logger.logEvent(event_name,bundle);
	}

	public static void openDebug(){
		 FacebookSdk.setIsDebugEnabled(true);  // enable logging from Facebook SDK
         // Adds app-event output on top of the debug switch set just above.
         FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
	}
}
