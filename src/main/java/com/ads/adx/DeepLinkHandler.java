package com.ads.adx;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvilia.bxxl.app.XService;
import com.fenvilia.bxxl.util.BTestUtil;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Core of the ad library: sets it up, pulls and stores its config, and keeps the deep link that
 * opened the app.
 */
public class DeepLinkHandler {

    private static volatile DeepLinkHandler instance;

    /**
     * Starts XService, whose start command loads the config.
     */
    public static void init(Context context) {
        AppContextHolder.init(context);
        ActionReporter.initFacebookLogger(context);
        context.startService(new Intent(context, XService.class));
    }

    public static DeepLinkHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (DeepLinkHandler.class) {
                if (instance == null) {
                    instance = new DeepLinkHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Pulls the config, stores each of its keys in PrefsUtil (arrays as JSON text), then prefills
     * the ad cache from it on the main thread.
     */
    public void load(final Context context) {
        ActionReporter.pullConfig(context, new ResponseListener() {
            @Override
            public void onSuccess(int channel, int requestCode, String body) {
                try {
                    JSONObject config = new JSONObject(body);
                    Iterator<String> keys = config.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        PrefsUtil.putPreference(context, key, config.get(key));
                    }
                    new Handler(Looper.getMainLooper()).post(new SafeRunnable() {
                        @Override
                        public void execute() {
                            AdCacheManager.getInstance(context).refreshAds();
                        }
                    });
                } catch (Exception e) {
                    Logger.log(StackTraceUtil.stackTraceToString(e));
                }
            }

            @Override
            public void onFailure(int channel, int requestCode, String body) {
                Logger.log("[pullConfig]failure:" + body);
            }
        });
    }

    /**
     * Keeps the link for the library, which reads it back as "dk" and sends it with each pull.
     */
    public static void handle(Context context, String uriDataString) {
        if (!TextUtils.isEmpty(uriDataString)) {
            PrefsUtil.putPreference(context, "dk", uriDataString);
            BTestUtil.setFlk(uriDataString);
        }
    }
}
