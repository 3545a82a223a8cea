/*
 * Loads one interstitial for a configured placement by walking a queue of ad sources, each tagged
 * as AdMob (type 1) or Facebook (type 2), until one loads or the queue runs out. setAdId fills the
 * queue from PlacementConfig, and loadAd starts the walk. Each skip, failure, exception or timeout
 * calls loadNextAd to try the next entry. A cached ad that is still fresh is reused instead of a
 * network request. The loadFinished map lets only the first outcome per placement advance the
 * queue, and show() picks the network from the type stored in BTestUtil when the load succeeded,
 * so it must follow a successful load.
 */
package com.fenvilia.bxxl.ad.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ads.adx.AdCacheInfo;
import com.ads.adx.AdCacheManager;
import com.ads.adx.AdConfig;
import com.ads.adx.PlacementConfig;
import com.ads.adx.AdsInfo;
import com.ads.adx.ActionReporter;
import com.ads.adx.Counter;
import com.ads.adx.Logger;
import com.ads.adx.PrefsUtil;
import com.ads.adx.SafeRunnable;
import com.ads.adx.StackTraceUtil;
import com.fenvilia.bxxl.util.BTestUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class XLauncherAd {
    private Context context;
    private String adId;
    private PlacementConfig adConfig;
    private InterstitialAd adMobInterstitial;
    /**
     * Replaced on every Facebook load or cache hit, so show() uses whichever instance was set
     * last.
     */
    com.facebook.ads.InterstitialAd fbInterstitial = null;
    /**
     * Sources not yet tried, in config order; loadNextAd removes the head before trying it, so
     * each queued entry is attempted at most once.
     */
    private List<AdsInfo> adQueue;
    private XLauncherAdListener listener;
    private Handler handler;
    // placement id -> whether its load has already finished (loaded, failed or timed out)
    public ConcurrentHashMap<String, Boolean> loadFinished = null;
    /**
     * After this many seconds, a load with no recorded outcome is treated as a failure with code
     * 10002.
     */
    private int timeoutSeconds = 90;
    public XLauncherAd(Context context) {
        this.context = context;
        adQueue = new ArrayList<>();
        loadFinished = new ConcurrentHashMap<>();
        // Bound to the main looper, so the timeout runnables run on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * An empty id keeps the previous id and config; the config's list is appended, not swapped in,
     * so two calls queue the same sources twice.
     */
    public void setAdId(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            this.adId = adId;
            adConfig = PlacementConfig.load(context, adId);
        }
        if (adConfig == null || adConfig.getAdsList() == null || adConfig.getAdsList().isEmpty()) {
            return;
        }
        adQueue.addAll(adConfig.getAdsList());
    }

    public void setXLauncherAdListener(XLauncherAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports code 10000 when there is no config, the config has enable equal to 0, or the queue
     * is empty; exceptions are swallowed, so the caller then gets no callback.
     */
    public void loadAd() {
        try {
            if (adConfig != null && adConfig.getEnable() != 0 && adQueue != null && !adQueue.isEmpty()) {
                loadNextAd();
            }else {
                if (listener != null) {
                    listener.onError(10000, adId + " is Invalid");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Dispatches on the head entry's type; an unknown type is dropped by recursion, so a queue of
     * [type 3, type 1] removes the type 3 entry and loads the AdMob one. An empty queue ends the
     * walk with code 10001.
     */
    private void loadNextAd() {
        if (adQueue != null && !adQueue.isEmpty()) {
            Iterator<AdsInfo> iterator = adQueue.iterator();
            if (iterator.hasNext()) {
                final AdsInfo adsInfo = iterator.next();
                iterator.remove();

                switch (adsInfo.getType()) {
                    case 1:
                        loadAdMobAd(adsInfo);
                        break;
                    case 2:
                        loadFacebookAd(adsInfo);
                        break;
                    default:
                        loadNextAd();
                        break;
                }

            }
        } else {
            if (listener != null) {
                listener.onError(10001, adId + " no fill");
            }
        }
    }

    /**
     * Falls through to the next source when the show cap is reached or anything throws.
     */
    private void loadFacebookAd(AdsInfo adsInfo) {
        try{
        Logger.log("[loadFb]go:" + canLoad(adsInfo));
        if (!canLoad(adsInfo)) {
            loadNextAd();
            return;
        }
        final String placementId = adsInfo.getPlacementId();
        AdCacheInfo cacheAd = AdCacheManager.getInstance(context).getCacheAd(placementId, 2);
        Logger.log("[loadFb]AdCacheInfo:" + cacheAd);
        // Valid time is in minutes and age in milliseconds: with a valid time of 30 (1,800,000
        // ms), an ad loaded 20 minutes ago (1,200,000 ms) is reused, while one loaded 31 minutes
        // ago is fetched again.
        if (cacheAd != null && cacheAd.getHasCache() &&
                TimeUnit.MINUTES.toMillis(cacheAd.getValidTime()) > System.currentTimeMillis() - cacheAd.getLoadedTime()) {
            loadCachedFacebookAd(cacheAd);
        } else {
            Logger.log("[loadFb]no cache");
            fbInterstitial = new com.facebook.ads.InterstitialAd(context, placementId);
            // Marked pending before loading, so the callbacks and the timeout can tell whether an
            // outcome was already handled.
            loadFinished.put(placementId, false);
            final InterstitialAdListener listener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (XLauncherAd.this.listener != null) {
                        XLauncherAd.this.listener.onAdClosed();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    String errorCode = "";
                    if (adError != null) {
                        errorCode = adError.getErrorCode() + "#msg:" + adError.getErrorMessage();
                    }
                    // Only the first outcome flips the flag to true; a real error arriving after
                    // the timeout already fired is ignored, so the queue advances once per load.
                    if (!loadFinished.containsKey(placementId) || loadFinished.get(placementId) == null || !loadFinished.get(placementId)) {
                        loadFinished.put(placementId, true);
                        loadNextAd();
                        ActionReporter.postActionLog(context, 2002, placementId, "placementId:" + adId + "#msg" + errorCode);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Recording the type here makes show() use the Facebook instance.
                    BTestUtil.setType(adsInfo.getType());

                    // Caches the loaded ad under its placement id, so a later load can reuse it
                    // while it is still valid.
                    AdCacheManager.getInstance(context).addFbInterstitialAd(placementId, adsInfo.getClId(), (com.facebook.ads.InterstitialAd) ad);

                    if (!loadFinished.containsKey(placementId) || loadFinished.get(placementId) == null || !loadFinished.get(placementId)) {
                        loadFinished.put(placementId, true);
                        if (XLauncherAd.this.listener != null) {
                            XLauncherAd.this.listener.onAdLoaded();
                        }
                        ActionReporter.postActionLog(context, 2001, placementId, "placementId:" + adId);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (XLauncherAd.this.listener != null) {
                        XLauncherAd.this.listener.onAdClicked();
                    }
                    ActionReporter.postActionLog(context, 2004, placementId, "placementId:" + adId);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // An impression consumes the cached copy and adds one to the placement's show
                    // count checked by canLoad.
                    AdCacheManager.getInstance(context).clearCacheAd(placementId);

                    incrementShowCount(placementId);
                    if (XLauncherAd.this.listener != null) {
                        XLauncherAd.this.listener.onAdShowed();
                    }
                    ActionReporter.postActionLog(context, 2003, placementId, "placementId:" + adId);
                }
            };
            fbInterstitial.setAdListener(listener);
            fbInterstitial.loadAd();
            ActionReporter.postActionLog(context, 2000, placementId, "placementId:" + adId);
            // report a timeout error if the load has not finished in time
            handler.postDelayed(new SafeRunnable() {
                @Override
                public void execute() {
                    if (!loadFinished.containsKey(placementId) || loadFinished.get(placementId) == null || !loadFinished.get(placementId)) {
                        AdError error = new AdError(10002, "ott");
                        // The 10002 code ends up in the error text of the 2002 report.
                        listener.onError(null, error);
                    }
                }
            }, TimeUnit.SECONDS.toMillis(timeoutSeconds));
        }
        }catch(Exception e){
            loadNextAd();
        }
    }

    /**
     * Same flow as the Facebook loader, with AdMob callbacks and report codes in the 1000 range.
     */
    private void loadAdMobAd(AdsInfo adsInfo) {
        try{
        Logger.log("[loadAdMob]go:" + canLoad(adsInfo));

        if (!canLoad(adsInfo)) {
            loadNextAd();
            return;
        }
        final String placementId = adsInfo.getPlacementId();
        AdCacheInfo cacheAd = AdCacheManager.getInstance(context).getCacheAd(placementId, 1);
        Logger.log("[loadAdMob]AdCacheInfo:" + cacheAd);
        if (cacheAd != null && cacheAd.getHasCache() &&
                TimeUnit.MINUTES.toMillis(cacheAd.getValidTime()) > System.currentTimeMillis() - cacheAd.getLoadedTime()) {
            loadCachedAdMobAd(cacheAd);
        } else {
            Logger.log("[loadAdMob]no cache");

            // The local copy keeps a handle to this exact instance, so onAdLoaded caches the ad
            // that loaded even if the field is replaced later.
            final InterstitialAd loading = adMobInterstitial = new InterstitialAd(context);
            adMobInterstitial.setAdUnitId(placementId);
            loadFinished.put(placementId, false);
            if (adMobInterstitial.isLoading() || adMobInterstitial.isLoaded()) {
                return;
            }
            AdRequest request = new AdRequest.Builder().build();
            AdListener listener = new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (XLauncherAd.this.listener != null) {
                        XLauncherAd.this.listener.onAdClosed();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (!loadFinished.containsKey(placementId) || loadFinished.get(placementId) == null || !loadFinished.get(placementId)) {
                        loadFinished.put(placementId, true);
                        loadNextAd();
                        ActionReporter.postActionLog(context, 1002, placementId, "placementId:" + adId + "#errorCode" + i);
                    }
                }


                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    // A click is counted through Counter before the listener is told.
                    Counter.recordClick(context);
                    if (XLauncherAd.this.listener != null) {
                        XLauncherAd.this.listener.onAdClicked();
                    }
                    ActionReporter.postActionLog(context, 1004, placementId, "placementId:" + adId);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    AdCacheManager.getInstance(context).clearCacheAd(placementId);

                    incrementShowCount(placementId);

                    if (XLauncherAd.this.listener != null) {
                        XLauncherAd.this.listener.onAdShowed();
                    }
                    ActionReporter.postActionLog(context, 1003, placementId, "placementId:" + adId);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    BTestUtil.setType(adsInfo.getType());

                    // Stores the placement id, config id and config values in BTestUtil alongside
                    // the type.
                    setTestInfo(placementId, adsInfo.getClId());

                    AdCacheManager.getInstance(context).addAdmobInterstitialAd(placementId, adsInfo.getClId(), loading);

                    if (!loadFinished.containsKey(placementId) || loadFinished.get(placementId) == null || !loadFinished.get(placementId)) {
                        loadFinished.put(placementId, true);
                        if (XLauncherAd.this.listener != null) {
                            XLauncherAd.this.listener.onAdLoaded();
                        }
                        ActionReporter.postActionLog(context, 1001, placementId, "placementId:" + adId);
                    }
                }

            };
            adMobInterstitial.setAdListener(listener);
            adMobInterstitial.loadAd(request);
            ActionReporter.postActionLog(context, 1000, placementId, "placementId:" + adId);
            // report a timeout failure if the load has not finished in time
            handler.postDelayed(new SafeRunnable() {
                @Override
                public void execute() {
                    if (!loadFinished.containsKey(placementId) || loadFinished.get(placementId) == null || !loadFinished.get(placementId)) {
                        // The timeout reuses the failure path with code 10002, so it advances the
                        // queue only if no outcome was recorded.
                        listener.onAdFailedToLoad(10002);
                    }
                }
            }, TimeUnit.SECONDS.toMillis(timeoutSeconds));
        }
        }catch (Exception e){
            loadNextAd();
        }
    }

    /**
     * Reports a load at once with no network request. The error and load callbacks do nothing, and
     * no timeout is scheduled, so a cached ad never advances the queue.
     */
    private void loadCachedFacebookAd(final AdCacheInfo cacheAd) {
        Logger.log("[loadCacheMobInterstitialAd]id:" + cacheAd.getCacheId());

        fbInterstitial = cacheAd.getFbInterstitialAd();
        final InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (XLauncherAd.this.listener != null) {
                    XLauncherAd.this.listener.onAdClosed();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }


            @Override
            public void onAdClicked(Ad ad) {
                if (XLauncherAd.this.listener != null) {
                    XLauncherAd.this.listener.onAdClicked();
                }
                // Cached ads report under the cache id instead of a queue entry's placement id.
                ActionReporter.postActionLog(context, 2004, cacheAd.getCacheId(), "placementId:" + adId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdCacheManager.getInstance(context).clearCacheAd(cacheAd.getCacheId());

                incrementShowCount(cacheAd.getCacheId());
                if (XLauncherAd.this.listener != null) {
                    XLauncherAd.this.listener.onAdShowed();
                }
                ActionReporter.postActionLog(context, 2003, cacheAd.getCacheId(), "placementId:" + adId);
            }
        };
        // With no cached instance, no callbacks are attached, yet onAdLoaded is still reported
        // below.
        if (fbInterstitial != null) {
            fbInterstitial.setAdListener(listener);
        }
        // Type 2 makes show() use the cached Facebook instance assigned above.
        BTestUtil.setType(2);
        setTestInfo(cacheAd.getCacheId(), cacheAd.getClId());
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    /**
     * AdMob counterpart of loadCachedFacebookAd: the listener only relays close, click and open
     * events, and a load is reported immediately.
     */
    private void loadCachedAdMobAd(final AdCacheInfo cacheAd) {
        Logger.log("[loadCacheMobInterstitialAd]id:" + cacheAd.getCacheId());
        adMobInterstitial = cacheAd.getMobInterstitialAd();

        AdListener listener = new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (XLauncherAd.this.listener != null) {
                    XLauncherAd.this.listener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }


            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (XLauncherAd.this.listener != null) {
                    XLauncherAd.this.listener.onAdClicked();
                }
                // Here the listener is told of the click before Counter records it, unlike the
                // fresh-load path.
                Counter.recordClick(context);

                ActionReporter.postActionLog(context, 1004, cacheAd.getCacheId(), "placementId:" + adId);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening consumes the cache entry and counts toward the show cap, as with a fresh
                // load.
                AdCacheManager.getInstance(context).clearCacheAd(cacheAd.getCacheId());

                incrementShowCount(cacheAd.getCacheId());
                if (XLauncherAd.this.listener != null) {
                    XLauncherAd.this.listener.onAdShowed();
                }
                ActionReporter.postActionLog(context, 1003, cacheAd.getCacheId(), "placementId:" + adId);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

        };
        if (adMobInterstitial != null) {
            adMobInterstitial.setAdListener(listener);
        }
        // Type 1 makes show() use the cached AdMob instance.
        BTestUtil.setType(1);
        setTestInfo(cacheAd.getCacheId(), cacheAd.getClId());
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    /**
     * Copies the placement id, the config id as text, the config flag, the "dk" preference (empty
     * when unset) and the "gtm" config integer into BTestUtil.
     */
    protected void setTestInfo(final String placementId, int cId) {
        BTestUtil.setPd(placementId);
        BTestUtil.setCd(String.valueOf(cId));
        BTestUtil.setFlg(String.valueOf(AdConfig.getFlag(context)));
        BTestUtil.setFlk((String) PrefsUtil.getPreference(context, "dk", ""));
        BTestUtil.setGtm(String.valueOf(AdConfig.getConfigInt(context, "gtm")));
    }

    /**
     * The network comes from the last recorded type, not from which field is set; AdMob is shown
     * only once isLoaded is true, and any other type does nothing.
     */
    public void show() {
        Logger.log("[show]type:" + BTestUtil.getType());

        switch (BTestUtil.getType()) {
            case 1:
                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                break;
            case 2:
                if (fbInterstitial != null) {
                    fbInterstitial.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A show count of 0 means no cap, and a missing record allows loading. Otherwise the stored
     * count must be below the cap: with a cap of 3, a count of 2 allows a load and 3 skips the
     * source. Any exception blocks loading.
     */
    private boolean canLoad(AdsInfo ads) {
        try {
            if (ads.getShowCount() == 0) {
                return true;
            }
        String record = (String)PrefsUtil.getPreference(context, ads.getPlacementId(), "");
            if (TextUtils.isEmpty(record)) {
                return true;
            }else {
                int count = Counter.getCount(record);
                if (count < ads.getShowCount()) {
                    return true;
                }
            }
        }catch (Exception e) {
            Logger.log(StackTraceUtil.stackTraceToString(e));
        }
        return false;
    }

    /**
     * Stores the record as the Counter date, a colon and the parsed count plus one, so a count of
     * 2 becomes the date followed by ":3". Empty ids are ignored, and failures are swallowed.
     */
    protected void incrementShowCount(String placementId) {
        try{
        if (!TextUtils.isEmpty(placementId)) {
            int count = Counter.getCount((String) PrefsUtil.getPreference(context, placementId, ""));
            PrefsUtil.putPreference(context, placementId, Counter.getDate() + ":" + (count + 1));
        }
        }catch (Exception e){

        }}
}
