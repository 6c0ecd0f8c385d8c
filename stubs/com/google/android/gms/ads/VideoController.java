// Stand-in for Google Mobile Ads (not served here): no video ever plays.
package com.google.android.gms.ads;

public class VideoController {
    /**
     * The callbacks are ignored; the SDK calls them.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
