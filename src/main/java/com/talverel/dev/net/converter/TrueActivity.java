/*
 * Shows a loading animation for five seconds, then reports whether the phone's current network
 * type is LTE, while a banner ad and an interstitial ad load. onCreate reads the network type
 * once, starts the frame animation and LongOperation, whose onPostExecute calls VoLTE_Check on the
 * UI thread to swap colour, text and icon. On Back, a loaded interstitial is shown and the screen
 * finishes when it is closed; otherwise the screen finishes at once.
 */
package com.talverel.dev.net.converter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class TrueActivity extends Activity {

	LinearLayout pro_bar;
	ProgressBar mProgressBar;
	RelativeLayout dilog_lay;
	AnimationDrawable frameAnimation1;
	ImageView icon;
	TextView voLte,txt_msg;
	Dialog pick_dialog;
	String model, manufacturer, dName, carrier;
	TelephonyManager tempManager;
	ConnectivityManager cm;
	NetworkInfo network;
	int networkType ;
	
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_true);
		
		dilog_lay = (RelativeLayout) findViewById(R.id.center_layout_main);
		icon = (ImageView) findViewById(R.id.img);
		voLte = (TextView) findViewById(R.id.volte_txt);
		txt_msg = (TextView) findViewById(R.id.volte_txtt);
		pro_bar = (LinearLayout) findViewById(R.id.pro);
		mProgressBar = (ProgressBar) findViewById(R.id.probar);
		
		tempManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		network = cm.getActiveNetworkInfo();
		// Read once here; network changes during the five-second wait do not affect the verdict.
		networkType = tempManager.getNetworkType();
		carrier = tempManager.getNetworkOperatorName();
		manufacturer = android.os.Build.MANUFACTURER;
		model = android.os.Build.MODEL;
		dName = manufacturer +model ;


		pro_bar.setVisibility(View.GONE);
		dilog_lay.setBackgroundResource(R.color.yellow);
		voLte.setText(R.string.app_name);
		txt_msg.setText("Loading \n Please Wait..!!");
		// The background must be an AnimationDrawable for the cast below. VoLTE_Check later
		// replaces it with a static drawable, which ends the animation.
		icon.setBackgroundResource(R.drawable.loader_animation);
		frameAnimation1 = (AnimationDrawable) icon.getBackground();
		frameAnimation1.start();
		new LongOperation().execute("");
		
		
		LoadAd();

	}

	
	private void VoLTE_Check() {
		// The verdict rests only on the current network type being LTE; any other type, including
		// an unknown type when there is no data connection, gives the negative result.
		if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
			dilog_lay.setBackgroundResource(R.color.Teal_Green2);
			voLte.setText(model + " Support VoLTE 4G ");
			txt_msg.setText("Greate..!!");
			icon.setBackgroundResource(R.drawable.right);

		} else {
			dilog_lay.setBackgroundResource(R.color.pink_pressed);
			voLte.setText(model + " not Support VoLTE 4G  ");
			txt_msg.setText("Oh no !!");
			icon.setBackgroundResource(R.drawable.cancel);
		}
	}

	private void LoadAd() {
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);
		
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getApplicationContext().getString(R.string.admob_interstial_ad_unit));
		
		// onAdClosed is the only path to finish once the interstitial has been shown, so closing
		// the ad is what leaves the screen.
		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				BackScreen();
			}
		});
		admob_interstitial.loadAd(new AdRequest.Builder().build());
	}
	
	
	  @Override
		public void onBackPressed() { 
			 BackPressedAd();
	      }
	 
	 private void BackPressedAd(){
			// Without an interstitial, or before it has loaded, Back finishes immediately.
			if(admob_interstitial!=null){
					if(admob_interstitial.isLoaded()){
							admob_interstitial.show();
					}else{
						BackScreen();
					}
			}else{
				BackScreen();
			}
		}

	  protected void BackScreen() {
		  finish();
	}


	  
	  // Shows the loader for a fixed delay before the result
	  private class LongOperation extends AsyncTask<String, Void, String> {

			
			@Override
			protected void onProgressUpdate(Void... values) {
				pro_bar.setVisibility(View.GONE);
				VoLTE_Check();
				
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					// Runs on the worker thread. An interrupt ends the wait early and
					// Thread.interrupted clears the flag, and onPostExecute still runs afterwards.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					Thread.interrupted();
				}
				

				return null;
			}
            
			@Override
			protected void onPostExecute(String result) {
				pro_bar.setVisibility(View.GONE);
				VoLTE_Check();
			}
            
			
			@Override
			protected void onPreExecute() {
				pro_bar.setVisibility(View.GONE);
			}
		}
}
