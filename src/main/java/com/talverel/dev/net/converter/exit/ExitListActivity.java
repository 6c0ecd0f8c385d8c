/*
 * An activity with no layout of its own whose only content is a non-cancelable dialog, so leaving
 * it always goes through one of the two buttons.
 */
package com.talverel.dev.net.converter.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.talverel.dev.net.converter.Homepage;

/**
 * Shown in Homepage's place when the user backs out of it: asks whether to leave the app.
 * Yes closes the app, No opens Homepage again.
 */
public class ExitListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Do you want to leave the app?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity finishes this activity and the ones below it in the task
                        // that share its affinity.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(ExitListActivity.this, Homepage.class));
                        // Finishing keeps this empty screen out of the back stack behind the new
                        // Homepage.
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
