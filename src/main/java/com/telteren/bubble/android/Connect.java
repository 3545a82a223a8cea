/*
 * Carries payment results and the exit prompt between Android and the libGDX game. Payment results
 * from allCallBack and sendMessage end in NoticeDialog success or failure calls. exitGame shows a
 * quit confirmation on the UI thread and ends the game on the libGDX thread, using the static
 * activity set by the two-argument constructor.
 */
package com.telteren.bubble.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.fenvilia.bxxl.ad.interstitial.XInterstitialAd;
import com.fenvilia.bxxl.ad.interstitial.XInterstitialAdListener;
import com.facebook.ads.InterstitialAd;

public class Connect
{
	
	/**
	 * Static and shared by every instance. Only the two-argument constructor sets it, so exitGame
	 * needs one such construction first.
	 */
	public static Activity activity;
    private NoticeDialog dialog;
    private boolean debug = true;
    static String TAG = "lyll";

	private static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	private static InterstitialAd interstitialAd;

    /**
     * Routes a payment result to the dialog: true calls sendSuccess, false calls sendFail.
     */
    public final AllCallBack allCallBack = new AllCallBack() {


        public void onInit(boolean paramAnonymousBoolean) {
        }

      
          public void onPay(boolean status) {
            if (Connect.this.debug) {
              Gdx.app.log("Connect", "AllBackBall  status " + status);
            }
            if (status) {
             Connect.this.dialog.sendSuccess();
            } else {

              Connect.this.dialog.sendFail();
            }
		
          }
        };

   public Connect(NoticeDialog paramDialog, AndroidLauncher androidLauncher) 
    {
      this.dialog = paramDialog;
		activity = androidLauncher;
    }

public Connect(NoticeDialog paramDialog)
{
	this.dialog=paramDialog;
}

    public void init(long paramLong) { }

    /**
     * Posted to the libGDX render thread. It reports success for every paramInt, which is only
     * logged.
     */
    public void sendMessage(final int paramInt) {
      Gdx.app.postRunnable(new Runnable()
      {

        public void run() { if (Connect.this.debug) {
            Gdx.app.log("Connect", "sendMessage paramInt=" + paramInt);
          }
          
          Connect.this.dialog.sendSuccess();
        }

      });
    }

    
    public void exit() {

    }

		/**
		 * 退出游戏，显示退出确认框
		 */
	public static void exitGame() {
		// The dialog is built on the UI thread. An exit ad starts loading at the same time and
		// shows itself whenever it loads, whatever the player chooses.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadInterstitialAd(activity, "YOUR_AD_ID_08");
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("Do you want to quit now?");
				builder.setTitle(SFoxRes.getString(SFoxRes.getIdentifier("app_name", "string")));
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// The exit is posted to the game thread rather than run inside the dialog
						// callback.
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								Gdx.app.debug("Connect", "exit");
								Gdx.app.exit();
							}
						});
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();

			}
		});

	}

	/**
	 * Builds a local instance, stores it nowhere and shows it as soon as it loads. Setup errors
	 * are logged and stay inside this method, so the quit prompt in exitGame still appears.
	 */
	private static  void loadInterstitialAd(Activity activity,String adId) {
		if(activity==null){
			return;
		}
		try {
			final XInterstitialAd mXInterstitialAd = new XInterstitialAd(activity.getApplicationContext());
			mXInterstitialAd.setAdId(adId);
			mXInterstitialAd.setInterstitialAdListener(new XInterstitialAdListener() {
				@Override
				public void onError(int code,String msg) {
					Log.i("QQQ","[onError]"+"code:"+code+"#msg:"+msg);
				}

				@Override
				public void onAdLoaded() {
					Log.i("QQQ","[onAdLoaded]");
					mXInterstitialAd.show();
				}

				@Override
				public void onAdShowed() {
					Log.i("QQQ","[onAdShowed]");

				}

				@Override
				public void onAdClicked() {
					Log.i("QQQ","[onAdClicked]");
				}

				@Override
				public void onAdClosed() {
					Log.i("QQQ","[onAdClosed]");
				}

			});
			mXInterstitialAd.loadAd();
		} catch (Exception e) {
			Log.i("QQQ", e.getMessage() + e.getCause() + e.getLocalizedMessage());
		}
	}

}
