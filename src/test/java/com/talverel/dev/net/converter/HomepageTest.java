/*
 * Exercises Homepage against a LocalServer. The cross-promotion addresses in JVRHelper are pointed
 * at it, Homepage's left and right download tasks are awaited, and the strip's slots are read.
 * Tests that do not need the strip run with no active network. The static fields changed here are
 * captured when the test object is built and written back after each test, so other tests see the
 * original addresses and id.
 */
package com.talverel.dev.net.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.talverel.dev.net.converter.exit.ExitListActivity;
import com.talverel.dev.net.converter.exit.PolicyWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** Homepage: its buttons, the cross-promotion strip, back to the exit screen and the policy page. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    private final String left = JVRHelper.home_static_left_url, right = JVRHelper.home_static_right_url;
    private final int id = JVRHelper.id;

    @After
    public void restore() {
        JVRHelper.home_static_left_url = left;
        JVRHelper.home_static_right_url = right;
        JVRHelper.id = id;
    }

    /**
     * Builds a Homepage with no active network, for tests that do not need the downloaded strip.
     */
    private static Homepage offlineHomepage() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(Homepage.class).setup().get();
    }

    private static Homepage load(LocalServer s, String leftBody, String rightBody) throws Exception {
        // Single quotes in the fixtures become double quotes, so JSON can be written in Java
        // strings without escapes; the bodies are registered under /l and /r.
        s.bodies.put("/l", leftBody.replace('\'', '"').getBytes());
        s.bodies.put("/r", rightBody.replace('\'', '"').getBytes());
        Homepage h = Robolectric.buildActivity(Homepage.class).setup().get();
        // The left download is awaited for at most 10 s. The main looper is then idled so results
        // posted to the UI thread are applied.
        h.get_home_static_left_task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The right task is read only after the left results were delivered and may still be null,
        // so it is awaited only if it exists.
        if (h.get_home_static_right_task != null) h.get_home_static_right_task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return h;
    }

    @Test
    public void buttonsStartTheirScreens() {
        Homepage h = offlineHomepage();
        int[] ids = {R.id.btn_checkspeed, R.id.convert, R.id.sim_detail, R.id.phone_detail, R.id.btn_wifi_details};
        Class<?>[] screens = {Activity_SpeedTest.class, ConvertFourG.class, DetailPage.class, DetailPage.class,
                TrueActivity.class};
        // Expected id after each tap: speed and convert leave 0, SIM sets 2, phone sets 1, and the
        // Wi-Fi button keeps that 1 while starting TrueActivity.
        int[] detailIds = {0, 0, 2, 1, 1};
        JVRHelper.id = 0;
        for (int i = 0; i < ids.length; i++) {
            h.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(h).getNextStartedActivity().getComponent().getClassName());
            assertEquals(detailIds[i], JVRHelper.id);
        }
    }

    @Test
    public void stripShowsOtherAppsAndOpensPlayStore() throws Exception {
        try (LocalServer s = new LocalServer()) {
            JVRHelper.home_static_left_url = s.url("/l");
            JVRHelper.home_static_right_url = s.url("/r");
            String icon = s.url("/icon.png");
            // An entry for this app's own package goes into both lists.
            String own = "{'app_name':'Me','package_name':'com.talverel.dev.net.converter','app_icon':'" + icon + "'}";
            Homepage h = load(s, "{'data':[" + own + ",{'app_name':'Other','package_name':'com.other','app_icon':'"
                    + icon + "'}]}", "{'data':[" + own + "]}");
            assertEquals(View.VISIBLE, h.findViewById(R.id.home_static_layout).getVisibility());
            assertEquals(View.VISIBLE, h.findViewById(R.id.homestatic_app_layout_1).getVisibility());
            assertEquals("Other", ((TextView) h.findViewById(R.id.homestatic_txt_app_name_1)).getText().toString());
            // Only Other is shown: this app's entry is dropped from the left list, and the right
            // list, holding only that entry, leaves slot 2 hidden.
            assertEquals(View.GONE, h.findViewById(R.id.homestatic_app_layout_2).getVisibility());

            h.findViewById(R.id.homestatic_app_layout_1).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("Are you sure you want to open Other in Play Store?",
                    ((TextView) d.findViewById(R.id.dialog_clear_txt_message)).getText().toString());
            // Confirming starts an ACTION_VIEW intent with a market details URI for the chosen
            // package.
            d.findViewById(R.id.dialog_clear_btn_yes).performClick();
            Intent market = shadowOf(h).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=com.other", market.getDataString());

            h = load(s, "{'data':[{'app_name':'NoIcon','package_name':'com.x','app_icon':''}]}", "{'data':[]}");
            assertEquals("NoIcon", ((TextView) h.findViewById(R.id.homestatic_txt_app_name_1)).getText().toString());
            // An empty icon address still fills in the name but keeps the slot hidden.
            assertEquals(View.GONE, h.findViewById(R.id.homestatic_app_layout_1).getVisibility());

            h = load(s, "not json", "{'data':[{'app_name':'Right','package_name':'com.r','app_icon':'" + icon + "'}]}");
            assertEquals(View.GONE, h.findViewById(R.id.homestatic_app_layout_1).getVisibility());
            // A left body that is not JSON hides slot 1 but does not stop the right list from
            // filling slot 2.
            assertEquals(View.VISIBLE, h.findViewById(R.id.homestatic_app_layout_2).getVisibility());
            assertEquals("Right", ((TextView) h.findViewById(R.id.homestatic_txt_app_name_2)).getText().toString());
        }
    }

    @Test
    public void backOpensExitScreenAndFooterOpensPolicy() {
        Homepage h = offlineHomepage();
        h.findViewById(R.id.homestatic_lbl_footer).performClick();
        assertEquals(PolicyWebActivity.class.getName(),
                shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        // Back from Homepage starts the exit screen and finishes Homepage, so the exit dialog
        // takes its place.
        h.onBackPressed();
        assertEquals(ExitListActivity.class.getName(),
                shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        assertTrue(h.isFinishing());

        ExitListActivity exit = Robolectric.buildActivity(ExitListActivity.class).setup().get();
        // No restarts Homepage and finishes the exit screen; Yes below only needs the screen to be
        // finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Homepage.class.getName(),
                shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
        exit = Robolectric.buildActivity(ExitListActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());

        PolicyWebActivity policy = Robolectric.buildActivity(PolicyWebActivity.class).setup().get();
        // The policy WebView is the content view's first child, since it is built in code rather
        // than from a layout.
        WebView web = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(JVRHelper.privacy_policy_url, shadowOf(web).getLastLoadedUrl());
    }
}
