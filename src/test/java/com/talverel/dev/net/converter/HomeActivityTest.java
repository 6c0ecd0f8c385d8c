/*
 * Taps HomeActivity's cards and checks which activity each one starts and how the speed card
 * reacts to network state. Also checks what REMOVE_ADS changes and how ConvertNetworkActivity's
 * confirm dialog behaves. The tap helper consumes the next started intent, so each tap's result is
 * read before the next tap. JVRHelper.id is saved and put back because the card taps write it.
 */
package com.talverel.dev.net.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** HomeActivity's cards and back, and ConvertNetworkActivity's settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Returns the started class name, or null when the click started nothing; each call takes one
     * intent off the queue.
     */
    private static String tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    /**
     * Builds a NetworkInfo for one network type whose detailed state and state agree, either
     * connected or disconnected.
     */
    private static NetworkInfo info(int type, boolean up) {
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void cardsOpenTheirScreensAndSpeedTestNeedsInternet() {
        int id = JVRHelper.id;
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            assertEquals(DetailPage.class.getName(), tap(home, R.id.card_phone_detail));
            // The phone card writes 1 and the SIM card writes 2 before DetailPage starts, matching
            // the list ids DetailPage reads.
            assertEquals(1, JVRHelper.id);
            assertEquals(DetailPage.class.getName(), tap(home, R.id.card_sim_detail));
            assertEquals(2, JVRHelper.id);
            assertEquals(Activity_SpeedTest.class.getName(), tap(home, R.id.card_check_speed));
            assertEquals(ConvertNetworkActivity.class.getName(), tap(home, R.id.card_convert_3g_to_4g));

            ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Mobile down with Wi-Fi up still counts as online for the speed card.
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, true));
            assertEquals(Activity_SpeedTest.class.getName(), tap(home, R.id.card_check_speed));
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
            // With both types down nothing starts, and a toast asks for internet instead.
            assertNull(tap(home, R.id.card_check_speed));
            assertEquals("Please turn on internet!", ShadowToast.getTextOfLatestToast());
        } finally {
            JVRHelper.id = id;
        }
    }

    @Test
    public void removeAdsHidesAdAndTapsAndBackGoStraightOn() {
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
        // With ads removed, the cards start their screens right away and back finishes
        // HomeActivity at once.
        assertEquals(ConvertNetworkActivity.class.getName(), tap(home, R.id.card_convert_3g_to_4g));
        assertEquals(Activity_SpeedTest.class.getName(), tap(home, R.id.card_check_speed));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void convertDialogContinueOpensRoamingSettingsAndCancelOnlyCloses() {
        ConvertNetworkActivity convert = Robolectric.buildActivity(ConvertNetworkActivity.class).setup().get();
        convert.findViewById(R.id.rltv_convert_network).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Convert 3G-4G",
                ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        // Yes starts the data roaming settings action and closes the dialog.
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(convert).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());

        // A second click opens a fresh dialog. No only closes it, so no intent is queued.
        convert.findViewById(R.id.rltv_convert_network).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(convert).getNextStartedActivity());
    }
}
