/*
 * Walks ConvertFourG through one 4G run and one 3G run on Robolectric's paused main looper,
 * advancing simulated time in whole seconds. The button stays hidden for the whole run. It comes
 * back showing the image for the other network, which is what makes the next tap go the other way.
 */
package com.talverel.dev.net.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** 4G/3G converter: taps alternate a timed 4G run and a 3G run. */
@RunWith(RobolectricTestRunner.class)
public class ConvertFourGTest {

    private static void idle(int seconds) {
        // idleFor runs every main-thread task due within the given time, so each check bounds when
        // a posted step fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void tapsAlternateFourGAndThreeGRuns() {
        ConvertFourG a = Robolectric.buildActivity(ConvertFourG.class).setup().get();
        View button = a.findViewById(R.id.test_btn);
        View found = a.findViewById(R.id.foundDevice);
        TextView msg = a.findViewById(R.id.msg_tv);
        TextView done = a.findViewById(R.id.done_tv);

        button.performClick();
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals("Please wait converting to 4g...", msg.getText().toString());
        assertEquals(View.GONE, done.getVisibility());
        // 4G run timeline: the found view is up by 5 s, the message is still shown at 10 s, it is
        // gone and the done text shown at 12 s, and the button is back by 15 s.
        idle(5);
        assertEquals(View.VISIBLE, found.getVisibility());
        idle(5);
        assertEquals(View.VISIBLE, msg.getVisibility());
        idle(2);
        assertEquals(View.GONE, msg.getVisibility());
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals("Your Device is now 4G", done.getText().toString());
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(R.drawable.convert_3g, shadowOf(button.getBackground()).getCreatedFromResId());
        idle(3);
        assertEquals(View.GONE, done.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals("Please wait converting to 3g...", msg.getText().toString());
        // The 3G message outlasts 13 s and is gone by 14 s. The done text clears by 15 s, the same
        // end point as the 4G run.
        idle(13);
        assertEquals(View.VISIBLE, msg.getVisibility());
        idle(1);
        assertEquals(View.GONE, msg.getVisibility());
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals("Your Device is now 3G", done.getText().toString());
        assertEquals(R.drawable.convert_4g, shadowOf(button.getBackground()).getCreatedFromResId());
        idle(1);
        assertEquals(View.GONE, done.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        // Back finishes the activity directly.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
