/*
 * Application class that, when the process starts, initializes MobileAds with the ad_mob_app_id
 * string, the FastSave store whose flags the activities read, and the Audience Network SDK. It
 * keeps itself in a static field returned by getInstance.
 */
package com.talverel.dev.net.converter;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

public class FireBaseInitializeApp extends MultiDexApplication {
    private static FireBaseInitializeApp fire_base_app;
    @Override
    public void onCreate() {
        super.onCreate();
        fire_base_app = this;

        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.ad_mob_app_id));
        FastSave.init(getApplicationContext());
        AudienceNetworkAds.initialize(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex in attachBaseContext so secondary dex files are available before
        // onCreate runs.
        MultiDex.install(this);
    }

    public static synchronized FireBaseInitializeApp getInstance()
    {
        return fire_base_app;
    }
}
