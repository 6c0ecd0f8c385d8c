/*
 * Checks TrueActivity's colour panel and two texts. Right after setup they show yellow with the
 * app name and a loading message. After a delay, LTE gives the green "supports VoLTE" verdict and
 * UMTS the pink "does not" verdict. Both activities are built first and then waited on in one
 * loop, so the delay is paid only once.
 */
package com.talverel.dev.net.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TrueActivity's VoLTE verdict after the loading delay. */
@RunWith(RobolectricTestRunner.class)
public class TrueActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private TrueActivity open(int networkType) {
        // The network type is set on the application-wide telephony shadow before the activity is
        // built.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(networkType);
        TrueActivity a = Robolectric.buildActivity(TrueActivity.class).setup().get();
        // Every opened activity must show the loading panel immediately after setup.
        assertPanel(a, R.color.yellow, app.getString(R.string.app_name), "Loading \n Please Wait..!!");
        return a;
    }

    private void assertPanel(TrueActivity a, int color, String title, String msg) {
        // The panel background must be a ColorDrawable, or the cast throws.
        assertEquals(app.getColor(color),
                ((ColorDrawable) a.findViewById(R.id.center_layout_main).getBackground()).getColor());
        assertEquals(title, ((TextView) a.findViewById(R.id.volte_txt)).getText().toString());
        assertEquals(msg, ((TextView) a.findViewById(R.id.volte_txtt)).getText().toString());
    }

    private static String msg(TrueActivity a) {
        return ((TextView) a.findViewById(R.id.volte_txtt)).getText().toString();
    }

    @Test
    public void lteSupportsVolteOtherTypesDoNotAndBackFinishes() throws Exception {
        TrueActivity lte = open(TelephonyManager.NETWORK_TYPE_LTE);
        // This changes the shared network type before lte's verdict appears, yet lte must still
        // report LTE. The type therefore has to be read while the activity is set up.
        TrueActivity umts = open(TelephonyManager.NETWORK_TYPE_UMTS);
        // Up to 600 passes of 50 ms, about 30 s, until neither message starts with "Loading".
        for (int i = 0; i < 600 && (msg(lte).startsWith("Loading") || msg(umts).startsWith("Loading")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The verdict strings differ in trailing spaces: one after "4G" for support, two for the
        // negative verdict.
        assertPanel(lte, R.color.Teal_Green2, Build.MODEL + " Support VoLTE 4G ", "Greate..!!");
        assertPanel(umts, R.color.pink_pressed, Build.MODEL + " not Support VoLTE 4G  ", "Oh no !!");
        lte.onBackPressed();
        assertTrue(lte.isFinishing());
    }
}
