/*
 * Home screen with four cards: phone detail, SIM detail, 3G-to-4G conversion and speed test. A tap
 * records its destination in action_name. Unless REMOVE_ADS is set, it then tries to show an
 * interstitial, and NextScreen routes to the destination either at once (when no ad is ready) or
 * when the shown ad is closed. Back press follows the same route with action_name set to back.
 * onResume applies the same consent and connectivity checks as the convert screen, then loads both
 * a native ad and a new interstitial. The native ad is destroyed in onPause and onDestroy.
 */
package com.talverel.dev.net.converter;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /*--------------------------------------Common Variable----------------------------------------*/
    public static Activity home_activity;
    Animation push_animation;
    /**
     * Separate requests for the native ad and the interstitial, each rebuilt on every load from
     * the current SHOW_NON_PERSONALIZE_ADS flag.
     */
    AdRequest native_ad_request, interstitial_adRequest;
    UnifiedNativeAd unified_native_ad;

    /*---------------------------------------AD Variable-------------------------------------------*/
    InterstitialAd ad_mob_interstitial;

    /*---------------------------------------Layout Variable---------------------------------------*/
    CardView card_phone_detail, card_sim_detail, card_convert_3g_to_4g, card_check_speed;
    RelativeLayout rel_native_ad;
    /**
     * The pending destination that NextScreen reads. Every tap and every back press overwrites it
     * before any ad is shown.
     */
    String action_name = "back";
    /**
     * Route keys compared with equalsIgnoreCase in NextScreen; each is set by exactly one branch
     * of onClick or onBackPressed.
     */
    String BACK = "back";
    String PHONE_DETAIL = "phone_detail";
    String SIM_DETAIL = "sim_detail";
    String CONVERT_3G_4G = "convert_3g_4g";
    String SPEED_TEST = "speed_test";

    @Override
    protected void onCreate(Bundle savedInstanceState_ActivityMain) {
        super.onCreate(savedInstanceState_ActivityMain);
        setContentView(R.layout.activity_home);
        home_activity = this;
        // findID loads the press animation and attaches this activity as the click listener of all
        // four cards.
        findID();
    }

    private void findID() {
        /*---------------------------------------Animation----------------------------------------*/
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        /*---------------------------------------Layout ID----------------------------------------*/
        card_phone_detail = findViewById(R.id.card_phone_detail);
        card_sim_detail = findViewById(R.id.card_sim_detail);
        card_convert_3g_to_4g = findViewById(R.id.card_convert_3g_to_4g);
        card_check_speed = findViewById(R.id.card_check_speed);

        /*---------------------------------------Listener-----------------------------------------*/
        card_phone_detail.setOnClickListener(this);
        card_sim_detail.setOnClickListener(this);
        card_convert_3g_to_4g.setOnClickListener(this);
        card_check_speed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Example: with ads enabled and an interstitial loaded, tapping the SIM card sets
        // action_name to sim_detail and shows the ad. LoadAd then replaces the field with a new,
        // unloaded interstitial. When the user closes the shown ad, its own listener calls
        // NextScreen, which opens the SIM detail screen.
        switch (v.getId()) {
            /*-----------------------------Phone Detail------------------------------*/
            case R.id.card_phone_detail:
                action_name = PHONE_DETAIL;
                // With REMOVE_ADS true, the destination opens directly and no interstitial is
                // shown or loaded.
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowInterstitialAd();
                    LoadAd();
                } else PhoneDetailScreen();
                break;

            /*---------------------------SIM Detail----------------------------------*/
            case R.id.card_sim_detail:
                action_name = SIM_DETAIL;
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowInterstitialAd();
                    LoadAd();
                } else SimDetailScreen();
                break;

            /*----------------------------Convert 3g To 4g Network--------------------------------*/
            case R.id.card_convert_3g_to_4g:
                action_name = CONVERT_3G_4G;
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowInterstitialAd();
                    LoadAd();
                } else Convert3Gto4GScreen();
                break;

            /*-------------------------------Speed Test------------------------------------------*/
            case R.id.card_check_speed:
                action_name = SPEED_TEST;
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowInterstitialAd();
                    LoadAd();
                } else SpeedTestScreen();
                break;

            default:
                break;
        }
    }

    /*-----------------------------------Activity Call Backs----------------------------------------*/
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a detail screen reloads both ads.
        AdMobConsent();

    }

    /**
     * Same decision table as on the convert screen. The only difference is that every branch that
     * loads the native ad also loads an interstitial, so no interstitial exists until consent is
     * settled or the device is outside the EEA.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (JVRClass.isOnline(HomeActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        LoadUnifiedNativeAd();
                        LoadAd();
                    } else JVRClass.DoConsentProcess(HomeActivity.this, home_activity);
                } else {
                    LoadUnifiedNativeAd();
                    LoadAd();
                }
            } else {
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
            }
        } else {
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one native ad for JVRHelper.ad_mob_native_ad_id. The loaded callback inflates it,
     * fills it and swaps it into native_ad_layout. A failure is only logged.
     */
    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, JVRHelper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                // Clearing the frame first leaves at most one ad view in it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        // The extras bundle goes to AdMobAdapter only when SHOW_NON_PERSONALIZE_ADS is true.
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else  native_ad_request = new AdRequest.Builder().build();

        adLoader.loadAd(native_ad_request);
    }

    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Kept so onPause and onDestroy can destroy this ad.
        this.unified_native_ad = nativeAd;
        VideoController vc = unified_native_ad.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View iconView = adView.findViewById(R.id.ad_app_icon);
        View headlineView = adView.findViewById(R.id.ad_headline);
        View bodyView = adView.findViewById(R.id.ad_body);
        View starRatingView = adView.findViewById(R.id.ad_stars);
        View priceView = adView.findViewById(R.id.ad_price);
        View storeView = adView.findViewById(R.id.ad_store);
        View advertiserView = adView.findViewById(R.id.ad_advertiser);
        View callToActionView = adView.findViewById(R.id.ad_call_to_action);

        // Registers each layout view as the matching asset view before the ad is bound.
        adView.setIconView(iconView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setStarRatingView(starRatingView);
        adView.setPriceView(priceView);
        adView.setStoreView(storeView);
        adView.setAdvertiserView(advertiserView);
        adView.setCallToActionView(callToActionView);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // The static image is always hidden, leaving the MediaView as the media slot.
        mainImageView.setVisibility(View.GONE);

        ((TextView) headlineView).setText(nativeAd.getHeadline());
        ((TextView) bodyView).setText(nativeAd.getBody());
        ((Button) callToActionView).setText(nativeAd.getCallToAction());

        // The icon's visibility depends only on whether the ad supplies one; it is not overridden
        // later.
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            ((TextView) priceView).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            storeView.setVisibility(View.INVISIBLE);
        } else {
            storeView.setVisibility(View.VISIBLE);
            ((TextView) storeView).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            starRatingView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) starRatingView)
                    .setRating(nativeAd.getStarRating().floatValue());
            starRatingView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiserView).setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        }

        // Fixes the final visibility regardless of the null checks above. Body, store and price
        // always end up GONE; star rating and advertiser always end up VISIBLE.
        bodyView.setVisibility(View.GONE);
        starRatingView.setVisibility(View.VISIBLE);
        advertiserView.setVisibility(View.VISIBLE);
        storeView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);

        // Binds the ad only after all asset views are registered and filled.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when onPause already destroyed the ad and set the field to null.
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
            // Resume loads a new ad; until then the destroyed one is neither shown nor destroyed again.
            unified_native_ad = null;
            ((FrameLayout) findViewById(R.id.native_ad_layout)).removeAllViews();
        }
    }

    /*----------------------------Interstitial Ad load----------------------------------*/
    private void LoadAd() {
        // Builds a new interstitial for JVRHelper.ad_mob_interstitial_id and starts loading it.
        // Its close callback is what moves the user to the screen chosen before the ad was shown.
        // Any exception while building or loading is printed and otherwise ignored.
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else  interstitial_adRequest = new AdRequest.Builder().build();

            // A new instance replaces the field on every call. An ad already on screen keeps its
            // own listener, so closing it still calls NextScreen.
            ad_mob_interstitial = new InterstitialAd(HomeActivity.this);
            ad_mob_interstitial.setAdUnitId(JVRHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    // Navigation waits for this close callback, so the destination opens only
                    // after the user dismisses the ad.
                    super.onAdClosed();
                    NextScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*---------------------------Back Press Listener-------------------------------*/
    @Override
    public void onBackPressed() {
        // Back goes through the same ad path as the cards. With ads enabled, a loaded interstitial
        // is shown and the activity finishes when it is closed; otherwise it finishes at once. No
        // new interstitial is loaded here.
        action_name = BACK;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else BackScreen();
    }

    private void BackScreen() {
        finish();
    }

    /**
     * Shows the interstitial only when one exists and has finished loading. Otherwise it calls
     * NextScreen directly, so an ad that never arrives never blocks navigation. Example: before
     * the first resume has loaded one, or while it is still loading, the tap navigates
     * immediately.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else NextScreen();
        } else NextScreen();
    }

    private void NextScreen() {
        // Dispatches on action_name; a value that matches none of the keys does nothing.
        if (action_name.equalsIgnoreCase(BACK)) {
            BackScreen();
        } else if (action_name.equalsIgnoreCase(PHONE_DETAIL)) {
            PhoneDetailScreen();
        } else if (action_name.equalsIgnoreCase(SIM_DETAIL)) {
            SimDetailScreen();
        } else if (action_name.equalsIgnoreCase(CONVERT_3G_4G)) {
            Convert3Gto4GScreen();
        } else if (action_name.equalsIgnoreCase(SPEED_TEST)) {
            SpeedTestScreen();
        }
    }

    private void PhoneDetailScreen() {
        // Both detail paths open DetailPage, and this static value is the only thing that differs
        // between them: 1 here, 2 for SIM detail.
        JVRHelper.id = 1;
        Intent intent = new Intent(HomeActivity.this, DetailPage.class);
        startActivity(intent);
    }

    private void SimDetailScreen() {
        JVRHelper.id = 2;
        Intent intent = new Intent(HomeActivity.this, DetailPage.class);
        startActivity(intent);
    }

    private void Convert3Gto4GScreen() {
        Intent intent = new Intent(HomeActivity.this, ConvertNetworkActivity.class);
        startActivity(intent);
    }

    boolean connected = false;
    private void SpeedTestScreen() {
        // checkConnectivity refreshes the connected field just before it is read, so the check
        // reflects the moment of the tap.
        checkConnectivity();
        if (!connected) {
            JVRClass.ShowInfoToast(HomeActivity.this, "Please turn on internet!");
        } else {
            Intent intent = new Intent(HomeActivity.this, Activity_SpeedTest.class);
            startActivity(intent);
        }
    }

    private void checkConnectivity() {
        // Only the mobile and wifi network types are checked, through NetworkInfo; other
        // transports count as not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

        // Devices without a mobile or wifi radio report no info for that type
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Example: wifi CONNECTED with no mobile info gives true; mobile CONNECTING and wifi
        // DISCONNECTED gives false, and SpeedTestScreen shows the toast instead of starting the
        // test.
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            connected = true;
        } else connected = false;
    }
}
