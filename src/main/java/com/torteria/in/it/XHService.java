/*
 * Background service that initializes SdkEntry with the application context, both when it is
 * created and on each start request; onBind returns null, so it offers no binding.
 */
package com.torteria.in.it;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hl.app.SdkEntry;

public class XHService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		SdkEntry.init(getApplicationContext(), "YOUR_APP_ID", "YOUR_CHANNEL_ID");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SdkEntry.init(getApplicationContext(), "YOUR_APP_ID", "YOUR_CHANNEL_ID");
		return super.onStartCommand(intent, START_STICKY, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
