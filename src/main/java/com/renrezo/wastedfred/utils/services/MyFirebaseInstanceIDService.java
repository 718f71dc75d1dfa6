/*
 * Receives Firebase instance ID token refreshes, reads the current token and writes it to the
 * debug log, which is the only thing done with it.
 */
package com.renrezo.wastedfred.utils.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{
    @Override
    public void onTokenRefresh() {
        // Get token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
    }
}
