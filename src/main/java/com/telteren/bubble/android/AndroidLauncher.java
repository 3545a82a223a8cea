/*
 * Android entry activity that starts the SDKs, the ad bridge and the libGDX game, and forwards
 * lifecycle events to AdShow. preHandle sets the shared ConfigParameter.SHOW_POS before the game
 * is initialized.
 */
package com.telteren.bubble.android;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.evrofen.game.bubble.BubbleGameMain;
import com.torteria.in.it.XMobAds;

public class AndroidLauncher extends AndroidApplication {
	 /**
	  * Static so that showTips can reach it from ad callbacks. It is set at the start of onCreate,
	  * before the SDKs and the ad bridge start.
	  */
	 static Context context;

	private AdShow adShow;
	@Override
	protected void onCreate (Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		FaceBookSDK.init(this);
		XMobAds.init(this);

		// The ad bridge is created and preloaded before the game starts, but it is handed to the
		// game only after initialize.
		adShow = new AdShow(this);
		adShow.preLoad();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock = true;
		preHandle();

		initialize(new BubbleGameMain(), config);

		NoticeDialog dialog = new  NoticeDialog();
		BubbleGameMain.setPayInterface(dialog);
		new Connect(dialog, this).init(0);
		SFoxRes.init(this);

		BubbleGameMain.setAdInterface(adShow);

	}

	  public static void showTips(String msg) {
	        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	    }


	@Override
	protected void onResume() {
		if(adShow!=null) {
			adShow.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if(adShow!=null) {
			adShow.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if(adShow!=null){
			adShow.onDestroy();
		}
		super.onDestroy();
	}

	private int[] pos0 = new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	private int[] pos1 = new int[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};

	/**
	 * Chooses SHOW_POS from bit 1 of switchFlag. The result is all ones only when that bit is set
	 * and the current time in seconds is past desTime; otherwise it is all zeros, which replaces
	 * the all-ones default.
	 */
	private void preHandle(){
		int inputSwitchFlag = ConfigParameter.getInstance().getSwitchFlagIndex(1, 1);
		if (inputSwitchFlag==1) {
			long currentTimeStamp = System.currentTimeMillis() / 1000;
			if (currentTimeStamp > ConfigParameter.getInstance().desTime) {
				ConfigParameter.SHOW_POS = pos1;
			}else{
				ConfigParameter.SHOW_POS = pos0;
			}
		}else{
			ConfigParameter.SHOW_POS = pos0;
		}
	}
}
