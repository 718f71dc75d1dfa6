/*
 * Application subclass that initializes Firebase Analytics at process start and, if getInstance
 * throws, only writes a debug log line.
 */
package com.renrezo.wastedfred;

import android.app.Application;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class WastedFred extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            Log.d("WASTED.FRED", "Unable to save Parse info!");
        }
    }
}
