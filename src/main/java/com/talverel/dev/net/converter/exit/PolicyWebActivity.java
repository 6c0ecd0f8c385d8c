/*
 * Builds a WebView in code as the only content and loads the address from JVRHelper when onCreate
 * runs. Changing that field affects only later launches.
 */
package com.talverel.dev.net.converter.exit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.talverel.dev.net.converter.JVRHelper;

/**
 * Shows the privacy policy page.
 */
public class PolicyWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web_view = new WebView(this);
        setContentView(web_view);
        web_view.loadUrl(JVRHelper.privacy_policy_url);
    }
}
