/*
 * Age gate reached from the splash while UNDER_AGE is true. It shows a welcome layout with two
 * buttons. The above-age button shows the ready-to-play layout and stores UNDER_AGE as false, so
 * later launches skip this screen. The below-age button shows the under-age layout and writes
 * nothing, so the gate appears again next time. The play button opens main and closes this screen.
 * Each creation logs a tutorial_complete event, applies the Bariol font to every text and button,
 * and loads a banner ad.
 */
package com.renrezo.wastedfred;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrezo.wastedfred.utils.AppSharer;
import com.renrezo.wastedfred.utils.FirstPlaysPrefs;

/**
 * Tutorial class
 */
public class Tutorial extends Activity {

    // Analytics
    private FirebaseAnalytics analytics;

    /**
     * Assigned at the end of onCreate; both age handlers hide it, so they depend on onCreate
     * having run.
     */
    private LinearLayout welcomeLayout;

    /**
     * The banner is requested with one test device id and becomes visible only after an ad loads.
     */
    private void loadAd() {
        // Google Ads
        AdView adView = (AdView) findViewById(R.id.adViewTutorial);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * This is the only place that writes UNDER_AGE as false; the welcome layout is replaced by the
     * ready-to-play layout.
     */
    public void onClickAboveLegalAge(View view) {
        // Player is of legal age
        LinearLayout readyToPlayLayout = (LinearLayout) findViewById(R.id.readyToPlayLayout);
        readyToPlayLayout.setVisibility(View.VISIBLE);
        welcomeLayout.setVisibility(View.GONE);

        FirstPlaysPrefs.writeBoolean(this, "UNDER_AGE", false);
    }

    /**
     * Nothing is stored here, so UNDER_AGE keeps its value and the splash keeps routing to this
     * screen.
     */
    public void onClickBelowLegalAge(View view) {
        // Player is under legal age
        LinearLayout underLegalAgeLayout = (LinearLayout) findViewById(R.id.underLegalAgeLayout);
        underLegalAgeLayout.setVisibility(View.VISIBLE);

        welcomeLayout.setVisibility(View.GONE);
    }

    public void onClickShareApp(View v) {
        AppSharer.shareApp(this);
    }

    /**
     * finish keeps this screen off the back stack, so back from the menu does not reopen the age
     * gate.
     */
    public void onClickStartGame(View view) {
        // Play button: go to the main menu
        startActivity(new Intent(this, main.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        analytics = FirebaseAnalytics.getInstance(this);


        // The event carries no parameters.
        Bundle params = new Bundle();
        // Logged every time the activity is created, before the user has picked either answer.
        analytics.logEvent("tutorial_complete", params);


        loadAd();

        // One Typeface is loaded and shared by all the labels and buttons below.
        Typeface bariolType = Typeface.createFromAsset(getAssets(), "fonts/Bariol_Regular.otf");

        TextView text = (TextView) findViewById(R.id.welcomeMessageFirst);
        text.setTypeface(bariolType);

        text = (TextView) findViewById(R.id.welcomeMessageSecond);
        text.setTypeface(bariolType);

        text = (TextView) findViewById(R.id.welcomeMessageThird);
        text.setTypeface(bariolType);

        text = (TextView) findViewById(R.id.welcomeMessagefourth);
        text.setTypeface(bariolType);

        text = (TextView) findViewById(R.id.underLegalAgeFirst);
        text.setTypeface(bariolType);
        text = (TextView) findViewById(R.id.underLegalAgeSecond);
        text.setTypeface(bariolType);
        text = (TextView) findViewById(R.id.underLegalAgeThird);
        text.setTypeface(bariolType);

        text = (TextView) findViewById(R.id.readyToPlay);
        text.setTypeface(bariolType);

        // The positive and negative buttons are the age answers; share and play sit inside the
        // layouts shown afterwards.
        Button button = (Button) findViewById(R.id.positiveButton);
        button.setTypeface(bariolType);

        button = (Button) findViewById(R.id.negativeButton);
        button.setTypeface(bariolType);

        button = (Button) findViewById(R.id.shareButton);
        button.setTypeface(bariolType);

        button = (Button) findViewById(R.id.playButton);
        button.setTypeface(bariolType);

        // Save the welcome message because we'll need to hide it in some views
        welcomeLayout = (LinearLayout) findViewById(R.id.welcomeMessageLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
