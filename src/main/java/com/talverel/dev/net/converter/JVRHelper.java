/*
 * Process-wide settings held in public static, non-final fields: the DetailPage list selector, ad
 * unit ids, a font asset path, and the addresses of the cross-promotion lists and privacy page.
 * Any screen or test may reassign a value, and the change lasts for the rest of the process.
 */
package com.talverel.dev.net.converter;

/**
 * Settings shared by the screens.
 */
public class JVRHelper {
    /**
     * Which list DetailPage shows: 1 phone, 2 SIM, 3 Wi-Fi. Set just before DetailPage starts.
     */
    public static int id;

    /*---------------------------------------Ad unit ids---------------------------------------*/
    public static String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";
    public static String ad_mob_interstitial_id = "ca-app-pub-3940256099942544/1033173712";

    /*---------------------------------------Assets--------------------------------------------*/
    public static String roboto_font_path = "fonts/Roboto-Regular.ttf";

    /*---------------------------------------Cross-promotion server----------------------------*/
    public static String home_static_left_url = "http://downloads.example/apps/home_static_left.json";
    /**
     * HomepageTest points both strip addresses at a local server and restores them after each
     * test.
     */
    public static String home_static_right_url = "http://downloads.example/apps/home_static_right.json";
    public static String privacy_policy_url = "http://downloads.example/apps/privacy_policy.html";
}
