/*
 * Shows one tappable row that opens a confirmation dialog; choosing Continue launches the system
 * data roaming settings screen. Each time the activity resumes, AdMobConsent checks the FastSave
 * flags and connectivity, and then either hides the ad container, starts the consent process
 * through JVRClass, or requests a native ad. A loaded ad is inflated into native_ad_layout by
 * PopulateUnifiedNativeAdView and kept in unified_native_ad. onPause and onDestroy destroy that
 * ad, so each resume starts from a fresh request.
 */
package com.talverel.dev.net.converter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class ConvertNetworkActivity extends AppCompatActivity {
    /*--------------------------------------Common Variable----------------------------------------*/
    public static Activity convert_activity;
    /**
     * Loaded once in onCreate and replayed on every tap of the convert row.
     */
    Animation push_animation;
    AdRequest native_ad_request;
    /**
     * The ad currently shown in native_ad_layout. It is set in PopulateUnifiedNativeAdView,
     * destroyed in onPause or onDestroy, and null while no ad is held.
     */
    UnifiedNativeAd unified_native_ad;

    /*---------------------------------------Layout Variable---------------------------------------*/
    RelativeLayout rltv_convert_network, rel_native_ad;

    @SuppressLint("ServiceCast")
    @Override
    protected void onCreate(Bundle savedInstanceState_ActivityMain) {
        super.onCreate(savedInstanceState_ActivityMain);
        setContentView(R.layout.activity_convert_network);
        // Kept in a static field so AdMobConsent can pass it as the activity argument to
        // JVRClass.DoConsentProcess.
        convert_activity = this;

        rltv_convert_network = findViewById(R.id.rltv_convert_network);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        rltv_convert_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The press animation only gives visual feedback; the dialog opens at once and
                // does not wait for the animation to finish.
                v.startAnimation(push_animation);
                ConformDialog();
            }
        });
    }

    private void ConformDialog() {
        // The dialog reuses the dialog_rate layout and overwrites its header, message and button
        // texts below. The title feature is requested before setContentView because a window
        // feature cannot be requested after content has been added.
        final Dialog conform_dialog = new Dialog(ConvertNetworkActivity.this, R.style.TransparentBackground);

        /*---------------------------Remove Title-----------------------------------*/
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /*--------------------------Set Dialog Resource-----------------------------*/
        conform_dialog.setContentView(R.layout.dialog_rate);
        /*-------------------------Variable Declaration----------------------------*/
        Button btn_yes, btn_no;
        TextView txt_header, txt_message;

        /*----------------------------Find ID--------------------------------------*/
        btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        /*----------------------------Font Assign----------------------------------*/
        Typeface fontface = Typeface.createFromAsset(getAssets(), JVRHelper.roboto_font_path);
        // A single typeface, read from assets at JVRHelper.roboto_font_path, is applied to all
        // four views. It is loaded again every time the dialog opens.
        btn_yes.setTypeface(fontface);
        btn_no.setTypeface(fontface);
        txt_header.setTypeface(fontface);
        txt_message.setTypeface(fontface);

        /*----------------------------Text Set And Config--------------------------*/
        txt_header.setText("Convert 3G-4G");
        txt_message.setText("This function redirect you to network change setting page of device." +
                "\nAre you sure you want to continue?");
        btn_yes.setText("Continue");
        btn_no.setText("Cancel");

        /*---------------------------Button Click------------------------------*/
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system data roaming settings. The dialog is dismissed after that
                // screen starts, so coming back shows this activity without the dialog.
                Intent mIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                startActivity(mIntent);
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the screen as it was.
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a new native ad is requested each time the screen returns to
        // the foreground; this pairs with onPause destroying the previous ad.
        AdMobConsent();
    }

    /**
     * Decides what the ad area does on this resume. If REMOVE_ADS is true, or the device is
     * offline, the container is hidden. If EEA_USER is true but ADS_CONSENT_SET is false, only the
     * consent process runs and no ad is requested. In every other case an ad is loaded. Example:
     * online, EEA_USER true, ADS_CONSENT_SET true gives LoadUnifiedNativeAd.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (JVRClass.isOnline(ConvertNetworkActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        LoadUnifiedNativeAd();
                    } else JVRClass.DoConsentProcess(ConvertNetworkActivity.this, convert_activity);
                } else LoadUnifiedNativeAd();
            } else {
                // The container is looked up here only when it is being hidden; the load path
                // never touches rel_native_ad.
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
            }
        } else {
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
        }
    }

    private void LoadUnifiedNativeAd() {
        // Builds a loader for the native ad unit in JVRHelper.ad_mob_native_ad_id. The result
        // arrives later through the loaded-listener callback, not as a return value.
        AdLoader.Builder builder = new AdLoader.Builder(this, JVRHelper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // On success, a fresh native_ad_unified view is inflated with no parent, filled by
                // PopulateUnifiedNativeAdView, and only then attached to native_ad_layout.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                // Clearing the frame first leaves at most one ad view in it, even if several loads
                // complete.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video ads begin muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged; the layout is left as it is.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // The extras bundle goes to AdMobAdapter as network extras only when
        // SHOW_NON_PERSONALIZE_ADS is true; otherwise a plain request is built.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else  native_ad_request = new AdRequest.Builder().build();

        adLoader.loadAd(native_ad_request);
    }

    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Storing the ad here lets onPause and onDestroy destroy it later.
        this.unified_native_ad = nativeAd;
        VideoController vc = unified_native_ad.getVideoController();
        // The video-end callback only calls its super method and adds no behaviour of its own.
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

        // Each layout view is registered as its matching asset view so the ad view knows which
        // child shows which asset.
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

        // The static main image is always hidden; the MediaView set above is the only media slot
        // left visible.
        mainImageView.setVisibility(View.GONE);

        ((TextView) headlineView).setText(nativeAd.getHeadline());
        ((TextView) bodyView).setText(nativeAd.getBody());
        ((Button) callToActionView).setText(nativeAd.getCallToAction());

        // The icon is the only optional asset whose visibility is decided purely by whether the ad
        // supplies it; nothing below overrides it.
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        // These null checks set the text or rating when present. For price, store, star rating and
        // advertiser, the final visibility is decided by the block further down.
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

        // This block fixes the final visibility whatever the ad supplied. For example, an ad with
        // no price first gets INVISIBLE and then GONE here, and an ad with no star rating ends up
        // VISIBLE with the rating bar left untouched.
        bodyView.setVisibility(View.GONE);
        starRatingView.setVisibility(View.VISIBLE);
        advertiserView.setVisibility(View.VISIBLE);
        storeView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);

        // Called after every asset view is registered and filled, so the ad is bound to a fully
        // prepared view.
        adView.setNativeAd(nativeAd);
    }

    /*--------CallBacks--------*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when onPause already destroyed the ad and cleared the field.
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

    /*---------------------------Back Press Listener-------------------------------*/
    @Override
    public void onBackPressed() {
        // BackScreen finishes the activity after the default back handling.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }
}
