/*
 * An unbound service that asks AdManager to load ads each time it receives a start command.
 */
package com.fenvilia.bxxl.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ads.adx.AdManager;
import com.ads.adx.Logger;

public class XService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("[XService]onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("[XService]onStartCommand");
        // Every startService call reaches this line, so repeated starts trigger repeated loads.
        AdManager.loadAd(getApplicationContext());
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
