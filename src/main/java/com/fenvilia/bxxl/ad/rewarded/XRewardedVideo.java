/*
 * Loads and shows a rewarded video for one configured slot by walking an ordered list of AdMob and
 * Facebook entries from its placement config. loadAd starts the walk. For each entry within its
 * show cap, a cached ad still inside its valid time is bound and reported through onAdLoaded.
 * Otherwise a fresh network load is started whose result goes only into the shared AdCacheManager,
 * and the walk moves on. show plays whichever network adType names, and closing a played ad starts
 * a reload into the cache; call setAdId and setRewardedVideoAdListener before loadAd, and forward
 * activity lifecycle calls.
 */
package com.fenvilia.bxxl.ad.rewarded;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.adx.ActionReporter;
import com.ads.adx.AdCacheInfo;
import com.ads.adx.AdCacheManager;
import com.ads.adx.PlacementConfig;
import com.ads.adx.AdsInfo;
import com.ads.adx.Counter;
import com.ads.adx.Logger;
import com.ads.adx.PrefsUtil;
import com.ads.adx.StackTraceUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class XRewardedVideo {
    /**
     * Application context, used for prefs, the cache manager and reporting, so the activity itself
     * is only held through activityRef.
     */
    private Context context;
    /**
     * Held weakly; every network load and reload needs the activity and is skipped once it has
     * been collected.
     */
    private WeakReference<Activity> activityRef;
    private String adId;
    private PlacementConfig adConfig;
    /**
     * Queue of config entries still to try; the walk drains it, so a second loadAd reports 10000
     * until setAdId refills it.
     */
    private ArrayList<AdsInfo> pendingItems;
    private XRewardedVideoAdListener listener;
    /**
     * 0 until a cached ad is bound, then 1 for AdMob or 2 for Facebook; show and the lifecycle
     * methods dispatch on it.
     */
    private int adType;

    /**
     * Both fresh loads and cached binds assign these fields; a cached bind ends the walk, so after
     * a bind the field holds the bound ad.
     */
    private RewardedVideoAd admobAd;
    private com.facebook.ads.RewardedVideoAd facebookAd;

    public XRewardedVideo(Activity activity) {
        context = activity.getApplicationContext();
        activityRef = new WeakReference<>(activity);
        pendingItems = new ArrayList<>();
    }

    /**
     * An empty id keeps the previous id and config, and entries are appended rather than replacing
     * the queue, so a repeated call with the same id queues them twice.
     */
    public void setAdId(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            this.adId = adId;
            adConfig = PlacementConfig.load(context, adId);
        }
        if (adConfig != null && adConfig.getAdsList() != null && !adConfig.getAdsList().isEmpty()) {
            pendingItems.addAll(adConfig.getAdsList());
        }
    }

    public void setRewardedVideoAdListener(XRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        try {
            // Error 10000 covers a missing config, a config with enable 0, and an empty queue
            // alike; exceptions below are swallowed, so the listener may then hear nothing.
            if (adConfig == null || adConfig.getEnable() == 0 || pendingItems == null || pendingItems.isEmpty()) {
                if (listener != null) {
                    listener.onError(10000, adId + " is Invalid");
                }
                return;
            }

            loadNext();

            // Scheduled on every call that passes the guard, whether or not an ad was bound.
            ActionReporter.scheduleReport(context);
        } catch (Exception e) {

        }
    }

    /**
     * Consumes the head of the queue. An entry whose type is neither 1 nor 2 is dropped and the
     * walk moves on to the next one. Reaching an empty queue reports 10001.
     */
    private void loadNext() {
        if (pendingItems == null || pendingItems.isEmpty()) {
            if (listener != null) {
                listener.onError(10001, adId + " no fill");
            }
            return;
        }

        // The head is removed before dispatch so the recursive loadNext calls made by the loaders
        // never pick the same entry again.
        Iterator<AdsInfo> iterator = pendingItems.iterator();
        if (iterator.hasNext()) {
            AdsInfo adsInfo = iterator.next();
            iterator.remove();

            // 1 = AdMob, 2 = Facebook
            switch (adsInfo.getType()) {
                case 1:
                    loadAdMob(adsInfo);
                    break;
                case 2:
                    loadFacebook(adsInfo);
                    break;
                default:
                    loadNext();
                    break;
            }
        }
    }

    /**
     * Binds a still-valid cached Facebook ad and stops the walk, or starts a fresh load and
     * continues; an entry over its show cap is skipped straight to the next one.
     */
    private void loadFacebook(AdsInfo adsInfo) {
        try {
            Logger.log("[loadFacebook.RewardedVideoAd]go:"+canLoad(adsInfo));
            if (!canLoad(adsInfo)) {
                loadNext();
                return;
            }
            final String placementId = adsInfo.getPlacementId();

            AdCacheInfo cacheInfo = AdCacheManager.getInstance(context).getCacheAd(placementId, 8);
            Logger.log("[loadFacebook.RewardedVideoAd]AdCacheInfo:"+cacheInfo);
            if (cacheInfo != null && cacheInfo.getHasCache()) {
                // Valid time is in minutes: 30 gives 1,800,000 ms, so an ad loaded 10 minutes ago
                // (600,000 ms old) is used, while one loaded 31 minutes ago falls through to a
                // fresh load.
                long validTime = TimeUnit.MINUTES.toMillis(cacheInfo.getValidTime());
                if (validTime > System.currentTimeMillis() - cacheInfo.getLoadedTime()) {
                    loadCachedFacebook(cacheInfo, adsInfo);
                    return;
                }
            }

            Logger.log("[loadFacebook.RewardedVideoAd] go loadFacebook.RewardedVideoAd");
            Activity activity = activityRef.get();
            // With the activity collected, neither a load nor loadNext happens, so the walk ends
            // here without any listener call.
            if (activity != null) {
                facebookAd = new com.facebook.ads.RewardedVideoAd(activity, placementId);
                facebookAd.setAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        String msg = "";
                        if (adError != null) {
                            msg = adError.getErrorCode() + "#msg:" + adError.getErrorMessage();
                        }
                        // Fresh-load outcomes are only logged, under the network placement id with
                        // this slot's adId in the message.
                        ActionReporter.postActionLog(context, 2402, placementId, "placementId:" + adId + "#msg:" + msg);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The loaded ad goes only into the cache, keyed by placement id; this
                        // walk's listener is not told, so the ad serves a later loadAd.
                        AdCacheManager.getInstance(context).addFbRewardedVideoAd(placementId, adsInfo.getClId(), (com.facebook.ads.RewardedVideoAd) ad);
                        ActionReporter.postActionLog(context, 2401, placementId, "placementId:" + adId);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                    }

                    @Override
                    public void onRewardedVideoClosed() {

                    }
                });
                // loadNext runs right after the asynchronous load starts, not on its result, so
                // the remaining entries are tried now; if none binds from cache the walk ends with
                // 10001.
                facebookAd.loadAd();
                ActionReporter.postActionLog(context, 2400, placementId, "placementId:" + adId);
                Logger.log("[loadFacebook.RewardedVideoAd] go next");
                loadNext();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same flow as loadFacebook, using the AdMob SDK and its own cache type.
     */
    private void loadAdMob(AdsInfo adsInfo) {
        try {
            Logger.log("[loadAdMob.RewardedVideoAd]go:" + canLoad(adsInfo));
            if (!canLoad(adsInfo)) {
                loadNext();
                return;
            }
            final String placementId = adsInfo.getPlacementId();
            AdCacheInfo cacheInfo = AdCacheManager.getInstance(context).getCacheAd(placementId, 7);
            Logger.log("[loadAdMob.RewardedVideoAd]AdCacheInfo:" + cacheInfo);
            if (cacheInfo != null && cacheInfo.getHasCache()) {
                long validTime = TimeUnit.MINUTES.toMillis(cacheInfo.getValidTime());
                if (validTime > System.currentTimeMillis() - cacheInfo.getLoadedTime()) {
                    loadCachedAdMob(cacheInfo, adsInfo);
                    return;
                }
            }

            Logger.log("[loadAdMob.RewardedVideoAd] go loadAdMob RewardedVideoAd");
            Activity activity = activityRef.get();
            if (activity != null) {
                // loading is a final handle for the callback, because admobAd can be reassigned by
                // a later step of the walk before this load finishes.
                final RewardedVideoAd loading = admobAd = MobileAds.getRewardedVideoAdInstance(activity);
                admobAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        AdCacheManager.getInstance(context).addAdmobRewardedVideoAd(placementId, adsInfo.getClId(), loading);
                        ActionReporter.postActionLog(context, 1401, placementId, "placementId:" + adId);
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {

                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        ActionReporter.postActionLog(context, 1402, placementId, "placementId:" + adId + "#msg:" + i);
                    }
                });
                admobAd.loadAd(placementId, new AdRequest.Builder().build());
                ActionReporter.postActionLog(context, 1400, placementId, "placementId:" + adId);
                Logger.log("[loadAdMob.RewardedVideoAd] go next");
                loadNext();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the cached ad's listener so play events reach this slot's listener, then marks
     * Facebook as the type show plays and reports onAdLoaded.
     */
    private void loadCachedFacebook(final AdCacheInfo cacheInfo, final AdsInfo adsInfo) {
        try {
            Logger.log("[loadCacheFBRewardedVideoAd]id:" + cacheInfo.getCacheId());
            facebookAd = cacheInfo.getFbRewardedVideoAd();
            facebookAd.setAdListener(new RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Clicks go to the listener and are logged under the cache id.
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                    ActionReporter.postActionLog(context, 2404, cacheInfo.getCacheId(), "placementId:" + adId);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Clearing the entry on impression stops a shown ad from being bound again;
                    // the cap count rises only when a cap is set (showCount not 0).
                    AdCacheManager.getInstance(context).clearCacheAd(cacheInfo.getCacheId());

                    if (adsInfo.getShowCount() != 0) {
                        incrementCount(cacheInfo.getCacheId());
                    }

                    if (listener != null) {
                        listener.onAdShowed();
                    }

                    ActionReporter.postActionLog(context, 2403, cacheInfo.getCacheId(), "placementId:" + adId);
                }

                @Override
                public void onRewardedVideoCompleted() {
                    // Completion of the video is what counts as earning the reward on Facebook.
                    if (listener != null) {
                        listener.onRewarded();
                    }
                    ActionReporter.postActionLog(context, 2405, cacheInfo.getCacheId(), "placementId:" + adId);
                }

                @Override
                public void onRewardedVideoClosed() {
                    // The listener hears the close first, then a replacement load starts under the
                    // same cache id to refill the cache without notifying the listener.
                    if (listener != null) {
                        listener.onAdClosed();
                    }

                    //reload
                    reloadFacebook(cacheInfo, adsInfo);
                }
            });

            // Set after the listener is attached, so show never plays this ad before its callbacks
            // are in place.
            adType = 2;
            if (listener != null) {
                listener.onAdLoaded();
            }
        } catch (Exception e) {

        }
    }

    /**
     * AdMob counterpart of loadCachedFacebook; here the opened event plays the role of Facebook's
     * impression, and leaving the app that of a click.
     */
    private void loadCachedAdMob(final AdCacheInfo cacheInfo, final AdsInfo adsInfo) {
        try {
            Logger.log("[loadCacheMobRewardedVideoAd]id:" + cacheInfo.getCacheId());
            admobAd = cacheInfo.getMobRewardedVideoAd();
            admobAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {

                }

                @Override
                public void onRewardedVideoAdOpened() {
                    // Cleared and counted when the video opens, with the same showCount rule as
                    // the Facebook path.
                    AdCacheManager.getInstance(context).clearCacheAd(cacheInfo.getCacheId());

                    if (adsInfo.getShowCount() != 0) {
                        incrementCount(cacheInfo.getCacheId());
                    }

                    if (listener != null) {
                        listener.onAdShowed();
                    }

                    ActionReporter.postActionLog(context, 1403, cacheInfo.getCacheId(), "placementId:" + adId);
                }
                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // As on Facebook, close goes to the listener and then a reload refills the
                    // cache under the cache id.
                    if (listener != null) {
                        listener.onAdClosed();
                    }

                    //reload
                    reloadAdMob(cacheInfo, adsInfo);
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    // The SDK's onRewarded is forwarded directly, independent of whether the video
                    // was watched to its end by other measures.
                    if (listener != null) {
                        listener.onRewarded();
                    }
                    ActionReporter.postActionLog(context, 1405, cacheInfo.getCacheId(), "placementId:" + adId);
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    // Leaving the app is the only AdMob signal wired to onAdClicked.
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                    ActionReporter.postActionLog(context, 1404, cacheInfo.getCacheId(), "placementId:" + adId);
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {

                }
            });

            // Marks AdMob for show and the lifecycle methods only after the listener is attached.
            adType = 1;
            if (listener != null) {
                listener.onAdLoaded();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Plays only the network last bound from cache; with adType 0, or an ad not loaded (or
     * invalidated for Facebook), nothing happens and the listener gets no call.
     */
    public void show() {
        Logger.log("[show]adType:"+adType);
        switch (adType) {
            case 1:
                Logger.log("[show]adType:" + adType + "#go:" + (admobAd != null && admobAd.isLoaded()));
                if (admobAd != null && admobAd.isLoaded()) {
                    admobAd.show();
                }
                break;
            case 2:
                Logger.log("[show]adType:" + adType + "#go:" + (facebookAd == null || !facebookAd.isAdLoaded()) + "-->" + (facebookAd != null && facebookAd.isAdInvalidated()));
                if (facebookAd != null && facebookAd.isAdLoaded() && !facebookAd.isAdInvalidated()) {
                    facebookAd.show();
                }
                break;
        }
    }

    /**
     * Only an AdMob ad receives resume and pause; a Facebook ad gets no call here.
     */
    public void onResume(Activity activity) {
        if (adType == 1 && admobAd != null) {
            admobAd.resume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (adType == 1 && admobAd != null) {
            admobAd.pause(activity);
        }
    }

    public void onDestroy(Activity activity) {
        // clearCacheVideoAd takes no placement id, so it acts on the manager as a whole before the
        // current ad is destroyed.
        AdCacheManager.getInstance(context).clearCacheVideoAd();

        if (adType == 1 && admobAd != null) {
            admobAd.destroy(activity);
        }
        // Only the Facebook field is set to null; admobAd keeps its destroyed instance.
        if (adType == 2 && facebookAd != null) {
            facebookAd.destroy();
            facebookAd = null;
        }
    }


    /**
     * Loads a new AdMob ad using the cache id as ad unit id and stores it in the cache on success;
     * nothing is bound or sent to the listener, so it only matters to a later loadAd.
     */
    protected void reloadAdMob(final AdCacheInfo cacheInfo, final AdsInfo adsInfo) {
        try {
            Logger.log("reloadMob");
            Activity activity = activityRef.get();
            if (activity != null) {
                final RewardedVideoAd rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
                rewardedAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        AdCacheManager.getInstance(context).addAdmobRewardedVideoAd(cacheInfo.getCacheId(), adsInfo.getClId(), rewardedAd);
                        ActionReporter.postActionLog(context, 1401, cacheInfo.getCacheId(), "placementId:" + adId);
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {

                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        ActionReporter.postActionLog(context, 1402, cacheInfo.getCacheId(), "placementId:" + adId + "#msg:" + i);
                    }
                });

                rewardedAd.loadAd(cacheInfo.getCacheId(), new AdRequest.Builder().build());
                ActionReporter.postActionLog(context, 1400, cacheInfo.getCacheId(), "placementId:" + adId);
            }
        } catch (Exception e) {
            // Unlike the loaders, reload failures are logged with their stack trace.
            Logger.log(StackTraceUtil.stackTraceToString(e));
        }
    }

    /**
     * Facebook counterpart of reloadAdMob; a new ad object is built for the cache id instead of
     * reusing the one just played.
     */
    protected void reloadFacebook(final AdCacheInfo cacheInfo, final AdsInfo adsInfo) {
        try {
            Logger.log("reloadFB");
            Activity activity = activityRef.get();
            if (activity != null) {
                final com.facebook.ads.RewardedVideoAd rewardedAd = new com.facebook.ads.RewardedVideoAd(activity, cacheInfo.getCacheId());
                rewardedAd.setAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        String msg = "";
                        if (adError != null) {
                            msg = adError.getErrorCode() + "#msg:" + adError.getErrorMessage();
                        }
                        ActionReporter.postActionLog(context, 2402, cacheInfo.getCacheId(), "placementId:" + adId + "#msg:" + msg);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        AdCacheManager.getInstance(context).addFbRewardedVideoAd(cacheInfo.getCacheId(), adsInfo.getClId(), rewardedAd);
                        ActionReporter.postActionLog(context, 2401, cacheInfo.getCacheId(), "placementId:" + adId);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                    }

                    @Override
                    public void onRewardedVideoClosed() {

                    }
                });
                rewardedAd.loadAd();
                ActionReporter.postActionLog(context, 2400, cacheInfo.getCacheId(), "placementId:" + adId);
            }
        } catch (Exception e) {
            Logger.log(StackTraceUtil.stackTraceToString(e));
        }
    }

    /**
     * showCount 0 means no cap, and an empty record means nothing counted yet. Otherwise, with a
     * cap of 3, a stored count of 2 passes and 3 fails. Any exception returns false, so the entry
     * is skipped.
     */
    private boolean canLoad(AdsInfo adsInfo) {
        try {
            if (adsInfo.getShowCount() == 0) {
                return true;
            }
            String record = (String) PrefsUtil.getPreference(context, adsInfo.getPlacementId(), "");

            if (TextUtils.isEmpty(record)) {
                return true;
            }

            if (Counter.getCount(record) < adsInfo.getShowCount()) {
                return true;
            }

            return false;
        } catch (Exception e) {
            Logger.log(StackTraceUtil.stackTraceToString(e));
        }
        return false;
    }

    /**
     * The parameter is the cache id, not the adId field. It matches the placement id that canLoad
     * reads. The stored value becomes Counter.getDate() plus ":" plus the count; a count of 2 is
     * written as the key followed by ":3".
     */
    protected void incrementCount(String cacheId) {
        try {
            // An empty id writes nothing; any exception is swallowed, leaving the stored count
            // unchanged.
            if (!TextUtils.isEmpty(cacheId)) {
                String record = (String) PrefsUtil.getPreference(context, cacheId, "");

                int count = Counter.getCount(record);

                PrefsUtil.putPreference(context, cacheId, Counter.getDate()+":"+(++count) );
            }
        } catch (Exception e) {

        }
    }
}
