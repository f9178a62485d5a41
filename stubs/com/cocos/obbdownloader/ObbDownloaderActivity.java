/*
 * STAND-IN for the cocos OBB downloader's ObbDownloaderActivity. Downloading the expansion file
 * needs Google Play licensing, whose stand-in here always refuses, so the screen says so and
 * downloads nothing.
 */
package com.cocos.obbdownloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ObbDownloaderActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        String file = ObbUtils.getObbFile(this).getName();
        view.setText(checkLicense() ? "Downloading " + file
                : "Expansion file " + file + " is missing; the licence check refused, so it cannot be downloaded.");
        setContentView(view);
    }

    /** The Google Play licence check: the stand-in always refuses. */
    private boolean checkLicense() {
        return false;
    }
}
