/*
 * Drives the EEA consent dialog through both screens and checks the ad area's visibility in each
 * state. FastSave's stored flags are shared across the steps, so each step writes the flags it
 * depends on before building a screen. The static convert_activity and home_activity fields tell
 * the recreated screen apart from the first instance.
 */
package com.talverel.dev.net.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** EEA ad consent on both screens, and when the ad area is hidden. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private final FastSave save = FastSave.getInstance();

    @Test
    public void eeaUserWithoutConsentIsAskedOnceAndScreenRecreated() {
        // With EEA_USER set and no consent stored yet, setup alone must show the dialog.
        save.saveBoolean("EEA_USER", true);
        Activity convert = Robolectric.buildActivity(ConvertNetworkActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The looper is idled so the recreation requested by the click has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(save.getBoolean("ADS_CONSENT_SET", false));
        // The false defaults mean these pass only if true was stored; the Yes case below uses a
        // true default to prove that false was stored.
        assertTrue(save.getBoolean("SHOW_NON_PERSONALIZE_ADS", false));
        assertNotSame(convert, ConvertNetworkActivity.convert_activity);
        // The same dialog is still the latest, so the recreated screen did not ask again once
        // ADS_CONSENT_SET was true.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // Clearing the consent flag makes HomeActivity ask as a fresh user would.
        save.saveBoolean("ADS_CONSENT_SET", false);
        HomeActivity.home_activity = null;
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(save.getBoolean("ADS_CONSENT_SET", false));
        assertFalse(save.getBoolean("SHOW_NON_PERSONALIZE_ADS", true));
        assertNotSame(home, HomeActivity.home_activity);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void adLayoutHiddenWhenAdsRemovedOrOfflineElseShown() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline comes last because the null active network is never restored inside the loop.
        for (String when : new String[] {"online", "REMOVE_ADS", "offline"}) {
            save.saveBoolean("REMOVE_ADS", when.equals("REMOVE_ADS"));
            if (when.equals("offline")) shadowOf(cm).setActiveNetworkInfo(null);
            for (Class<? extends Activity> screen : List.of(HomeActivity.class, ConvertNetworkActivity.class)) {
                Activity activity = Robolectric.buildActivity(screen).setup().get();
                // Only the online case shows the ad area. Removing ads or losing the network hides
                // it on both screens, and the message names the failing case.
                assertEquals(when + " " + screen.getSimpleName(), when.equals("online") ? View.VISIBLE : View.GONE,
                        activity.findViewById(R.id.ad_layout).getVisibility());
            }
        }
    }
}
