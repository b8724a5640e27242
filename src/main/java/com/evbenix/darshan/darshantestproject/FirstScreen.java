/*
 * Starts the ad plug-in when the screen is created, keeps the small banner spot in R.id.bannerAd
 * while the screen is in the foreground, and opens FullscreenActivity on a button press. The same
 * spot list goes to EnableAdPlugin and Start_inApp_Ad, and Start_inApp_Ad in onResume pairs with
 * Stop_inApp_Ad in onPause under the same screen name, spot and view id.
 */
package com.evbenix.darshan.darshantestproject;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import dadi.repin.REPin;

import java.util.ArrayList;

/**
 * The application's start: enables the ad plug-in, shows the banner ad and opens the full-screen
 * ad. On a fresh install the plug-in has no user yet, so the registration screen opens.
 */
public class FirstScreen extends Activity implements OnClickListener {

	/**
	 * Filled in onCreate before any plug-in call reads it, then reused by onResume.
	 */
	private ArrayList<String> AdSpotList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_screen);
		findViewById(R.id.fullscreenButton).setOnClickListener(this);

		boolean isDebuggable =  ( 0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
		AdSpotList.add("Small_H_Banner");
		AdSpotList.add("Large_Stamp");
		// Only a return of 1017 starts Signup; any other code leaves this screen as it is, with no
		// message.
		if (REPin.getInstance().EnableAdPlugin("MA1000001", isDebuggable, this, AdSpotList) == 1017) {
			startActivity(new Intent(this, Signup.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		int ret;
		if ((ret = REPin.getInstance().Start_inApp_Ad("FirstScreen", "Small_H_Banner", R.id.bannerAd, this, AdSpotList)) != 0) {
			Toast.makeText(getApplicationContext(), "error in Start_inApp_Ad " + ret, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		int ret;
		if ((ret = REPin.getInstance().Stop_inApp_Ad("FirstScreen", "Small_H_Banner", R.id.bannerAd)) != 0) {
			Toast.makeText(getApplicationContext(), "error in Stop_inApp_Ad " + ret, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, FullscreenActivity.class));
	}
}
