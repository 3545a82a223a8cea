/*
 * Loads one Facebook Audience Network native ad for a configured placement by walking the
 * placement's list of ad items in order, then exposes the loaded ad's text and views to the
 * caller. setAdId loads a PlacementConfig and copies its AdsInfo entries into pendingItems. loadAd
 * starts loadNextItem, which removes the head item and either skips it or passes it to
 * loadFacebookAd. That method reuses a cached ad still inside its valid time, or else requests a
 * fresh NativeAd whose callbacks report to the listener and ActionReporter and move on to the next
 * item on error. The nativeAd field is read by every getter, so call setAdId, setNativeAdListener
 * and loadAd before the getters or registerViewForInteraction.
 */
package com.fenvilia.bxxl.ad.natv;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ads.adx.ActionReporter;
import com.ads.adx.AdCacheInfo;
import com.ads.adx.AdCacheManager;
import com.ads.adx.PlacementConfig;
import com.ads.adx.AdsInfo;
import com.ads.adx.Logger;
import com.ads.adx.StackTraceUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class XNativeAd {

    private String adId;
    private Context context;
    /**
     * The ad the getters read: either a freshly requested ad or one taken from the cache. It stays
     * null until loadFacebookAd or loadCachedAd runs, and each getter returns null while it is
     * null.
     */
    private NativeAd nativeAd;
    private AdIconView adIconView;
    private MediaView mediaView;
    private AdChoicesView adChoicesView;
    private PlacementConfig config;
    private XNativeAdListener listener;
    /**
     * Ad items still to try, consumed from the front. It starts empty, so loadAd reports 10000
     * unless setAdId has filled it first.
     */
    private List<AdsInfo> pendingItems;

    public XNativeAd(Context context) {
        this.context = context;
        pendingItems = new ArrayList<>();
    }

    /**
     * An empty or null adId keeps the previous adId and config. The list is still appended either
     * way, so each call adds the configured items again on top of any still pending.
     */
    public void setAdId(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            this.adId = adId;
            this.config = PlacementConfig.load(context, adId);
        }
        if (config != null && config.getAdsList() != null && !config.getAdsList().isEmpty()) {
            pendingItems.addAll(config.getAdsList());
        }
    }

    public void setNativeAdListener(XNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        try {
            // The placement must have a config, a non-zero enable flag and at least one pending
            // item. Otherwise the listener gets 10000 and nothing is requested.
            if (config != null && config.getEnable() != 0 && pendingItems != null && !pendingItems.isEmpty()) {
                /* 执行广告加载 */
                loadNextItem();
                ActionReporter.scheduleReport(context);
            } else {
                /* 广告位无效 */
                if (listener != null) {
                    listener.onError(10000, adId + " is Invalid");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes the first pending item and dispatches it by type. Type 1 and unknown types are skipped
     * by recursing, and type 2 goes to loadFacebookAd. When the list is already empty, the
     * listener gets 10001, which ends the fallback chain.
     */
    private void loadNextItem() {
        try {
            /* 剩余广告项是否为空 */
            if (pendingItems == null || pendingItems.isEmpty()) {
                if (listener != null) {
                    listener.onError(10001, adId + " no fill");
                }
            } else {
                for (Iterator<AdsInfo> iterator = pendingItems.iterator(); iterator.hasNext(); ) {
                    final AdsInfo adsInfo = iterator.next();
                    // The item is removed before dispatch, so a recursive call builds a fresh
                    // iterator over the shortened list. The old iterator is never advanced again
                    // because the loop breaks right after the switch.
                    iterator.remove();
                    switch (adsInfo.getType()) {
                        case 1: {
                            /* 下一个广告 */
                            loadNextItem();
                            break;
                        }
                        case 2: {
                            /* 加载 FB 广告 */
                            loadFacebookAd(adsInfo);
                            break;
                        }
                        default:
                            loadNextItem();
                            break;
                    }
                    // Only the head of the list is handled per call; later items are reached when
                    // an item other than type 2 recurses or a failure calls loadNextItem again.
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The cache lookup passes 4 as its second argument, unlike the banner class. A cache miss, an
     * expired entry or any thrown exception leads either to a live request or, through the catch,
     * to the next item.
     */
    private void loadFacebookAd(final AdsInfo adsInfo) {
        try {
            final String placementId = adsInfo.getPlacementId();
            /* 查询有没有缓存内容 */
            AdCacheInfo adCacheInfo = AdCacheManager.getInstance(context).getCacheAd(placementId, 4);
            Logger.log("XNativeAd.loadFb AdCacheInfo=" + adCacheInfo);
            // A cached ad counts only while the elapsed time since loadedTime is under validTime
            // minutes. For example, validTime 30 gives 1,800,000 ms, so an ad loaded 10 minutes
            // (600,000 ms) ago is reused, while one loaded 31 minutes ago is not.
            if (adCacheInfo != null && adCacheInfo.getHasCache() &&
                    TimeUnit.MINUTES.toMillis(adCacheInfo.getValidTime()) >
                            (System.currentTimeMillis() - adCacheInfo.getLoadedTime())) {
                /* 加载缓存广告 */
                loadCachedAd(adCacheInfo);
            } else {
                Logger.log("XNativeAd.loadFb go" + placementId);
                nativeAd = new NativeAd(context, placementId);
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        Logger.log("XNativeAd.loadFb onError");
                        int code = 0;
                        String msg = null;
                        // A null error still reaches the listener, as code 0 with a null message.
                        if (error != null) {
                            code = error.getErrorCode();
                            msg = error.getErrorMessage();
                        }
                        if (listener != null) {
                            // The listener gets one onError for every item that fails, not only
                            // the last. For items [A, B] that both fail, it receives A's error,
                            // B's error, then 10001.
                            listener.onError(code, msg);
                        }
                        /* 下一个广告 */
                        loadNextItem();
                        // loadNextItem runs before this post, so the next item's 2100 log is
                        // posted ahead of this item's 2102 log.
                        ActionReporter.postActionLog(context,
                                2102,
                                placementId, "placementId:" + adId + "#msg:" + msg);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The fresh ad is stored in the cache under the placement id and the
                        // item's clId, so a later load of the same placement can take the cached
                        // path.
                        AdCacheManager.getInstance(context).addFbNativeAd(placementId, adsInfo.getClId(), nativeAd);
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        ActionReporter.postActionLog(context,
                                2101,
                                placementId, "placementId:" + adId);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        ActionReporter.postActionLog(context,
                                2104,
                                placementId, "placementId:" + adId);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        /* 客户端缓存无效 */
                        AdCacheManager.getInstance(context).clearCacheAd(adsInfo.getPlacementId());
                        // Clears the cache entry for this placement before notifying, so the ad
                        // just shown is not offered again from cache.
                        if (listener != null) {
                            listener.onAdShowed();
                        }
                        ActionReporter.postActionLog(context,
                                2103,
                                placementId, "placementId:" + adId);
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }
                });
                /* 执行广告加载 */
                nativeAd.loadAd();
                ActionReporter.postActionLog(context,
                        2100,
                        placementId, "placementId:" + adId);
            }
        } catch (Exception e) {
            Logger.log(StackTraceUtil.stackTraceToString(e));
            /* 下一个广告 */
            loadNextItem();
        }
    }

    /* 加载缓存信息 */
    private void loadCachedAd(final AdCacheInfo adCacheInfo) {
        /* 加载原始广告数据 */
        nativeAd = adCacheInfo.getFbNativeAd();
        // This listener on the cached ad only posts logs and clears the cache. Its clicks and
        // impressions never reach the app listener, and errors are ignored.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                ActionReporter.postActionLog(context,
                        2104,
                        adCacheInfo.getCacheId(), "placementId:" + adId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                /* 客户端缓存无效 */
                AdCacheManager.getInstance(context).clearCacheAd(adCacheInfo.getCacheId());
                ActionReporter.postActionLog(context,
                        2103,
                        adCacheInfo.getCacheId(), "placementId:" + adId);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        // onAdLoaded is called synchronously inside loadAd on the cached path, so the listener
        // must be set before loadAd.
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Each call builds a new MediaView and overwrites the stored one. Place the view from the last
     * call in the layout, because registerViewForInteraction registers the stored instance.
     */
    public View getMediaView() {
        if (this.nativeAd != null) {
            this.mediaView = new MediaView(context);
            return mediaView;
        }
        return null;
    }

    public View getAdIconView() {
        if (this.nativeAd != null) {
            this.adIconView = new AdIconView(context);
            return adIconView;
        }
        return null;
    }

    /**
     * The AdChoicesView is bound to the current nativeAd, so it must be fetched again after a
     * later load replaces that ad.
     */
    public View getAdChoicesView() {
        if (this.nativeAd != null) {
            this.adChoicesView = new AdChoicesView(context, this.nativeAd, true);
            return adChoicesView;
        }
        return null;
    }

    public String getAdTitle() {
        return this.nativeAd != null ? this.nativeAd.getAdHeadline() : null;
    }

    public String getAdSubtitle() {
        return this.nativeAd != null ? this.nativeAd.getSponsoredTranslation() : null;
    }

    public String getAdBody() {
        return this.nativeAd != null ? this.nativeAd.getAdBodyText() : null;
    }

    public String getAdCallToAction() {
        return this.nativeAd != null ? this.nativeAd.getAdCallToAction() : null;
    }

    /**
     * Reuses the views last returned by getAdIconView and getMediaView, creating new ones only if
     * those getters were never called. The icon, the three given views and the media view become
     * clickable.
     */
    public void registerViewForInteraction(View parentView, View clickViewL1,
                                           View clickViewC, View clickViewR1) {
        if (this.nativeAd != null) {
            if (this.adIconView == null)
                this.adIconView = new AdIconView(context);
            if (this.mediaView == null)
                this.mediaView = new MediaView(context);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adIconView);
            clickableViews.add(clickViewL1);
            clickableViews.add(clickViewC);
            clickableViews.add(clickViewR1);
            clickableViews.add(mediaView);
            this.nativeAd.registerViewForInteraction(parentView, mediaView, adIconView, clickableViews);
        }
    }
}
