/*
 * Wraps a Facebook NativeAd taken from an AdCacheInfo and builds a view for it. populateAdView
 * must run first: it builds the container, fills an AdViewHolder with the ad's text and sizes the
 * media view. It then stores the container, holder and clickable views in fields that registerView
 * passes to the SDK. A click on the holder's main area notifies the ClickListener and loads a new
 * native ad for the same id, which is put back into AdCacheManager when it arrives.
 */
package com.ads.adx;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class FbNativeAdView {

    public Context context;
    private AdCacheInfo cacheAd;
    public String placementId;
    public NativeAd nativeAd;
    /**
     * Used only for the reload after a click; the cached nativeAd stays bound to the views already
     * shown.
     */
    private NativeAd fbNativeAd;
    public RelativeLayout container;
    private ClickListener listener;

    public List<View> views;
    public AdViewHolder holder;

    public FbNativeAdView(Context context, AdCacheInfo cacheInfo, String placementId) {
        super();
        this.placementId = placementId;
        this.context = context;
        this.cacheAd = cacheInfo;
        // cacheInfo must be non-null, because its native ad is read here outside any try block.
        this.nativeAd = this.cacheAd.getFbNativeAd();
    }

    /**
     * 构建广告视图，成功返回true
     */
    public boolean populateAdView() {
        try {
            if (nativeAd != null && context != null) {
                RelativeLayout adCell = new RelativeLayout(context);
                adCell.setId(11111111);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                adCell.setLayoutParams(layoutParams);
                // Detaches the ad from any views registered before, so building again does not
                // leave it tied to an old layout.
                nativeAd.unregisterView();
                adCell.removeAllViews();
                AdViewHolder holder = new AdViewHolder(context);
                adCell.addView(holder);

                int w = nativeAd.getAdCoverImage().getWidth();
                int h = nativeAd.getAdCoverImage().getHeight();
                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                int width = (int) (wm.getDefaultDisplay().getWidth() * 0.9);
                // Sizes the media view to 90% of the display width while keeping the cover's
                // aspect ratio. A 1200x628 cover on a 1080-pixel display gives width 972 and
                // height 628*972/1200 = 508 after integer division. A zero cover width throws, and
                // the method returns false.
                int height = h * width / w;
                // The cast needs the media view's parent to be a LinearLayout; otherwise the
                // ClassCastException makes the method return false.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mediaView.getLayoutParams();
                params.width = width;
                params.height = height;

                String title = nativeAd.getAdHeadline();
                String subtitle = nativeAd.getSponsoredTranslation();
                String body = nativeAd.getAdBodyText();
                String callToAction = nativeAd.getAdCallToAction();
                // Concatenating with "" shows a null value as the text null.
                holder.titleView.setText(title + "");
                holder.sponsoredView.setText(subtitle + "");
                holder.bodyView.setText(body + "");
                holder.callToActionView.setText(callToAction + "");

                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                holder.adChoicesContainer.addView(adChoicesView);

                holder.mediaView.setListener(new MediaViewListener() {

                    @Override
                    public void onVolumeChange(MediaView mediaView, float volume) {
                    }

                    @Override
                    public void onPlay(MediaView mediaView) {

                    }

                    @Override
                    public void onPause(MediaView mediaView) {

                    }

                    @Override
                    public void onFullscreenForeground(MediaView mediaView) {

                    }

                    @Override
                    public void onFullscreenBackground(MediaView mediaView) {

                    }

                    @Override
                    public void onExitFullscreen(MediaView mediaView) {

                    }

                    @Override
                    public void onEnterFullscreen(MediaView mediaView) {

                    }

                    @Override
                    public void onComplete(MediaView mediaView) {

                    }
                });

                /**
                 * 为了已经注册的view可以点击这边需要进行设置
                 */
                List<View> views = new ArrayList<View>();
                // Together with the container, media view and icon, these views are what
                // registerView asks the SDK to make clickable.
                views.add(holder.clickArea);
                views.add(holder.titleView);// headline
                views.add(holder.bodyView);
                views.add(holder.callToActionView);
                views.add(holder.mediaView);

                // Kept in fields because registerView reads container, holder and views later;
                // before a successful build they are null.
                container = adCell;

                this.holder = holder;
                this.views = views;

                //点击主要区域
                holder.mainArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs first, and the reload starts afterwards regardless of
                        // whether a listener is set.
                        if (listener != null) {
                            listener.onClicked();
                        }
                        //点击图片后也需要加载下一次请求
                        reloadFbNative();
                    }

                });
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 点击后需要加载下一次
     */
    protected void reloadFbNative() {
        try {
            Logger.log("[loadFbPing]go cache");
            // Each call replaces fbNativeAd, so this object references only the latest reload.
            fbNativeAd = new NativeAd(context, cacheAd.getCacheId());
            NativeAdListener adListener = new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    //缓存进去
                    AdCacheManager.getInstance(context).addFbNativeAd(cacheAd.getCacheId(), 10000, (NativeAd) ad);
                    // The loaded ad replaces the cache entry under the same id through
                    // addFbNativeAd, which records it as type 4 with clid 10000.
                    ActionReporter.postActionLog(context, 2301, cacheAd.getCacheId(), "placementId:" + placementId);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    //加载失败，打点，错误id
                    String msg = adError != null ? "" + adError.getErrorCode() + "#msg:" + adError.getErrorMessage() : "";
                    // The message carries the error code and text, and is empty when adError is
                    // null.
                    ActionReporter.postActionLog(context, 2302, cacheAd.getCacheId(), "placementId:" + placementId + "#msg:" + msg);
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
            };
            fbNativeAd.setAdListener(adListener);
            fbNativeAd.loadAd();
            // Posted right after the load starts, before either callback runs.
            ActionReporter.postActionLog(context, 2300, cacheAd.getCacheId(), "placementId:" + placementId);
        } catch (Exception e) {
        }
    }

    public void registerView() {
        try {
            if (nativeAd != null) {
                // Needs a successful populateAdView. Before that, holder is null, and the
                // exception is swallowed so nothing gets registered.
                nativeAd.registerViewForInteraction(container, holder.mediaView, holder.iconView, views);
            }
        } catch (Exception e) {
        }

    }

    public void unregisterView() {
        try {
            if (nativeAd != null) {
                nativeAd.unregisterView();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Implemented by the caller to hear about clicks on the holder's main area.
     */
    public interface ClickListener {
        public void onClicked();
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }


}
