package com.ads.adx;

import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Plain holder with no synchronization or validation. hasCache is never derived from the ad
 * fields: setting an ad object does not set it, and clearing one does not reset it. Several ad
 * fields can be non-null at once, because no setter clears the others.
 */
public class AdCacheInfo {
	private int adType;
	private String cacheId;
	/**
	 * No unit is applied here. Callers must use the same unit as loadedTime and reqTime when
	 * comparing.
	 */
	private int validTime; 
	
	private int reqIntervalTime;
	private int clId;
	private boolean hasCache;
	/**
	 * Stored as given. Zero means only that it was never set.
	 */
	private long loadedTime;
    private long reqTime;
	
	private InterstitialAd mobInterstitialAd;
	private com.facebook.ads.InterstitialAd fbInterstitialAd;
	private com.facebook.ads.NativeAd fbNativeAd;
	private RewardedVideoAd mobRewardedVideoAd;
	private com.facebook.ads.RewardedVideoAd fbRewardedVideoAd;
	private NativeBannerAd fbNativeBannerAd;
	
    public int getAdType() {
    	return adType;
    }
	
    public void setAdType(int adType) {
    	this.adType = adType;
    }
    
	
    public String getCacheId() {
    	return cacheId;
    }
	
	
    public void setCacheId(String cacheId) {
    	this.cacheId = cacheId;
    }
    
	
	
    public int getValidTime() {
    	return validTime;
    }
	
    public void setValidTime(int validTime) {
    	this.validTime = validTime;
    }
    
    
    
    public int getReqIntervalTime() {
    	return reqIntervalTime;
    }
	
	
    public void setReqIntervalTime(int reqIntervalTime) {
    	this.reqIntervalTime = reqIntervalTime;
    }
    
	
	
    public int getClId() {
    	return clId;
    }
	
    public void setClId(int clId) {
    	this.clId = clId;
    }
    
    
    public boolean getHasCache() {
    	return hasCache;
    }
    
    public void setHasCache(boolean hasCache) {
    	this.hasCache = hasCache;
    }
    
    public long getLoadedTime() {
    	return loadedTime;
    }
	
	
    public void setLoadedTime(long loadedTime) {
    	this.loadedTime = loadedTime;
    }
    
    public InterstitialAd getMobInterstitialAd() {
    	return mobInterstitialAd;
    }
    
    
	
    public void setMobInterstitialAd(InterstitialAd mobInterstitialAd) {
    	this.mobInterstitialAd = mobInterstitialAd;
    }
    
    public com.facebook.ads.InterstitialAd getFbInterstitialAd() {
    	return fbInterstitialAd;
    }
    
    
	
    public void setFbInterstitialAd(com.facebook.ads.InterstitialAd fbInterstitialAd) {
    	this.fbInterstitialAd = fbInterstitialAd;
    }
    
    public com.facebook.ads.NativeAd getFbNativeAd() {
    	return fbNativeAd;
    }
    
    
	
    public void setFbNativeAd(com.facebook.ads.NativeAd fbNativeAd) {
    	this.fbNativeAd = fbNativeAd;
    }
    
    public com.google.android.gms.ads.reward.RewardedVideoAd getMobRewardedVideoAd() {
    	return mobRewardedVideoAd;
    }
    
    
	
    public void setMobRewardedVideoAd(com.google.android.gms.ads.reward.RewardedVideoAd mobRewardedVideoAd) {
    	this.mobRewardedVideoAd = mobRewardedVideoAd;
    }
    
    public com.facebook.ads.RewardedVideoAd getFbRewardedVideoAd() {
    	return fbRewardedVideoAd;
    }
    
    
	
    public void setFbRewardedVideoAd(com.facebook.ads.RewardedVideoAd fbRewardedVideoAd) {
    	this.fbRewardedVideoAd = fbRewardedVideoAd;
    }
    
    
    public NativeBannerAd getFbNativeBannerAd() {
    	return fbNativeBannerAd;
    }
    
    
	
    public void setFbNativeBannerAd(NativeBannerAd fbNativeBannerAd) {
    	this.fbNativeBannerAd = fbNativeBannerAd;
    }
    
    
    /**
     * Includes every ad object's own toString(), so output depends on those SDK classes. reqTime
     * is labelled "reqtime".
     */
    @Override
    public String toString() {
        return "AdCacheInfo [adType=" + adType + ", id=" + cacheId + ", validTime=" + validTime + ", reqIntervalTime=" + reqIntervalTime + ", clId="
                + clId + ", hasCache=" + hasCache + ", loadedTime=" + loadedTime + ", reqtime=" + reqTime + ", mobInterstitialAd=" + mobInterstitialAd + ", fbInterstitialAd="
                + fbInterstitialAd + ", fbNativeAd=" + fbNativeAd + ", mobRewardedVideoAd=" + mobRewardedVideoAd + ", fbRewardedVideoAd=" + fbRewardedVideoAd + ", fbNativeBannerAd=" + fbNativeBannerAd
                + "]";
    }

    public long getReqTime() {
        return reqTime;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

}
