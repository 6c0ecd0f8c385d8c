/*
 * Drives Activity_SpeedTest under Robolectric against a fresh LocalServer for each test. The tests
 * click the start image, then pump the main looper in awaitComplete until the status text says the
 * run is done. After that they check the shown speeds, latency and the requests the server saw.
 * Other tests cover a missing network and the back-button dialogs.
 */
package com.talverel.dev.net.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Speed test screen: full run against a local file, no network, and back during a run. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    private LocalServer server;
    private Activity_SpeedTest a;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // This is 524288 zero bytes, served as the download and expected back as the upload size.
        server.bodies.put("/file", new byte[512 * 1024]);
        a = Robolectric.buildActivity(Activity_SpeedTest.class).setup().get();
        // Set after setup() and before any click, so a run started by a click fetches from the
        // local server.
        a.fileURL = server.url("/file");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private double number(int id) {
        // Accepts a decimal comma as well as a point, so "12,5" parses as 12.5.
        return Double.parseDouble(text(id).replace(',', '.'));
    }

    private void awaitComplete() throws InterruptedException {
        // Up to 200 passes of 50 ms, about 10 s. If the text never matches, the assertion below
        // fails and shows the last status.
        for (int i = 0; i < 200 && !text(R.id.textView2).equals("Testing Complete."); i++) {
            Thread.sleep(50);
            // Runs the tasks posted to the main looper since the last pass. Without it, updates
            // sent to the views would never be applied in the test.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Testing Complete.", text(R.id.textView2));
    }

    @Test
    public void fullRunShowsDownloadUploadAndLatency() throws Exception {
        View start = a.findViewById(R.id.imageView1);
        // The first click starts a run and hides the start image.
        start.performClick();
        assertEquals(View.GONE, start.getVisibility());
        // performClick still fires on a hidden view. A second click during the run only shows the
        // wait toast.
        start.performClick();
        assertEquals("Processing Plz Wait..", ShadowToast.getTextOfLatestToast());
        awaitComplete();
        assertTrue(number(R.id.downloadText) > 0);
        double up = number(R.id.uploadText);
        assertTrue(up > 0);
        // The shown upload figure is uploadSpeed / 128. The tolerance allows 0.01 plus one
        // millionth of the value for rounding in the text.
        assertEquals(a.uploadSpeed / 128, up, 0.01 + up / 1e6);
        // Exactly one GET with no body, then one POST carrying as many bytes as the served file.
        assertEquals("[GET 0, POST " + 512 * 1024 + "]", server.requests.toString());
        assertTrue(text(R.id.latencyText).matches("\\d+ ms"));
        assertEquals(View.VISIBLE, start.getVisibility());
        assertFalse(a.testing_running);
    }

    @Test
    public void noNetworkShowsErrorAndRunsNothing() {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the click take the no-connection path.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.imageView1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection.", shadowOf(dialog).getMessage().toString());
        assertFalse(a.testing_running);
        // An empty status text shows that no run was started.
        assertEquals("", text(R.id.textView2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageView1).getVisibility());
        // With no run going, back finishes the activity directly.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWhileRunningAsksBeforeLeaving() throws Exception {
        a.findViewById(R.id.imageView1).performClick();
        // During a run, back opens a confirm dialog instead of finishing.
        a.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btno).performClick();
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        // Yes closes the dialog and finishes the activity.
        again.findViewById(R.id.btyes).performClick();
        assertFalse(again.isShowing());
        assertTrue(a.isFinishing());
        // The run still reports completion after the activity finishes. This waits for it before
        // tearDown closes the server.
        awaitComplete();
    }
}
