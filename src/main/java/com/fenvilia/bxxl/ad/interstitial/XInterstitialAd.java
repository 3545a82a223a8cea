/*
 * Runs an interstitial waterfall for one placement. setAdId loads the placement config and copies
 * its ad entries, and loadAd checks that config and starts loadNext, which takes the head entry
 * and routes it to a Google or Facebook loader by type. Each loader checks a per-unit show cap
 * kept in preferences. It then either plays a still-fresh cached ad, recording tracking values in
 * BTestUtil and reporting onAdLoaded, or starts a background request whose result lands in
 * AdCacheManager. show() reads those BTestUtil values to pick which held ad object to display, so
 * it depends on an earlier cache hit. After a Google or Facebook interstitial closes,
 * shouldShowNext may set nextReady, which resumes the walk over the remaining entries, mutes the
 * caller's listener and shows the next cached ad directly.
 */
package com.fenvilia.bxxl.ad.interstitial;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ads.adx.ActionReporter;
import com.ads.adx.AdCacheInfo;
import com.ads.adx.AdCacheManager;
import com.ads.adx.AdConfig;
import com.ads.adx.PlacementConfig;
import com.ads.adx.AdsInfo;
import com.ads.adx.Counter;
import com.ads.adx.Logger;
import com.ads.adx.PrefsUtil;
import com.ads.adx.SampleRate;
import com.ads.adx.StackTraceUtil;
import com.fenvilia.bxxl.app.InterstitialActivity;
import com.fenvilia.bxxl.util.BTestUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Walks the waterfall of AdsInfo entries from PlacementConfig, consuming one entry per step. An entry
 * with a fresh cached ad is played and ends the walk. Any other entry gets a background request
 * that fills the cache, and the walk moves on at once, so every uncached unit in the list is
 * requested. Reaching the end reports 10001.
 */
public class XInterstitialAd {

    /**
     * Used for SDK ad objects, preference reads and writes, cache and reporting lookups, and for
     * starting InterstitialActivity in showByStyle.
     */
    private Context context;
    /**
     * Working copy of the waterfall. loadNext removes the head entry on each step, so the list
     * only shrinks within a walk.
     */
    private List<AdsInfo> adsList;
    /**
     * Placement config from PlacementConfig.load, and the source of the pid key, limit and rate
     * that shouldShowNext and the placement-level counter use.
     */
    private PlacementConfig pidInfo;
    /**
     * The Google interstitial that show() displays for type 1. It is reassigned by each request in
     * loadAdMob and reloadAdMob and by playCachedAdMob, so show() acts on whichever instance was
     * assigned last.
     */
    private InterstitialAd adMobInterstitial;
    /**
     * The Facebook interstitial that showByStyle displays for style 1. It is replaced by
     * background requests, by playCachedFbInterstitial and by reloadFbInterstitial.
     */
    com.facebook.ads.InterstitialAd fbInterstitial = null;
    /**
     * Caller callbacks. Every call is guarded by a null check and skipped while nextReady is true.
     */
    private XInterstitialAdListener listener;
    /**
     * Set by each native request in loadFbNative and reloadFbNative. Display of a cached native ad
     * goes through InterstitialActivity, not through this field.
     */
    private NativeAd fbNativeAd;

    /**
     * Placement id given to setAdId, used in the error messages and as the placementId value in
     * each action log.
     */
    private String adId;
    /**
     * Assigned only from shouldShowNext after a close. While true, listener callbacks are muted, a
     * cache hit is shown at once via show(), and impressions also raise the placement counter
     * under pidInfo.getPid().
     */
    private boolean nextReady;

    /**
     * Stores only the context. The list stays empty until setAdId supplies entries.
     */
    public XInterstitialAd(Context context) {
        this.context = context;
        adsList = new ArrayList<>();
    }

    /**
     * Must run before loadAd. An empty id leaves adId and pidInfo unchanged but still appends
     * pidInfo's entries, so repeated calls stack duplicate entries onto adsList.
     */
    public void setAdId(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            this.adId = adId;
            pidInfo = PlacementConfig.load(context, adId);
        }
        // Entries are appended rather than replaced, so anything left in adsList from an earlier
        // walk stays ahead of them.
        if (pidInfo != null && pidInfo.getAdsList() != null && !pidInfo.getAdsList().isEmpty()) {
            adsList.addAll(pidInfo.getAdsList());
        }
    }

    public void setInterstitialAdListener(XInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Starts one waterfall pass. Results reach the caller only through the listener: error 10000
     * here, error 10001 from loadNext, or onAdLoaded from a cache hit.
     */
    public void loadAd() {
        try {
            Logger.log("[mPidInfo==null]" + (pidInfo == null));
            Logger.log("[mPidInfo.getEnable()==0]" + (pidInfo != null && pidInfo.getEnable() == 0));
            Logger.log("[mAdsList==null]" + (adsList == null));
            Logger.log("[mAdsList.isEmpty()]" + adsList.isEmpty());
            // A missing or disabled config, or an empty list, ends here with 10000. Exceptions are
            // swallowed, and scheduleReport is skipped whenever loadNext throws.
            if (pidInfo == null || pidInfo.getEnable() == 0 || adsList == null || adsList.isEmpty()) {
                // The nextReady guard keeps a chained pass from reporting errors to the caller.
                if (listener != null && !nextReady) {
                    listener.onError(10000, adId + " is Invalid");
                }
                return;
            }
            // Returns once every entry up to the first cache hit has been handled. Background
            // requests finish later through their SDK listeners.
            loadNext();
            ActionReporter.scheduleReport(context);
        } catch (Exception e) {
        }
    }

    /**
     * Each call consumes one entry and recurses, directly or through a loader, until a cache hit
     * stops it or the list is empty. Example: with [A: type 1 uncached, B: type 2 cached], A is
     * requested in the background, then B is removed and played, leaving the list empty. A chained
     * pass after B closes then ends silently, because the 10001 report is muted while nextReady is
     * true.
     */
    private void loadNext() {
        Logger.log("[goLoad]mAdsList:" + adsList);

        if (adsList != null && !adsList.isEmpty()) {
            // The iterator is used only to take and remove the first element.
            Iterator<AdsInfo> iterator = adsList.iterator();

            Logger.log("[goLoad]hasNext:" + iterator.hasNext());
            if (iterator.hasNext()) {
                AdsInfo adsInfo = iterator.next();
                // The entry is removed before loading, so a failing or skipped entry is not
                // retried by this instance.
                iterator.remove();
                Logger.log("[goLoad]mAdsInfo:" + adsInfo);
                // Only 1 and 2 are handled. Any other platform value consumes the entry and moves
                // on to the next one.
                switch (adsInfo.getType()) {
                    case 1:
                        Logger.log("[goLoad]loadAdMob:" + adsInfo);
                        loadAdMob(adsInfo);
                        break;
                    case 2:
                        Logger.log("[goLoad]loadFacebook:" + adsInfo);
                        loadByType(adsInfo);
                        break;
                    default:
                        loadNext();
                        break;
                }
            }
        } else {
            // Reached when the walk runs out without a cache hit, including when every entry was
            // only requested in the background. Those requests may still fill the cache for a
            // later pass.
            if (listener != null && !nextReady) {
                listener.onError(10001, adId + " no fill");
            }
        }
    }

    /**
     * Sub-type 1 takes the Facebook interstitial path. Sub-type 2 and any other value take the
     * native path, which is displayed through InterstitialActivity.
     */
    private void loadByType(AdsInfo adsInfo) {
        if (adsInfo.getSbType() == 1) {
            loadFbInterstitial(adsInfo);
        } else if (adsInfo.getSbType() == 2) {
            loadFbNative(adsInfo);
        } else {
            loadFbNative(adsInfo);
        }
    }

    /**
     * Same shape as loadFbInterstitial, but for native ads looked up in the cache with kind 4. A
     * hit is shown through InterstitialActivity rather than by an SDK show call.
     */
    private void loadFbNative(final AdsInfo adsInfo) {
        try {
            Logger.log("[loadFb]go:" + isWithinLimit(adsInfo));
            // A capped unit is skipped without touching the cache.
            if (!isWithinLimit(adsInfo)) {
                loadNext();
            } else {
                final String id = adsInfo.getPlacementId();
                AdCacheInfo cacheInfo = AdCacheManager.getInstance(context).getCacheAd(id, 4);
                Logger.log("[loadFbPing]AdCacheInfo:" + cacheInfo);
                // Freshness compares validity minutes against elapsed milliseconds. Example:
                // getValidTime() 30 gives 1,800,000 ms, so an ad loaded 1,200,000 ms ago is
                // played, while one loaded 2,400,000 ms ago triggers a new request. The cached
                // flag alone is not enough.
                if (cacheInfo != null && cacheInfo.getHasCache()
                        && TimeUnit.MINUTES.toMillis(cacheInfo.getValidTime()) > (System.currentTimeMillis() - cacheInfo.getLoadedTime())) {
                    playCachedFbNative(cacheInfo, adsInfo);
                } else {
                    Logger.log("[loadFbPing]go load  id:" + id);
                    // The new ad is not shown here. onAdLoaded moves it into AdCacheManager under
                    // this placement id and clId, so only a later pass can play it.
                    fbNativeAd = new NativeAd(context, id);
                    NativeAdListener nativeListener = new NativeAdListener() {
                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            String msg = "";
                            if (adError != null) {
                                msg = adError.getErrorCode() + "#msg:" + adError.getErrorMessage();
                            }
                            // Failures are only logged. The walk has already moved on, so nothing
                            // else reacts.
                            ActionReporter.postActionLog(context, 2302, id, "placementId:" + adId + "#msg:" + msg);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // The key is adsInfo.getPlacementId(), the same value as id, so the
                            // next cache lookup for this unit finds the ad.
                            AdCacheManager.getInstance(context).addFbNativeAd(adsInfo.getPlacementId(), adsInfo.getClId(), (NativeAd) ad);
                            ActionReporter.postActionLog(context, 2301, id, "placementId:" + adId);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onMediaDownloaded(Ad ad) {
                        }
                    };
                    fbNativeAd.setAdListener(nativeListener);
                    fbNativeAd.loadAd();
                    // Action 2300 is posted when the request starts, 2301 on load and 2302 on
                    // error, each tagged with the unit id and adId.
                    ActionReporter.postActionLog(context, 2300, id, "placementId:" + adId);
                    Logger.log("[loadFbPing] go next");
                    // Continues without waiting, so the outcome of this request cannot change
                    // which ad this pass plays.
                    loadNext();
                }
            }
        } catch (Exception e) {
            // Any exception, whether from the SDK constructor or the cache, skips this entry and
            // continues the walk.
            loadNext();
        }
    }

    /**
     * Interstitial counterpart of loadFbNative, using cache lookup 2 and actions 2000 to 2002.
     */
    private void loadFbInterstitial(final AdsInfo adsInfo) {
        try {
            Logger.log("[loadFb]go:" + isWithinLimit(adsInfo));
            if (!isWithinLimit(adsInfo)) {
                loadNext();
            } else {
                final String id = adsInfo.getPlacementId();
                AdCacheInfo cacheInfo = AdCacheManager.getInstance(context).getCacheAd(id, 2);
                Logger.log("[loadFb]AdCacheInfo:" + cacheInfo);
                if (cacheInfo != null && cacheInfo.getHasCache()
                        && TimeUnit.MINUTES.toMillis(cacheInfo.getValidTime()) > (System.currentTimeMillis() - cacheInfo.getLoadedTime())) {
                    playCachedFbInterstitial(cacheInfo, adsInfo);
                } else {
                    Logger.log("[loadFb]go load  id:" + id);
                    // Overwrites fbInterstitial. The instance being loaded comes back as the
                    // listener's ad argument, which onAdLoaded caches.
                    fbInterstitial = new com.facebook.ads.InterstitialAd(context, id);
                    InterstitialAdListener interstitialListener = new InterstitialAdListener() {
                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            String msg = "";
                            if (adError != null) {
                                msg = adError.getErrorCode() + "#msg:" + adError.getErrorMessage();
                            }
                            ActionReporter.postActionLog(context, 2002, id, "placementId:" + adId + "#msg:" + msg);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Caches the SDK's own ad object, so the entry stays usable after a
                            // later step reassigns fbInterstitial.
                            AdCacheManager.getInstance(context).addFbInterstitialAd(id, adsInfo.getClId(), (com.facebook.ads.InterstitialAd) ad);
                            ActionReporter.postActionLog(context, 2001, id, "placementId:" + adId);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                        }
                    };

                    fbInterstitial.setAdListener(interstitialListener);
                    fbInterstitial.loadAd();
                    ActionReporter.postActionLog(context, 2000, id, "placementId:" + adId);
                    Logger.log("[loadFb] go next");
                    loadNext();
                }
            }
        } catch (Exception e) {
            loadNext();
        }
    }

    /**
     * Google interstitial path: cache lookup 1, and actions 1000 to 1002 for background requests.
     */
    private void loadAdMob(AdsInfo adsInfo) {
        try {
            Logger.log("[loadAdMob]go:" + isWithinLimit(adsInfo));
            if (!isWithinLimit(adsInfo)) {
                loadNext();
            } else {
                final String id = adsInfo.getPlacementId();
                AdCacheInfo cacheInfo = AdCacheManager.getInstance(context).getCacheAd(id, 1);
                Logger.log("[loadAdMob]AdCacheInfo:" + cacheInfo);
                if (cacheInfo != null && cacheInfo.getHasCache()
                        && TimeUnit.MINUTES.toMillis(cacheInfo.getValidTime()) > (System.currentTimeMillis() - cacheInfo.getLoadedTime())) {
                    playCachedAdMob(cacheInfo, adsInfo);
                } else {
                    Logger.log("[loadAdMob]go load  id:" + id);
                    // The final local keeps the instance being loaded. Later steps in the same
                    // walk, or playCachedAdMob, may reassign adMobInterstitial before onAdLoaded
                    // fires, and caching the field at that point could store a different object.
                    final InterstitialAd loading = adMobInterstitial = new InterstitialAd(context);
                    adMobInterstitial.setAdUnitId(id);
                    // On a newly created instance this guard passes, so the request is sent.
                    if (!adMobInterstitial.isLoading() && !adMobInterstitial.isLoaded()) {
                        AdRequest adr = new AdRequest.Builder().build();
                        AdListener adMobListener = new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                // The numeric error code i is appended to the log message. The
                                // walk has already moved on.
                                ActionReporter.postActionLog(context, 1002,
                                        id, "placementId:" + adId + "#msg:" + i);
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                AdCacheManager.getInstance(context).addAdmobInterstitialAd(id, adsInfo.getClId(), loading);
                                ActionReporter.postActionLog(context, 1001, id, "placementId:" + adId);
                            }
                        };

                        adMobInterstitial.setAdListener(adMobListener);
                        adMobInterstitial.loadAd(adr);
                        ActionReporter.postActionLog(context, 1000, id, "placementId:" + adId);
                    }
                    Logger.log("[loadAdMob] go next");
                    // Reached whether or not a request was sent, so the walk continues either way.
                    loadNext();
                }
            }
        } catch (Exception e) {
            loadNext();
        }
    }

    /**
     * Plays a cached native ad. It attaches the display listener, records BTestUtil type 2 and
     * style 2 plus the tracking values, then reports onAdLoaded, or shows at once when chained.
     * The actual display happens when show() starts InterstitialActivity.
     */
    private void playCachedFbNative(final AdCacheInfo cacheInfo, final AdsInfo adsInfo) {
        Logger.log("[loadCacheFbNativeAdPing]id:" + cacheInfo.getCacheId());
        cacheInfo.getFbNativeAd().setAdListener(new NativeAdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
                // The impression consumes the cache entry so the same ad is not served again. The
                // per-unit count is only kept when the unit has a nonzero show cap.
                AdCacheManager.getInstance(context).clearCacheAd(cacheInfo.getCacheId());
                if (adsInfo.getShowCount() != 0) {
                    incrementCount(cacheInfo.getCacheId());
                }
                // When chained, the placement-level counter under pidInfo.getPid() is raised as
                // well, and shouldShowNext compares that counter with getLimit().
                if (nextReady && pidInfo != null) {
                    incrementCount(pidInfo.getPid());
                }
                if (listener != null && !nextReady) {
                    listener.onAdShowed();
                }
                ActionReporter.postActionLog(context, 2103,
                        cacheInfo.getCacheId(), "placementId:" + adId);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null && !nextReady) {
                    listener.onAdClicked();
                }
                ActionReporter.postActionLog(context, 2104,
                        cacheInfo.getCacheId(), "placementId:" + adId);

                // A click ends the native display: the activity is finished, the caller gets
                // onAdClosed, and a replacement is requested for this unit. This path never
                // evaluates shouldShowNext, so a native ad does not start a chained pass.
                InterstitialActivity.finishActivity();
                if (listener != null && !nextReady) {
                    listener.onAdClosed();
                }
                reloadFbNative(cacheInfo, adsInfo);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        // show() and showByStyle read these static values back, so show() must run before anything
        // else changes BTestUtil.
        BTestUtil.setType(2);
        BTestUtil.setStype(2);
        setTrackingInfo(cacheInfo.getCacheId(), cacheInfo.getClId());
        // Normally the caller decides when to call show(). While chained there is no caller to do
        // that, so the ad is shown directly below.
        if (listener != null && !nextReady) {
            listener.onAdLoaded();
        }
        if (nextReady) {
            show();
        }
    }

    /**
     * Plays a cached Facebook interstitial by making it the current fbInterstitial and giving it a
     * listener that handles display events.
     */
    private void playCachedFbInterstitial(final AdCacheInfo cacheInfo, final AdsInfo adsInfo) {
        Logger.log("[loadCacheMobInterstitialAd]id:" + cacheInfo.getCacheId());
        fbInterstitial = cacheInfo.getFbInterstitialAd();

        InterstitialAdListener interstitialListener = new InterstitialAdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
                // The impression consumes the cache entry and updates the counters the same way as
                // the native path.
                AdCacheManager.getInstance(context).clearCacheAd(cacheInfo.getCacheId());
                if (adsInfo.getShowCount() != 0) {
                    incrementCount(cacheInfo.getCacheId());
                }
                if (nextReady && pidInfo != null) {
                    incrementCount(pidInfo.getPid());
                }
                if (listener != null && !nextReady) {
                    listener.onAdShowed();
                }
                ActionReporter.postActionLog(context, 2003,
                        cacheInfo.getCacheId(), "placementId:" + adId);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null && !nextReady) {
                    listener.onAdClicked();
                }
                ActionReporter.postActionLog(context, 2004,
                        cacheInfo.getCacheId(), "placementId:" + adId);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (listener != null && !nextReady) {
                    listener.onAdClosed();
                }
                // The caller gets onAdClosed first, then shouldShowNext decides whether to
                // continue the walk over the remaining entries. If it does, nextReady mutes the
                // caller and the next cache hit is shown directly. Example: limit 3, a placement
                // count of 1 and a passing sample give true.
                nextReady = shouldShowNext();
                Logger.log("conditionNext:" + nextReady);
                if (nextReady) {
                    loadNext();
                }
                // Requests a replacement for the unit just shown. Its entry was already removed
                // from adsList, so only a later instance's walk can play it.
                reloadFbInterstitial(cacheInfo, adsInfo);
            }
        };

        // Guarded for a null cached object. onAdLoaded is still reported in that case, and
        // showByStyle then finds nothing to show.
        if (fbInterstitial != null) {
            fbInterstitial.setAdListener(interstitialListener);
        }
        BTestUtil.setType(2);
        BTestUtil.setStype(1);
        setTrackingInfo(cacheInfo.getCacheId(), cacheInfo.getClId());
        if (listener != null && !nextReady) {
            listener.onAdLoaded();
        }
        if (nextReady) {
            show();
        }
    }

    /**
     * Plays a cached Google interstitial. BTestUtil type 1 makes show() call
     * adMobInterstitial.show(), which acts only if the instance reports isLoaded().
     */
    private void playCachedAdMob(final AdCacheInfo cacheInfo, final AdsInfo adsInfo) {
        Logger.log("[loadCacheMobInterstitialAd]id:" + cacheInfo.getCacheId());
        adMobInterstitial = cacheInfo.getMobInterstitialAd();

        AdListener adMobListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (listener != null && !nextReady) {
                    listener.onAdClosed();
                }

                // The reload runs before shouldShowNext and points adMobInterstitial at a fresh,
                // unloaded instance. A chained pass therefore depends on its own cache hit
                // reassigning the fields before show().
                reloadAdMob(cacheInfo, adsInfo);

                nextReady = shouldShowNext();
                Logger.log("conditionNext:" + nextReady);
                if (nextReady) {
                    loadNext();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the app is counted as the click: Counter.recordClick, onAdClicked and
                // action 1004.
                Counter.recordClick(context);
                if (listener != null && !nextReady) {
                    listener.onAdClicked();
                }
                ActionReporter.postActionLog(context, 1004,
                        cacheInfo.getCacheId(), "placementId:" + adId);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening is treated as the impression. The cache entry is consumed and the
                // counters are updated as in the Facebook paths, then action 1003 is posted.
                AdCacheManager.getInstance(context).clearCacheAd(cacheInfo.getCacheId());
                if (adsInfo.getShowCount() != 0) {
                    incrementCount(cacheInfo.getCacheId());
                }
                if (nextReady && pidInfo != null) {
                    incrementCount(pidInfo.getPid());
                }
                if (listener != null && !nextReady) {
                    listener.onAdShowed();
                }
                ActionReporter.postActionLog(context, 1003,
                        cacheInfo.getCacheId(), "placementId:" + adId);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        };

        if (adMobInterstitial != null) {
            adMobInterstitial.setAdListener(adMobListener);
        }
        // Only the type is set. Any style value left from an earlier Facebook play is ignored,
        // because show() reads the style only for type 2.
        BTestUtil.setType(1);
        setTrackingInfo(cacheInfo.getCacheId(), cacheInfo.getClId());
        if (listener != null && !nextReady) {
            listener.onAdLoaded();
        }
        if (nextReady) {
            show();
        }
    }

    /**
     * Copies the cache id (pd), clId (cd), the config flag, the stored dk preference and the gtm
     * config value into BTestUtil. showByStyle later reads pd back as the ad id extra for
     * InterstitialActivity.
     */
    protected void setTrackingInfo(String pd, int cd) {
        BTestUtil.setPd(pd);
        BTestUtil.setCd(String.valueOf(cd));
        BTestUtil.setFlg(String.valueOf(AdConfig.getFlag(context)));
        BTestUtil.setFlk((String) PrefsUtil.getPreference(context, "dk", ""));
        BTestUtil.setGtm(String.valueOf(AdConfig.getConfigInt(context, "gtm")));
    }

    /**
     * Displays whichever ad the last play step recorded in BTestUtil. A type other than 1 or 2
     * does nothing, and type 1 does nothing until its instance reports loaded.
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
                showByStyle();
                break;
        }
    }

    /**
     * Style 1 shows fbInterstitial in place. Style 2 hands the cache id and placement id to
     * InterstitialActivity, which does the display. Any other style does nothing.
     */
    private void showByStyle() {
        switch (BTestUtil.getStype()) {
            case 1:
                if (fbInterstitial != null) {
                    fbInterstitial.show();
                }
                break;
            case 2:
                try {
                    Intent intent = new Intent();
                    intent.setClassName(context, InterstitialActivity.class.getName());
                    // Android requires NEW_TASK when an activity is started from a context that is
                    // not an Activity, and the constructor accepts any Context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(AdCacheManager.extraAdIdKey, BTestUtil.getPd());
                    intent.putExtra(AdCacheManager.extraAdPidKey, adId);
                    // Start failures are swallowed, so no callback reports them.
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Requests a replacement native ad for the unit whose cached ad was just clicked. It caches
     * and logs the same way as a background request in loadFbNative but does not continue the
     * walk, and it ignores errors.
     */
    protected void reloadFbNative(final AdCacheInfo cacheInfo, final AdsInfo adsInfo) {
        try {
            Logger.log("reloadFbNative");
            fbNativeAd = new NativeAd(context, adsInfo.getPlacementId());
            NativeAdListener nativeListener = new NativeAdListener() {
                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    String msg = "";
                    if (adError != null) {
                        msg = adError.getErrorCode() + "#msg:" + adError.getErrorMessage();
                    }
                    ActionReporter.postActionLog(context, 2302,
                            adsInfo.getPlacementId(), "placementId:" + adId + "#msg:" + msg);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdCacheManager.getInstance(context).addFbNativeAd(adsInfo.getPlacementId(), adsInfo.getClId(), (NativeAd) ad);
                    ActionReporter.postActionLog(context, 2301,
                            adsInfo.getPlacementId(), "placementId:" + adId);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            };

            fbNativeAd.setAdListener(nativeListener);
            fbNativeAd.loadAd();
            ActionReporter.postActionLog(context, 2300,
                    adsInfo.getPlacementId(), "placementId:" + adId);
        } catch (Exception e) {
        }
    }

    /**
     * Facebook interstitial counterpart of reloadFbNative, run after a dismissal. It also makes
     * fbInterstitial point to the new, not yet loaded instance.
     */
    protected void reloadFbInterstitial(final AdCacheInfo cacheInfo, final AdsInfo adsInfo) {
        try {
            Logger.log("reloadFb");
            fbInterstitial = new com.facebook.ads.InterstitialAd(context, adsInfo.getPlacementId());
            InterstitialAdListener interstitialListener = new InterstitialAdListener() {
                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    String msg = "";
                    if (adError != null) {
                        msg = adError.getErrorCode() + "#msg:" + adError.getErrorMessage();
                    }
                    ActionReporter.postActionLog(context, 2002,
                            adsInfo.getPlacementId(), "placementId:" + adId + "#msg:" + msg);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdCacheManager.getInstance(context).addFbInterstitialAd(adsInfo.getPlacementId(), adsInfo.getClId(), (com.facebook.ads.InterstitialAd) ad);
                    ActionReporter.postActionLog(context, 2001,
                            adsInfo.getPlacementId(), "placementId:" + adId);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }
            };

            fbInterstitial.setAdListener(interstitialListener);
            fbInterstitial.loadAd();
            ActionReporter.postActionLog(context, 2000,
                    adsInfo.getPlacementId(), "placementId:" + adId);
        } catch (Exception e) {
        }
    }

    /**
     * Google counterpart of the other reloads. The final local plays the same role as in
     * loadAdMob, and the new instance replaces adMobInterstitial at once.
     */
    protected void reloadAdMob(final AdCacheInfo cacheInfo, final AdsInfo adsInfo) {
        try {
            Logger.log("reloadMob");
            final InterstitialAd loading = adMobInterstitial = new InterstitialAd(context);
            adMobInterstitial.setAdUnitId(adsInfo.getPlacementId());
            if (!adMobInterstitial.isLoading() && !adMobInterstitial.isLoaded()) {
                AdRequest adr = new AdRequest.Builder().build();
                AdListener adMobListener = new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        ActionReporter.postActionLog(context, 1002,
                                adsInfo.getPlacementId(), "placementId:" + adId + "#msg:" + i);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        AdCacheManager.getInstance(context).addAdmobInterstitialAd(adsInfo.getPlacementId(), adsInfo.getClId(), loading);
                        ActionReporter.postActionLog(context, 1001,
                                adsInfo.getPlacementId(), "placementId:" + adId);
                    }
                };

                adMobInterstitial.setAdListener(adMobListener);
                adMobInterstitial.loadAd(adr);
                ActionReporter.postActionLog(context, 1000,
                        adsInfo.getPlacementId(), "placementId:" + adId);
            }
        } catch (Exception e) {
        }
    }

    // Stored values have the form "<clock>:<count>"; true while the count is below the limit.
    private boolean isWithinLimit(AdsInfo adsInfo) {
        // A show cap of 0 means unlimited. Example: with cap 3, a stored count of 2 allows the
        // unit and a count of 3 skips it. A missing preference allows it. Any exception skips it,
        // because the method falls through to false.
        try {
            if (adsInfo.getShowCount() == 0) {
                return true;
            }
            String clockStr = (String) PrefsUtil.getPreference(context, adsInfo.getPlacementId(), "");
            if (TextUtils.isEmpty(clockStr)) {
                return true;
            }
            int count = Counter.getCount(clockStr);
            if (count < adsInfo.getShowCount()) {
                return true;
            }
        } catch (Exception e) {
            Logger.log(StackTraceUtil.stackTraceToString(e));
        }
        return false;
    }

    /**
     * Both the placement cap and the sample must pass. Example: with limit 2, a stored count of 1
     * passes the cap and SampleRate.shouldSample(getRate()) then decides. A count of 2 returns
     * false without sampling, since && short-circuits. A missing config or any exception gives
     * false.
     */
    protected boolean shouldShowNext() {
        try {
            if (pidInfo != null) {
                String clockStr = (String) PrefsUtil.getPreference(context, pidInfo.getPid(), "");
                int count = Counter.getCount(clockStr);
                if (pidInfo.getLimit() > count && SampleRate.shouldSample(pidInfo.getRate())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Read-modify-write of one counter. Example: a stored count of 2 is rewritten as
     * Counter.getDate() followed by ":3". An empty id is ignored, and failures are swallowed.
     */
    protected void incrementCount(String id) {
        try {
            if (!TextUtils.isEmpty(id)) {
                String clockStr = (String) PrefsUtil.getPreference(context, id, "");
                int count = Counter.getCount(clockStr);
                PrefsUtil.putPreference(context, id, Counter.getDate() + ":" + (count + 1));
            }
        } catch (Exception e) {
        }
    }
}
