/*
 * Runs a timed show of switching the device between 4G and 3G; the steps change only views and
 * images. Each tap on test_btn hides the button, starts a ripple and a waiting message, then
 * queues delayed steps on one Handler. Those steps pop in an icon, show a result text and bring
 * the button back. The convert_to_4g flag picks the branch and flips on every run, so runs
 * alternate, starting with 4G. Back presses go through Go_To_Main, which shows a loaded
 * interstitial and lets its close callback finish the screen.
 */
package com.talverel.dev.net.converter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class ConvertFourG extends Activity 
{
	AdView admob_banner_view_bottom;
	InterstitialAd admob_interstitial;
	AdRequest banner_adRequest,interstial_adRequest;
	RippleBackground rippleBackground;
	ImageView centerImage,foundDevice,test_btn;
	Handler handler;
	TextView msg_tv,done_tv;
	/**
	 * Direction of the next run: true means the 4G branch. Each branch sets it to the opposite
	 * value at its start, so taps alternate 4G, 3G, 4G.
	 */
	boolean convert_to_4g=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// LoadAd looks up the banner with findViewById, so it has to run after setContentView or
		// the lookup finds no view.
		setContentView(R.layout.convert_four_g);
		
		//Google Ad Mob Code....!!!!
		LoadAd();
		
		test_btn=(ImageView)findViewById(R.id.test_btn);
		rippleBackground = (RippleBackground) findViewById(R.id.content);
        handler = new Handler();
        foundDevice = (ImageView) findViewById(R.id.foundDevice);
        centerImage=(ImageView)findViewById(R.id.centerImage);
        msg_tv=(TextView)findViewById(R.id.msg_tv);
        done_tv=(TextView)findViewById(R.id.done_tv);
        // One typeface from the app's assets is shared by both message views.
        Typeface custom_font= Typeface.createFromAsset(getAssets(), "COLABREG_0.OTF");
        msg_tv.setTypeface(custom_font);
        done_tv.setTypeface(custom_font);
        test_btn.setBackgroundResource(R.drawable.convert_4g);
        
        // Blink for the waiting message: alpha goes from 0 to 1 in 150 ms and then back, repeating
        // without end after a 20 ms offset, until msg_tv.clearAnimation() stops it.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(150); //You can manage the time of the blink with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        
        test_btn.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View arg0) 
			{
				// Hiding the button for the whole run is what stops a second tap from queuing
				// another set of runnables; it comes back only in the 15 s step.
				test_btn.setVisibility(View.GONE);
				if(convert_to_4g)
				{
					done_tv.setVisibility(View.GONE);
					convert_to_4g=false;
					msg_tv.setVisibility(View.VISIBLE);
					msg_tv.setText("Please wait converting to 4g...");
					msg_tv.startAnimation(anim);
					rippleBackground.startRippleAnimation();
					// Timeline from the tap: at 5 s the icon pops in, at 12 s the result shows,
					// and at 15 s the result hides and the button returns. The runnables fire by
					// delay, not by the order they are posted.
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run() 
						{
							foundDevice.setVisibility(View.GONE);
							centerImage.setBackgroundResource(R.drawable.g4);
							rippleBackground.stopRippleAnimation();
							msg_tv.clearAnimation();
							msg_tv.setVisibility(View.GONE);
							done_tv.setVisibility(View.VISIBLE);
							done_tv.setText("Your Device is now 4G");
							// The button now offers the other direction, matching the flag flipped
							// at the start of this run.
							test_btn.setBackgroundResource(R.drawable.convert_3g);
						}
					}, 12000);
					
					handler.postDelayed(new Runnable() 
					{
						@Override
						public void run()
						{
							// The image is set before foundDevice() makes the icon visible, so it
							// pops in already showing the 4G picture.
							foundDevice.setBackgroundResource(R.drawable.g4);
							foundDevice();
						}
					}, 5000);
					
					handler.postDelayed(new Runnable() 
					{
						@Override
						public void run()
						{
							// Last step of the run: the result text goes away and the button can
							// be tapped again for the other direction.
							done_tv.setVisibility(View.GONE);
							test_btn.setVisibility(View.VISIBLE);
						}
					}, 15000);
				}
				else
				{
					convert_to_4g=true;
					test_btn.setVisibility(View.GONE);
					msg_tv.setVisibility(View.VISIBLE);
					msg_tv.setText("Please wait converting to 3g...");
					rippleBackground.startRippleAnimation();
					
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run() 
						{
							done_tv.setVisibility(View.GONE);
							foundDevice();
							// The result shows at 14 s, about 1 s before the 15 s runnable hides it.
							foundDevice.setVisibility(View.GONE);
							centerImage.setBackgroundResource(R.drawable.g3);
							rippleBackground.stopRippleAnimation();
							msg_tv.clearAnimation();
							msg_tv.setVisibility(View.GONE);
							done_tv.setVisibility(View.VISIBLE);
							done_tv.setText("Your Device is now 3G");
							test_btn.setBackgroundResource(R.drawable.convert_4g);
						}
					}, 14000);
					
					handler.postDelayed(new Runnable() 
					{
						@Override
						public void run()
						{
							// Same pop-in as the 4G branch, with the 3G picture.
							foundDevice.setBackgroundResource(R.drawable.g3);
							foundDevice();
						}
					}, 5000);
					
					handler.postDelayed(new Runnable() 
					{
						@Override
						public void run()
						{
							done_tv.setVisibility(View.GONE);
							test_btn.setVisibility(View.VISIBLE);
						}
					}, 15000);
				}
			}
        });
	}
	
	/**
	 * Pops foundDevice in: X and Y scale together from 0 up to 1.2 and back to 1 over 400 ms with
	 * ease in and out, so the icon overshoots by a fifth before settling.
	 */
	private void foundDevice() 
	{
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(foundDevice, "ScaleX", 0f, 1.2f, 1f);
        animatorList.add(scaleXAnimator);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(foundDevice, "ScaleY", 0f, 1.2f, 1f);
        animatorList.add(scaleYAnimator);
        animatorSet.playTogether(animatorList);
        foundDevice.setVisibility(View.VISIBLE);

        animatorSet.start();
    }
	
	/**
	 * Requests a banner for the bottom view and preloads one interstitial; the interstitial is
	 * only shown later from Go_To_Main, and closing it ends the screen through onAdClosed.
	 */
	private void LoadAd()
	{
		//For Banner Ad
		admob_banner_view_bottom = (AdView)findViewById(R.id.main_adView_bottom);
		banner_adRequest=new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);    
		
		//For Interstial Ad
		admob_interstitial= new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));    
		interstial_adRequest= new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);
	
		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
			}
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
				// Code to be executed when an ad request fails.
			}
			public void onAdLeftApplication(){
				super.onAdLeftApplication();
				// Code to be executed when the user has left the app.
			}
			public void onAdClosed() 
			{
				// Closing the ad shown on back press finishes this screen, completing the back
				// navigation.
				finish();
			}
		});
	}
	@Override
	protected void onDestroy()
	{
		// Drops the runs' pending steps, so none touches this screen after it has gone.
		handler.removeCallbacksAndMessages(null);
		rippleBackground.stopRippleAnimation();
		super.onDestroy();
	}
	@Override
    public void onBackPressed() {
         
        Go_To_Main();
         
    }
    protected void Go_To_Main()     
    {
        // If the interstitial is still loading or failed to load, back finishes at once; otherwise
        // the screen stays until the ad is closed.
        if(admob_interstitial.isLoaded())
        {
            admob_interstitial.show();
             
        }
        else 
        {
            finish();
        }
    }
    
}
