/*
 * Loads one Facebook Audience Network native banner ad for a configured placement, trying the
 * placement's ad items in order until one loads. setAdId reads a PlacementConfig and copies its
 * AdsInfo list into pendingItems. loadAd calls loadNextItem, which removes the head item and
 * either skips it or passes it to loadFacebookAd. That method either reuses a cached banner still
 * inside its valid time or requests a new NativeBannerAd whose callbacks notify the listener and
 * ActionReporter and fall back to the next item on error. All getters read the shared
 * nativeBannerAd field, so the listener and adId must be set before loadAd.
 */
package com.fenvilia.bxxl.ad.ntvb;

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
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class XNativeBanner {

    private String adId;
    private Context context;
    private ArrayList<AdsInfo> pendingItems;
    /**
     * Holds the loaded banner, either fresh or from the cache. It is null before a load and
     * replaced by each new attempt, and the getters return null while it is null.
     */
    private NativeBannerAd nativeBannerAd;
    private PlacementConfig config;
    private XNativeBannerAdListener listener;
    private AdIconView adIconView;
    private AdChoicesView adChoicesView;

    public XNativeBanner(Context context) {
        this.context = context;
        pendingItems = new ArrayList<>();
    }

    /**
     * An empty adId keeps the previous config, but the list is appended on every call, so repeated
     * calls can queue the same items more than once.
     */
    public void setAdId(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            this.adId = adId;
            config = PlacementConfig.load(context, adId);
        }
        if (config != null && config.getAdsList() != null && !config.getAdsList().isEmpty()) {
            pendingItems.addAll(config.getAdsList());
        }
    }

    public void setNativeBannerAdListener(XNativeBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Requires a config with a non-zero enable flag and a non-empty pending list. Otherwise the
     * listener gets 10000 and no request is made.
     */
    public void loadAd() {
        try {
            if (config != null && config.getEnable() != 0 && pendingItems != null && !pendingItems.isEmpty()) {
                loadNextItem();
                ActionReporter.scheduleReport(context);
            } else {
                /* 广告位无效 */
                if (this.listener != null) {
                    this.listener.onError(10000, adId + " is Invalid");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Type 1 and unrecognised types are skipped by recursing, and type 2 starts a banner request.
     * Reaching an empty list reports 10001 to the listener.
     */
    private void loadNextItem() {
        try {
            /* 剩余广告项是否为空 */
            if (pendingItems == null || pendingItems.isEmpty()) {
                if (this.listener != null) {
                    this.listener.onError(10001, adId + " no fill");
                }
            } else {
                for (Iterator<AdsInfo> iterator = pendingItems.iterator(); iterator.hasNext(); ) {
                    final AdsInfo adsInfo = iterator.next();
                    // Removing the item first means a recursive call never sees it again. The loop
                    // breaks after the switch, so the stale iterator is not used after the list
                    // has changed.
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
     * Uses 10 as the cache lookup's second argument. Any exception is logged and treated like a
     * failed item by moving on to the next one.
     */
    private void loadFacebookAd(final AdsInfo adsInfo) {
        try {
            final String placementId = adsInfo.getPlacementId();
            /* 查询有没有缓存内容 */
            AdCacheInfo adCacheInfo = AdCacheManager.getInstance(context)
                    .getCacheAd(placementId, 10);
            Logger.log("XNativeBanner.loadFb AdCacheInfo=" + adCacheInfo);
            // For example, with validTime 15, a cached banner loaded 14 minutes ago (840,000 ms <
            // 900,000 ms) is reused, while one loaded 16 minutes ago triggers a fresh request.
            if (adCacheInfo != null && adCacheInfo.getHasCache() &&
                    TimeUnit.MINUTES.toMillis(adCacheInfo.getValidTime()) >
                            (System.currentTimeMillis() - adCacheInfo.getLoadedTime())) {
                /* 加载缓存广告 */
                loadCachedAd(adCacheInfo);
            } else {
                Logger.log("XNativeBanner.loadFb go" + placementId);
                nativeBannerAd = new NativeBannerAd(context, placementId);
                nativeBannerAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        Logger.log("XNativeBanner.loadFb onError");
                        int code = 0;
                        String msg = null;
                        if (error != null) {
                            code = error.getErrorCode();
                            msg = error.getErrorMessage();
                        }
                        // Called once per failing item, before the next item is tried. A missing
                        // error object arrives as code 0 with a null message.
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                        /* 下一个广告 */
                        loadNextItem();
                        // The next item's request and its 2500 log happen inside loadNextItem, so
                        // they precede this failure's 2502 log.
                        ActionReporter.postActionLog(context,
                                2502,
                                placementId, "placementId:" + adId + "#msg:" + msg);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Caches the loaded banner under the placement id and clId so that a later
                        // load can reuse it without a network request.
                        AdCacheManager.getInstance(context).addFbNativeBannerAd(placementId, adsInfo.getClId(), nativeBannerAd);
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        ActionReporter.postActionLog(context,
                                2501,
                                placementId, "placementId:" + adId);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        ActionReporter.postActionLog(context,
                                2504,
                                placementId, "placementId:" + adId);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        /* 客户端缓存无效 */
                        AdCacheManager.getInstance(context).clearCacheAd(adsInfo.getPlacementId());
                        // Notified after the cache entry for this placement is cleared, so a
                        // banner that has been shown is not taken from cache again.
                        if (listener != null) {
                            listener.onAdShowed();
                        }
                        ActionReporter.postActionLog(context,
                                2503,
                                placementId, "placementId:" + adId);
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }
                });
                /* 执行广告加载 */
                nativeBannerAd.loadAd();
                ActionReporter.postActionLog(context,
                        2500,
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
        nativeBannerAd = adCacheInfo.getFbNativeBannerAd();
        // On cached banners, clicks and impressions are only logged under the cache id and are not
        // passed to the app listener. Errors and load events are ignored.
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                ActionReporter.postActionLog(context,
                        2504,
                        adCacheInfo.getCacheId(), "placementId:" + adId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                /* 客户端缓存无效 */
                AdCacheManager.getInstance(context).clearCacheAd(adCacheInfo.getCacheId());
                ActionReporter.postActionLog(context,
                        2503,
                        adCacheInfo.getCacheId(), "placementId:" + adId);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        // Fires synchronously during loadAd for cached banners, so a listener set after loadAd
        // misses it.
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Each call replaces the stored icon view. registerViewForInteraction uses the stored one, so
     * lay out the view from the latest call.
     */
    public View getAdIconView() {
        if (this.nativeBannerAd != null) {
            this.adIconView = new AdIconView(context);
            return adIconView;
        }
        return null;
    }

    public View getAdChoicesView() {
        if (this.nativeBannerAd != null) {
            this.adChoicesView = new AdChoicesView(context, this.nativeBannerAd, true);
            return adChoicesView;
        }
        return null;
    }

    public String getAdCallToAction() {
        return this.nativeBannerAd != null ? this.nativeBannerAd.getAdCallToAction() : null;
    }

    /**
     * The title shown for a banner is the advertiser name, not a headline.
     */
    public String getAdTitle() {
        return this.nativeBannerAd != null ? this.nativeBannerAd.getAdvertiserName() : null;
    }

    public String getAdSubtitle() {
        return this.nativeBannerAd != null ? this.nativeBannerAd.getSponsoredTranslation() : null;
    }

    public String getAdSocialContext() {
        return this.nativeBannerAd != null ? this.nativeBannerAd.getAdSocialContext() : null;
    }

    /**
     * Unregisters any earlier views before registering, so the same banner can be bound again to a
     * new layout. The two given views and the icon view become clickable, and the icon is created
     * here if getAdIconView was never called.
     */
    public void registerViewForInteraction(View parentView, View clickViewL, View clickRHS) {
        if (this.nativeBannerAd != null) {
            if (this.adIconView == null) {
                this.adIconView = new AdIconView(context);
            }
            this.nativeBannerAd.unregisterView();
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(clickViewL);
            clickableViews.add(clickRHS);
            clickableViews.add(this.adIconView);
            this.nativeBannerAd.registerViewForInteraction(parentView, adIconView, clickableViews);
        }
    }
}
