/*
 * Checks app start wiring under Robolectric. The manifest's launcher intent must resolve to
 * HomeActivity alone. The application object must be the FireBaseInitializeApp instance.
 * HomeActivity's four cards must be visible once it is fully set up.
 */
package com.talverel.dev.net.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeActivityWithFourCards() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.talverel.dev.net.converter");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivities(launcher, 0);
        // Exactly one match is required, so adding a second launcher activity fails here.
        assertEquals(1, found.size());
        assertEquals(HomeActivity.class.getName(), found.get(0).activityInfo.name);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // getInstance must return the running Application, the same object every activity sees.
        assertSame(home.getApplication(), FireBaseInitializeApp.getInstance());
        for (int id : new int[] {R.id.card_phone_detail, R.id.card_sim_detail,
                R.id.card_convert_3g_to_4g, R.id.card_check_speed}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }
}
