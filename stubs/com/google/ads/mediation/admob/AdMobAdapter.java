// Stand-in for the AdMob mediation adapter (not served here): only its class literal is used.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
