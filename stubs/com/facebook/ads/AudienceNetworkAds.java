// Stand-in for Audience Network's initialiser: the served SDK cannot initialise on a JVM and
// would try to report to its own servers, which no run here may reach.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here, unlike the SDK, which initialises it.
     */
    public static void initialize(Context context) {
    }
}
