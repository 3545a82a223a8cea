/*
 * Turns string requests from the game into ad loads and rewards. showAd parses a "type" or
 * "type-level" string and hops to the UI thread, where readyLoadAD picks one of three loaders by
 * type. Each loader builds an ad object, attaches a listener and starts loading. Rewards flow back
 * through callBackGame when an interstitial is shown or a rewarded video pays out. Failures of
 * some types are reported to the game or softened by failShowAD. The two daily caps share one
 * stored day key through Util, so a new day seen by either one resets both counters.
 */
package com.telteren.bubble.android;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.fenvilia.bxxl.ad.interstitial.XInterstitialAd;
import com.fenvilia.bxxl.ad.interstitial.XInterstitialAdListener;
import com.fenvilia.bxxl.ad.launcher.XLauncherAd;
import com.fenvilia.bxxl.ad.launcher.XLauncherAdListener;
import com.fenvilia.bxxl.ad.rewarded.XRewardedVideo;
import com.fenvilia.bxxl.ad.rewarded.XRewardedVideoAdListener;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.p.AdInterface;
import com.evrofen.game.bubble.game.p.GMessage;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class AdShow implements AdInterface {
    /**
     * Held alongside the weak reference; the methods below reach the activity only through
     * sActivityRef and return early once it has been cleared.
     */
    private Activity activity;
    private WeakReference<Activity> sActivityRef;
    /**
     * Keeps the type of the last parsed request; it starts empty, so it is never null.
     */
    private String type="";
    /**
     * Keeps the level of the last request that had one; a request without a level part leaves the
     * previous value in place.
     */
    private int level = 0;
    /**
     * Holds only the most recent rewarded video; every rewarded load replaces it, and only this ad
     * receives the lifecycle calls below.
     */
    private XRewardedVideo mXRewardedVideo;
    /**
     * Holds only the most recent interstitial; every interstitial load replaces it.
     */
    private XInterstitialAd mXInterstitialAd;
    public Boolean adReady = null;

    public AdShow(Activity activity) {
        this.activity = activity;
        sActivityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Accepts "type" or "type-level". For example, "addgold-3" gives type "addgold" and level 3,
     * while "start" gives type "start" and leaves level untouched. Null or empty data does
     * nothing, and so does a cleared activity reference.
     */
    @Override
    public void showAd(String data) {
        Log.i("QQQ", "[showAd]" + "data:" + data);
        if(sActivityRef==null||sActivityRef.get()==null){
            return;
        }
        if(!TextUtils.isEmpty(data)){
            if(data.contains("-")){
                // split drops trailing empty strings, so "menu-" yields one element and only type
                // is set; "-2" yields an empty type, which readyLoadAD ignores.
                String[] strArray=data.split("-");
                if(strArray.length>0){
                    type=strArray[0];
                }
                if(strArray.length>1){
                    level=Integer.parseInt(strArray[1]);
                }
            }else{
                type=data;
            }
            // Copied to a final local because the runnable runs later on the UI thread, and by
            // then another showAd call may have overwritten the type field.
            final String adType = type;
            sActivityRef.get().runOnUiThread(new Runnable() {
                public void run() {
                    readyLoadAD(adType);
                }
            });
            Log.d("QQQ", type);

            // The statistics call gets the raw request string, and any exception from it is
            // dropped so that it cannot escape showAd after the load has been posted.
            try {
                FaceBookSDK.openDebug();
                FaceBookSDK.LogStatistics(sActivityRef.get().getApplicationContext(), data);
            } catch (Exception e) {
            }
        }

    }

    private void readyLoadAD(String type) {

        // Matching is exact and case-sensitive, and unknown types load nothing. "next" and "menu"
        // share one ad id. Every branch here shows its ad as soon as it loads: the launcher ad
        // always does, and the others pass isTips true.
        switch (type) {
            case "start":
                loadXLauncherAd(type, "YOUR_AD_ID_01");
                break;
            case "addgold":
                loadRewardedVideo(type, "YOUR_AD_ID_02",true);
                break;
            case "Setting":
                loadInterstitialAd(type, "YOUR_AD_ID_04",true);
                break;
            case "Ad_resurgence":
                loadRewardedVideo(type, "YOUR_AD_ID_05",true);
                break;
            case "mapNoEnergy":
                loadRewardedVideo(type, "YOUR_AD_ID_06",true);
                break;
            case "next":
                loadInterstitialAd(type, "YOUR_AD_ID_03",true);
                break;
            case "menu":
                loadInterstitialAd(type, "YOUR_AD_ID_03",true);
                break;
            case "mapStart":
                loadInterstitialAd(type, "YOUR_AD_ID_07",true);
                break;


            default:
                break;
        }
    }


    /**
     * With isTips false the ad is only loaded, which is how preLoad warms it without showing it.
     * Because the field is overwritten on each call, onAdLoaded calls show() on whatever instance
     * the field holds at that moment.
     */
    private void loadInterstitialAd(final String type, String adId,final boolean isTips) {

        try {
            if (sActivityRef == null || sActivityRef.get() == null) {
                return;
            }
            mXInterstitialAd = new XInterstitialAd(sActivityRef.get().getApplicationContext());
            mXInterstitialAd.setAdId(adId);
            mXInterstitialAd.setInterstitialAdListener(new XInterstitialAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Log.i("QQQ", "[onError]" + "code:" + code + "#msg:" + msg);
                    // Only an "Ad_resurgence" request reports the failure back to the game, using
                    // pay index 5, the same index callBackGame uses for that type.
                    if(type.equals("Ad_resurgence")){
                        AndroidLauncher.showTips("failed to show ads");
                        GMessage.setPayIndex(5);
                        GMessage.sendFail();
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.i("QQQ", "[onAdLoaded]");
                    if (isTips) {
                        mXInterstitialAd.show();
                    }
                }

                // Interstitials pay out on display. callBackGame acts only on the three rewarded
                // types, so for the interstitial types routed here it changes nothing.
                @Override
                public void onAdShowed() {
                    Log.i("QQQ", "[onAdShowed]");
                    callBackGame(type);

                }

                @Override
                public void onAdClicked() {
                    Log.i("QQQ", "[onAdClicked]");


                }

                @Override
                public void onAdClosed() {
                    Log.i("QQQ", "[onAdClosed]");
                }
            });
            mXInterstitialAd.loadAd();
        } catch (Exception e) {
            Log.i("QQQ", e.getMessage() + e.getCause() + e.getLocalizedMessage());
        }
    }

    /**
     * Same shape as the interstitial loader, but the video is built on the activity itself rather
     * than the application context, and the reward comes from onRewarded instead of onAdShowed.
     */
    private void loadRewardedVideo(final String type, String adId,final boolean isTips) {
        try {
            if (sActivityRef == null || sActivityRef.get() == null) {
                return;
            }
            mXRewardedVideo = new XRewardedVideo(sActivityRef.get());
            mXRewardedVideo.setAdId(adId);
            mXRewardedVideo.setRewardedVideoAdListener(new XRewardedVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Log.i("QQQ", "[onError]" + "code:" + code + "#msg:" + msg);

                    // Failure handling differs by type. Resurrection always tells the game it
                    // failed, even when isTips is false. Gold requests get a toast plus the small
                    // consolation from failShowAD only when isTips is true. Energy requests get
                    // only the toast.
                    if (type.equals("Ad_resurgence")) {
                        if (isTips) {
                            AndroidLauncher.showTips("failed to show ads");
                        }
                        GMessage.setPayIndex(5);
                        GMessage.sendFail();
                    } else if (type.equals("addgold")) {
                        if(isTips){
                            AndroidLauncher.showTips("failed to show ads");
                            failShowAD();
                        }
                    } else if (type.equals("mapNoEnergy")) {
                        if(isTips){
                            AndroidLauncher.showTips("failed to show ads");
                        }

                    }

                }

                @Override
                public void onAdLoaded() {
                    Log.i("QQQ", "[onAdLoaded]");
                    if (isTips) {
                        mXRewardedVideo.show();
                    }
                }

                @Override
                public void onAdShowed() {
                    Log.i("QQQ", "[onAdShowed]");

                }

                @Override
                public void onAdClicked() {
                    Log.i("QQQ", "[onAdClicked]");
                }

                @Override
                public void onAdClosed() {
                    Log.i("QQQ", "[onAdClosed]");
                }

                // The reward depends on this callback alone; a shown or closed video grants
                // nothing through the other callbacks.
                @Override
                public void onRewarded() {
                    super.onRewarded();
                    callBackGame(type);
                }
            });
            mXRewardedVideo.loadAd();
        } catch (Exception e) {

        }


    }

    /**
     * The ad is kept in a local rather than a field, so the lifecycle methods never reach it, and
     * it is always shown once loaded.
     */
    private void loadXLauncherAd(String type, String id) {
        try {
            if (sActivityRef == null || sActivityRef.get() == null) {
                return;
            }
            final XLauncherAd mXLauncherAd = new XLauncherAd(sActivityRef.get().getApplicationContext());
            mXLauncherAd.setAdId(id);
            mXLauncherAd.setXLauncherAdListener(new XLauncherAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Log.i("QQQ", "[onError]" + "code:" + code + "#msg:" + msg);
                }

                @Override
                public void onAdLoaded() {
                    Log.i("QQQ", "[onAdLoaded]");
                    mXLauncherAd.show();
                }

                @Override
                public void onAdShowed() {
                    Log.i("QQQ", "[onAdShowed]");
                }

                @Override
                public void onAdClicked() {
                    Log.i("QQQ", "[onAdClicked]");
                }

                @Override
                public void onAdClosed() {
                    Log.i("QQQ", "[onAdClosed]");
                }
            });
            mXLauncherAd.loadAd();
        } catch (Exception e) {
        }

    }


    /**
     * Consolation for a failed gold video, capped per day by Util.getDayNumber. The counter moves
     * from -1 (fresh day) to 1, 2 and then 3, adding 5 gold each time, so three failures give 15
     * gold. The fourth failure moves the counter to 4 without gold, and any later value matches no
     * case.
     */
    private void failShowAD() {
        Calendar cal = Calendar.getInstance();
        // The day key is year*1000 plus day of year. Day of year never exceeds 366, so each
        // calendar day gets a distinct key; for example, day 45 of year Y gives Y*1000+45.
        int day = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
        int clickTimes = Util.getDayNumber();
        int oldDay = Util.getDay();
        // The stored day is shared with limitEveryGetGold, which reads and writes it too.
        if (day == oldDay) {  //today show limit
            Util.setDay(day);

            switch (clickTimes) {
                case -1:
                    Util.setDayNumber(1);
                    PlayData.addTotalGold(5);
                    break;
                case 1:
                    Util.setDayNumber(2);
                    PlayData.addTotalGold(5);
                    break;
                case 2:
                    Util.setDayNumber(3);
                    PlayData.addTotalGold(5);
                    break;
                case 3:
                    Util.setDayNumber(4);
                    break;


            }

        } else { //full rest
            // On a new day, both the failure counter and the gold counter are reset and the day is
            // stored. clickTimes is then forced to -1, so only the first case below runs: counter
            // 1 and 5 gold.
            Util.setDayNumber(-1);
            Util.setDayGoldNumber(-1);
            Util.setDay(day);
            clickTimes = -1;
            switch (clickTimes) {
                case -1:
                    Util.setDayNumber(1);
                    PlayData.addTotalGold(5);
                    break;
                case 1:
                    Util.setDayNumber(2);
                    PlayData.addTotalGold(5);
                    break;
                case 2:
                    Util.setDayNumber(3);
                    PlayData.addTotalGold(5);
                    break;
                case 3:
                    Util.setDayNumber(4);
                    break;

            }
        }
    }

    /**
     * Turns a completed ad into game state. Energy requests signal success with pay index 3, gold
     * requests go through the daily cap, and resurrection adds 300 gold. Other types, and any
     * exception, leave state unchanged.
     */
    protected void callBackGame(String type) {
        try {

            if (type.equals("mapNoEnergy")) { //Energy
                GMessage.setPayIndex(3);
                GMessage.sendSuccess();
            } else if (type.equals("addgold")) {
                limitEveryGetGold();
            } else if (type.equals("Ad_resurgence")) {
                // Success is sent only if the total after adding is at least 300, which holds
                // unless the total was below zero before. Otherwise pay index 5 is sent as a
                // failure.
                PlayData.addTotalGold(300);
                if(PlayData.getTotalGold()>=300) {
                    GMessage.setPayIndex(5);
                    GMessage.sendSuccess();
                }else{
                    GMessage.setPayIndex(5);
                    GMessage.sendFail();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Daily cap on gold from rewarded videos, counted in Util.getDayGoldNumber. From -1 the
     * counter goes to 1, 2 and 3 with 50 gold each, so at most 150 gold per day. At 3 it moves to
     * 4 with only a limit toast, and any other value, such as 4 or 0, also just shows the toast.
     */
    private void limitEveryGetGold() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
        int clickTimes = Util.getDayGoldNumber();
        int oldDay = Util.getDay();
        if (day == oldDay) {  //today show limit
            Util.setDay(day);
            switch (clickTimes) {
                case -1:
                    Util.setDayGoldNumber(1);
                    PlayData.addTotalGold(50);
                    break;
                case 1:
                    Util.setDayGoldNumber(2);
                    PlayData.addTotalGold(50);
                    break;
                case 2:
                    Util.setDayGoldNumber(3);
                    PlayData.addTotalGold(50);
                    break;
                case 3:
                    Util.setDayGoldNumber(4);
                    AndroidLauncher.showTips("It has reached today's upper limit");
                    break;
                default:
                    AndroidLauncher.showTips("It has reached today's upper limit");
                    break;
            }

        } else { //full rest
            // As in failShowAD, a new day resets both counters and stores the day. The forced -1
            // makes this grant the first of the day: counter 1 and 50 gold.
            Util.setDayGoldNumber(-1);
            Util.setDayNumber(-1);
            Util.setDay(day);
            clickTimes = -1;
            switch (clickTimes) {
                case -1:
                    Util.setDayGoldNumber(1);
                    PlayData.addTotalGold(50);
                    break;
                case 1:
                    Util.setDayGoldNumber(2);
                    PlayData.addTotalGold(50);
                    break;
                case 2:
                    Util.setDayGoldNumber(3);
                    PlayData.addTotalGold(50);
                    break;
                case 3:
                    Util.setDayGoldNumber(4);
                    AndroidLauncher.showTips("It has reached today's upper limit");
                    break;
                default:
                    AndroidLauncher.showTips("It has reached today's upper limit");
                    break;
            }

        }
    }


    /**
     * Forwarded only to the latest rewarded video; interstitial and launcher ads receive no
     * lifecycle calls.
     */
    public void onResume() {
        if (sActivityRef == null || sActivityRef.get() == null) {
            return;
        }
        if (mXRewardedVideo != null) {
            mXRewardedVideo.onResume(sActivityRef.get());
        }

    }

    public void onPause() {
        if (sActivityRef == null || sActivityRef.get() == null) {
            return;
        }
        if (mXRewardedVideo != null) {
            mXRewardedVideo.onPause(sActivityRef.get());
        }

    }

    public void onDestroy() {
        // When the weak reference is already cleared, the video never receives onDestroy.
        if (sActivityRef == null || sActivityRef.get() == null) {
            return;
        }
        if (mXRewardedVideo != null) {
            mXRewardedVideo.onDestroy(sActivityRef.get());
        }

    }

/**
 * Loads one interstitial and one rewarded video without showing them. Later requests build fresh
 * instances rather than reuse these, and the fields hold these only until then.
 */
public void preLoad() {
	loadInterstitialAd("Setting", "YOUR_AD_ID_04",false);
	loadRewardedVideo("mapNoEnergy", "YOUR_AD_ID_06",false);
}
}
