/*
 * Static helpers the screens call directly: a connectivity check, a short toast and an ad consent
 * dialog. The consent dialog writes two FastSave flags and then recreates the calling activity.
 * The screen that asked therefore reads the stored choice when it starts again.
 */
package com.talverel.dev.net.converter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Helpers shared by the screens: network state, toasts and the EEA ad consent.
 */
public class JVRClass {

    /**
     * True only when an active network exists and reports itself connected. With no active network
     * at all, the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void ShowInfoToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks an EEA user whether ads may be personalised, stores the answer, then recreates the
     * screen so that its onResume loads the ads with that choice.
     */
    public static void DoConsentProcess(Context context, final Activity activity) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any button other than Yes stores true, so No selects non-personalised ads.
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", which != DialogInterface.BUTTON_POSITIVE);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                dialog.dismiss();
                // Recreation comes after both writes, so the new instance already sees the answer;
                // ConsentTest expects it not to ask again.
                activity.recreate();
            }
        };
        // Not cancelable, so the dialog closes only through a button and so always writes both
        // flags.
        new AlertDialog.Builder(context)
                .setTitle("Ad consent")
                .setMessage("May we show ads personalised to your interests?")
                .setPositiveButton("Yes", listener)
                .setNegativeButton("No", listener)
                .setCancelable(false)
                .show();
    }
}
