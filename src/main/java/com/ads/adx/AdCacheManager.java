/*
 * Keeps a process-wide map from placement id to AdCacheInfo so that Facebook and AdMob ads can be
 * loaded ahead of time and handed out later. updateCacheInfo seeds entries from a JSON array kept
 * in preferences. refreshAds then walks the map and starts an SDK load for each entry that has no
 * fresh ad and whose request interval has passed. The SDK callbacks mark that entry as cached and
 * store the ad object on it. The add methods put an already loaded ad in directly, getCacheAd
 * reads entries back, and the clear methods remove them; every public method swallows its
 * exceptions.
 */
package com.ads.adx;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCacheManager {

    /**
     * Written once under the class lock in getInstance; volatile so a thread passing the unlocked
     * null check sees a fully built object.
     */
    private static volatile AdCacheManager instance = null;

    public static volatile String extraAdIdKey = "EXTRA_AD_ID_KEY";
    public static volatile String extraAdPidKey = "EXTRA_AD_PID_KEY";

    /**
     * Comes from the first caller of getInstance; contexts passed by later callers are ignored.
     * Every SDK ad object and report below is built with it.
     */
    private Context context;

    /**
     * Static, so every instance shares it, including instances built through the public
     * constructor. ConcurrentHashMap lets callers put and remove entries while refreshAds
     * iterates, without ConcurrentModificationException.
     */
    static ConcurrentHashMap<String, AdCacheInfo> cacheMap = new ConcurrentHashMap<String, AdCacheInfo>();

    public AdCacheManager(Context context) {
        this.context = context;
    }

    /**
     * 单例
     */
    public static AdCacheManager getInstance(Context context) {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 刷新缓存广告
     */
    public void refreshAds() {
        // Any exception ends the whole pass silently, leaving the remaining entries unvisited
        // until the next call.
        try {

            // Runs first so that entries newly listed in preferences get their first load in this
            // same pass.
            updateCacheInfo();

            Iterator<String> it = cacheMap.keySet().iterator();
            while (it.hasNext()) {

                String cacheId = it.next();
                // The key came from the live key set, so the entry is normally present; a
                // concurrent removal makes it null, and the catch then ends the pass.
                AdCacheInfo adCacheInfo = cacheMap.get(cacheId);
                //判断缓存时间
                long cacheInterval = System.currentTimeMillis() - adCacheInfo.getLoadedTime();
                long requestInterval = System.currentTimeMillis() - adCacheInfo.getReqTime();
                // Both limits are stored in minutes and compared in milliseconds. With validTime
                // 60 and reqIntervalTime 2, an ad loaded 30 minutes ago is still valid, and a
                // request sent 90 seconds ago (90000 < 120000 ms) has not yet reached its
                // interval.
                boolean isCacheInterval = cacheInterval < TimeUnit.MINUTES.toMillis(adCacheInfo.getValidTime());
                boolean isArrivedRequestInterval = requestInterval > TimeUnit.MINUTES.toMillis(adCacheInfo.getReqIntervalTime());
                Logger.log("[requestAd]type:" + adCacheInfo.getAdType() + "#retTim:" + adCacheInfo.getReqTime() + "loadTim" + adCacheInfo.getLoadedTime());
                Logger.log("[requestAd]:isHasCache=" + adCacheInfo.getHasCache() + "#valid=" + isCacheInterval + "#arrive="
                        + isArrivedRequestInterval);
                //已经缓存且有效，或者没有到达请求间隔，跳过
                if ((adCacheInfo.getHasCache() && isCacheInterval) || !isArrivedRequestInterval) {
                } else {
                    // The request time is stamped before the load starts. A load that fails or
                    // never calls back is therefore not retried for reqIntervalTime minutes, while
                    // loadedTime moves only on success.
                    adCacheInfo.setReqTime(System.currentTimeMillis());
                    // Only types 1, 2 and 3 are requested here. Entries of any other type, such as
                    // those stored by most of the add methods, are stamped but never loaded.
                    switch (adCacheInfo.getAdType()) {
                        case 1:
                            loadAdmobInterstitialAd(adCacheInfo);
                            break;
                        case 2:
                            loadFbInterstitialAd(adCacheInfo);
                            break;
                        case 3:
                            loadFbNativeAd(adCacheInfo);
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 缓存facebook原生广告
     */
    private void loadFbNativeAd(final AdCacheInfo adCacheInfo) {
        // Builds a new NativeAd on each call. The listener captures both the entry and that ad, so
        // a successful load writes them onto the same AdCacheInfo object the map held when the
        // load began.
        try {
            final String cacheId = adCacheInfo.getCacheId();
            Logger.log("[loadFbNative]id:" + cacheId);
            final NativeAd nativeAd = new NativeAd(context, cacheId);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    Logger.log("[loadFbNative]onAdLoaded:" + cacheId);
                    // hasCache, loadedTime and the ad are set together, which makes refreshAds
                    // treat the entry as fresh until validTime minutes pass.
                    adCacheInfo.setHasCache(true);
                    adCacheInfo.setLoadedTime(System.currentTimeMillis());
                    adCacheInfo.setFbNativeAd(nativeAd);
                    ActionReporter.postActionLog(context, 2101, cacheId, "1");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Logger.log("[loadFbNative]onError:" + cacheId);
                    // A failure leaves hasCache and any earlier ad untouched, so a previously
                    // cached ad stays available.
                    ActionReporter.postActionLog(context, 2102, cacheId, "1");
                }

                @Override
                public void onAdClicked(final Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // The load is asynchronous: the report below is posted right after the request starts,
            // before either callback runs.
            nativeAd.loadAd();
            ActionReporter.postActionLog(context, 2100, cacheId, "1");
        } catch (Exception e) {
        }

    }

    /**
     * 缓存facebook插屏广告
     */
    private void loadFbInterstitialAd(final AdCacheInfo adCacheInfo) {
        // Same flow as loadFbNativeAd, but for an interstitial: success marks the entry cached and
        // stores the ad, and failure only posts a report.
        try {
            final String cacheId = adCacheInfo.getCacheId();
            Logger.log("[loadFbInterstitialAd]id:" + cacheId);

            final InterstitialAd interstitialAd = new InterstitialAd(context, cacheId);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }


                @Override
                public void onAdLoaded(final Ad ad) {
                    Logger.log("[loadFbInterstitialAd]onAdLoaded id:" + cacheId);
                    adCacheInfo.setHasCache(true);
                    adCacheInfo.setLoadedTime(System.currentTimeMillis());
                    adCacheInfo.setFbInterstitialAd(interstitialAd);
                    ActionReporter.postActionLog(context, 2001, cacheId, "1");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Logger.log("[loadFbInterstitialAd]onError id:" + cacheId);
                    ActionReporter.postActionLog(context, 2002, cacheId, "1");
                }

                @Override
                public void onAdClicked(final Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAd.loadAd();
            ActionReporter.postActionLog(context, 2000, cacheId, "1");
        } catch (Exception e) {
        }

    }

    private void loadAdmobInterstitialAd(final AdCacheInfo adCacheInfo) {
        try {
            final String cacheId = adCacheInfo.getCacheId();
            Logger.log("[loadAdmob]id:" + cacheId);
            final com.google.android.gms.ads.InterstitialAd mobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            mobInterstitialAd.setAdUnitId(cacheId);
            // A freshly built interstitial is neither loading nor loaded, so this guard tests the
            // new object, not the cached one.
            if (!mobInterstitialAd.isLoading() && !mobInterstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The listener is attached before loadAd so the outcome of the load cannot be
                // missed.
                mobInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Logger.log("[onAdLoaded]id:" + cacheId);
                        adCacheInfo.setHasCache(true);
                        adCacheInfo.setLoadedTime(System.currentTimeMillis());
                        adCacheInfo.setMobInterstitialAd(mobInterstitialAd);
                        ActionReporter.postActionLog(context, 1001, cacheId, "1");
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Logger.log("[onAdFailedToLoad]id:" + cacheId);
                        ActionReporter.postActionLog(context, 1002, cacheId, "1");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }
                });
                mobInterstitialAd.loadAd(adRequest);
                ActionReporter.postActionLog(context, 1000, cacheId, "1");
            }
        } catch (Exception e) {
        }

    }


    /**
     * 更新缓存信息
     */
    public void updateCacheInfo() {
        // Reads the "chd" preference, a JSON array of objects. Each object's "pd" value becomes
        // the map key, and "aTyp", "cTim", "rTim" and "clId" fill the type, validity minutes,
        // request interval minutes and clId.
        try {
            String ads = (String) PrefsUtil.getPreference(context, "chd", "");
            if (!TextUtils.isEmpty(ads)) {
                List<String> targetKeyList = new ArrayList<String>();

                // JSONArray throws on text that is not a JSON array, and the catch then leaves the
                // map as it was.
                JSONArray adsArray = new JSONArray(ads);
                int len = 0;
                String cacheId = "";

                if (adsArray != null && adsArray.length() > 0) {
                    len = adsArray.length();

                    for (int i = 0; i < len; i++) {
                        // optJSONObject returns null for an element that is not an object. The
                        // next line then throws, and the catch skips every remaining element.
                        JSONObject item = adsArray.optJSONObject(i);
                        cacheId = item.optString("pd");
                        targetKeyList.add(cacheId);
                        // Only ids not yet mapped get a new entry. An existing entry keeps its
                        // type, times and cached ad even if the JSON values changed, and ids
                        // absent from the array stay in the map.
                        if (!cacheMap.containsKey(cacheId) || cacheMap.get(cacheId) == null) {
                            AdCacheInfo adCacheInfo = new AdCacheInfo();
                            adCacheInfo.setAdType(item.optInt("aTyp"));
                            adCacheInfo.setCacheId(cacheId);
                            adCacheInfo.setValidTime(item.optInt("cTim"));
                            adCacheInfo.setReqIntervalTime(item.optInt("rTim"));
                            adCacheInfo.setClId(item.optInt("clId"));
                            adCacheInfo.setFbInterstitialAd(null);
                            adCacheInfo.setFbNativeAd(null);
                            adCacheInfo.setHasCache(false);
                            adCacheInfo.setLoadedTime(0);
                            adCacheInfo.setMobInterstitialAd(null);
                            // Zero request and loaded times make the next refreshAds pass see a
                            // huge elapsed time, so it requests this entry at once.
                            adCacheInfo.setReqTime(0);
                            cacheMap.put(cacheId, adCacheInfo);
                        }
                    }
                    Logger.log("[updateAdCacheInfo]cacheMap:" + cacheMap);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 添加缓存
     */
    public void addAdmobInterstitialAd(String cacheId, int clid, com.google.android.gms.ads.InterstitialAd mobInterstitialAd) {
        // Stores an already loaded Admob interstitial under the key cacheId and replaces any entry
        // with that key. The type field is fixed at 1. The entry counts as valid for 60 minutes
        // and blocks new requests for 2 minutes.
        try {
            AdCacheInfo adCacheInfo = new AdCacheInfo();
            adCacheInfo.setAdType(1);
            adCacheInfo.setCacheId(cacheId);
            adCacheInfo.setValidTime(60);
            adCacheInfo.setReqIntervalTime(2);
            adCacheInfo.setClId(clid);
            // One timestamp serves as both loadedTime and reqTime, so the entry starts out fresh
            // and inside its request interval.
            long time = System.currentTimeMillis();
            adCacheInfo.setFbInterstitialAd(null);
            adCacheInfo.setFbNativeAd(null);
            adCacheInfo.setHasCache(true);
            adCacheInfo.setLoadedTime(time);
            adCacheInfo.setMobInterstitialAd(mobInterstitialAd);
            adCacheInfo.setReqTime(time);
            // put replaces any entry already under cacheId, including one refreshAds is loading
            // into. That load's callback then writes to the replaced object, not to the one now in
            // the map.
            cacheMap.put(cacheId, adCacheInfo);
        } catch (Exception e) {
        }

    }

    /**
     * 添加缓存
     */
    public void addFbInterstitialAd(String cacheId, int clid, InterstitialAd fbInterstitialAd) {
        // Works like the AdMob variant, but with type 2 and the Facebook interstitial stored. It
        // also overwrites any entry under cacheId.
        try {
            AdCacheInfo adCacheInfo = new AdCacheInfo();
            adCacheInfo.setAdType(2);
            adCacheInfo.setCacheId(cacheId);
            adCacheInfo.setValidTime(60);
            adCacheInfo.setReqIntervalTime(2);
            adCacheInfo.setClId(clid);
            long time = System.currentTimeMillis();
            adCacheInfo.setFbInterstitialAd(fbInterstitialAd);
            adCacheInfo.setFbNativeAd(null);
            adCacheInfo.setHasCache(true);
            adCacheInfo.setLoadedTime(time);
            adCacheInfo.setMobInterstitialAd(null);
            adCacheInfo.setReqTime(time);
            cacheMap.put(cacheId, adCacheInfo);
        } catch (Exception e) {
        }

    }


    /**
     * 添加缓存
     */
    public void addFbNativeAd(String cacheId, int clid, NativeAd fbNativeAd) {
        try {
            AdCacheInfo adCacheInfo = new AdCacheInfo();
            // Type 4 differs from the type 3 that refreshAds reloads, so refreshAds never requests
            // entries stored here; getCacheAd finds them when asked for type 4.
            adCacheInfo.setAdType(4);
            adCacheInfo.setCacheId(cacheId);
            adCacheInfo.setValidTime(60);
            adCacheInfo.setReqIntervalTime(2);
            adCacheInfo.setClId(clid);
            long time = System.currentTimeMillis();
            adCacheInfo.setFbInterstitialAd(null);
            adCacheInfo.setFbNativeAd(fbNativeAd);
            adCacheInfo.setHasCache(true);
            adCacheInfo.setLoadedTime(time);
            adCacheInfo.setMobInterstitialAd(null);
            adCacheInfo.setReqTime(time);
            cacheMap.put(cacheId, adCacheInfo);
        } catch (Exception e) {
        }

    }


    /**
     * 缓存admob的激励视频
     */
    public void addAdmobRewardedVideoAd(String cacheId, int clid, RewardedVideoAd rewardedVideoAd) {
        try {
            AdCacheInfo adCacheInfo = new AdCacheInfo();
            // Type 7 is one of the two types clearCacheVideoAd removes, so this rewarded entry can
            // be dropped in one call.
            adCacheInfo.setAdType(7);
            adCacheInfo.setCacheId(cacheId);
            adCacheInfo.setValidTime(60);
            adCacheInfo.setReqIntervalTime(2);
            adCacheInfo.setClId(clid);
            long time = System.currentTimeMillis();
            adCacheInfo.setFbInterstitialAd(null);
            adCacheInfo.setFbNativeAd(null);
            adCacheInfo.setHasCache(true);
            adCacheInfo.setLoadedTime(time);
            adCacheInfo.setMobInterstitialAd(null);
            adCacheInfo.setMobRewardedVideoAd(rewardedVideoAd);
            adCacheInfo.setReqTime(time);
            cacheMap.put(cacheId, adCacheInfo);
        } catch (Exception e) {
        }

    }

    /**
     * 缓存facebook激励视频
     */
    public void addFbRewardedVideoAd(String cacheId, int clid, com.facebook.ads.RewardedVideoAd rewardedVideoAd) {
        try {
            AdCacheInfo adCacheInfo = new AdCacheInfo();
            // Type 8 is the other rewarded type cleared by clearCacheVideoAd.
            adCacheInfo.setAdType(8);
            adCacheInfo.setCacheId(cacheId);
            adCacheInfo.setValidTime(60);
            adCacheInfo.setReqIntervalTime(2);
            adCacheInfo.setClId(clid);
            long time = System.currentTimeMillis();
            adCacheInfo.setFbInterstitialAd(null);
            adCacheInfo.setFbNativeAd(null);
            adCacheInfo.setHasCache(true);
            adCacheInfo.setLoadedTime(time);
            adCacheInfo.setMobInterstitialAd(null);
            adCacheInfo.setMobRewardedVideoAd(null);
            adCacheInfo.setFbRewardedVideoAd(rewardedVideoAd);
            adCacheInfo.setReqTime(time);
            cacheMap.put(cacheId, adCacheInfo);
        } catch (Exception e) {
        }

    }

    /**
     * 缓存facebook native banner
     */
    public void addFbNativeBannerAd(String cacheId, int clid, NativeBannerAd nativeBannerAd) {
        try {
            AdCacheInfo adCacheInfo = new AdCacheInfo();
            // Type 10, with every other ad field nulled so that the entry holds only the native
            // banner.
            adCacheInfo.setAdType(10);
            adCacheInfo.setCacheId(cacheId);
            adCacheInfo.setValidTime(60);
            adCacheInfo.setReqIntervalTime(2);
            adCacheInfo.setClId(clid);
            long time = System.currentTimeMillis();
            adCacheInfo.setFbInterstitialAd(null);
            adCacheInfo.setFbNativeAd(null);
            adCacheInfo.setHasCache(true);
            adCacheInfo.setLoadedTime(time);
            adCacheInfo.setMobInterstitialAd(null);
            adCacheInfo.setMobRewardedVideoAd(null);
            adCacheInfo.setFbRewardedVideoAd(null);
            adCacheInfo.setFbNativeBannerAd(nativeBannerAd);
            adCacheInfo.setReqTime(time);
            cacheMap.put(cacheId, adCacheInfo);
        } catch (Exception e) {
        }
    }

    /**
     * 获取缓存
     */
    public AdCacheInfo getCacheAd(String pid, int adType) {
        try {
            // An exact key match wins; the loop that follows finds the same entry that
            // cacheMap.get(pid) just returned.
            if (cacheMap.containsKey(pid) && cacheMap.get(pid) != null) {
                Iterator<String> iterator = cacheMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    AdCacheInfo adCacheInfo = cacheMap.get(key);
                    if (TextUtils.equals(pid, key)) {
                        return adCacheInfo;
                    }
                }
            }
            //获取任意的缓存，同类型
            Iterator<String> iterator = cacheMap.keySet().iterator();
            // The fallback returns the first entry whose type equals adType, in an iteration order
            // ConcurrentHashMap does not define. It does not check hasCache or validity; for
            // example, an unknown pid with adType 2 returns any entry of type 2.
            while (iterator.hasNext()) {
                String key = iterator.next();
                AdCacheInfo adCacheInfo = cacheMap.get(key);
                if (adType == adCacheInfo.getAdType()) {
                    return adCacheInfo;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no key matches and no entry has the type, or after any exception.
        return null;
    }

    /**
     * 清除缓存
     */
    public void clearCacheAd(String cacheId) {
        try {
            Logger.log("[clearCacheAd]id:" + cacheId);
            // An absent id, or one mapped to null, makes this a no-op apart from the log line.
            if (cacheMap.containsKey(cacheId) && cacheMap.get(cacheId) != null) {
                Iterator<String> iterator = cacheMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (TextUtils.equals(cacheId, key)) {
                        Logger.log("[clearCacheAd]success id:" + cacheId);
                        // Removing through the key-set iterator deletes the mapping from cacheMap
                        // itself.
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(StackTraceUtil.stackTraceToString(e));
        }
    }

    /**
     * 清除激励视频缓存
     */
    public void clearCacheVideoAd() {
        try {
            Logger.log("[clearCacheVideoAd]");
            Iterator<String> iterator = cacheMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // May be null if another thread removed the key after the iterator reached it; the
                // resulting exception is logged, and the remaining entries are left in place.
                AdCacheInfo adCacheInfo = cacheMap.get(key);
                //如果是缓存池里激励视频是命中facebook或者admob,则清除缓存
                if (7 == adCacheInfo.getAdType() ||
                        8 == adCacheInfo.getAdType()) {
                    Logger.log("[clearCacheAd]success");
                    // Removes this mapping from cacheMap, as in clearCacheAd.
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            Logger.log(StackTraceUtil.stackTraceToString(e));
        }
    }

}
