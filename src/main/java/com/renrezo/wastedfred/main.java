/*
 * Main menu with four game buttons, their info dialogs, sharing and access to player management.
 * Hot potato starts immediately. The other three games need at least minPlayers selected players,
 * counted through the DAO; with fewer, a dialog offers to open ManagePlayers instead. Each game
 * button disables itself when tapped. onResume re-enables all of them, sets up the ads again and
 * recomputes whether the instructions or the share image show. onCreate runs the database
 * initializer before obtaining the DAO. Children of the players button forward taps to it, so a
 * tap on any child acts as a tap on the button.
 */
package com.renrezo.wastedfred;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrezo.wastedfred.games.hotDicesGame;
import com.renrezo.wastedfred.games.hotPotatoGame;
import com.renrezo.wastedfred.games.masterGame;
import com.renrezo.wastedfred.games.waterfallGame;
import com.renrezo.wastedfred.utils.AppSharer;
import com.renrezo.wastedfred.utils.setup.DatabaseInitializer;
import com.renrezo.wastedfred.utils.database.ParticipantDao;
import com.renrezo.wastedfred.utils.database.ParticipantDaoFactory;
import com.renrezo.wastedfred.utils.dialogs.InfoDialogs;

import java.util.Locale;

public class main extends Activity {

    public static String APP_NAME = "WastedFred";
    // Labels / information
    private ImageView shareImage;


    // Buttons
    private RelativeLayout playersButton;


    /**
     * Shown exactly when shareImage is hidden, and the reverse, as decided by
     * updateInstructionsVisibility.
     */
    private LinearLayout instructionsLayout;

    // Game buttons
    private Button hotPotatoButton;
    private Button waterfallButton;
    private Button hotDicesButton;
    private Button masterButton;


    /**
     * Start a given game
     *
     * @param gameId 1: Hot potato, 2: Waterfall, 3: HotDices, 4: Master
     */
    private void startGame(Integer gameId) {
        // gameId is unboxed for this comparison; every caller passes a literal 1 to 4.
        if (gameId == 1) {
            // Hot potato => no participants needed
            Intent intent = new Intent(this, hotPotatoGame.class);
            startActivity(intent);
        } else {
            // Other games -> we need participants
            if (hasEnoughPlayers()) {
                // The player check runs before choosing the game, so with fewer than two selected
                // players none of games 2 to 4 starts.
                Intent intent = null;
                switch (gameId) {
                    case 2:
                        // Yes! Waterfall
                        intent = new Intent(this, waterfallGame.class);
                        break;
                    case 3:
                        // Yes! Hot dices
                        intent = new Intent(this, hotDicesGame.class);
                        break;
                    case 4:
                        // Yes master
                        intent = new Intent(this, masterGame.class);
                        break;
                }
                startActivity(intent);
            } else {
                // There are no players selected.
                // Show the dialog with the suggestion of selecting some players.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.choose_some_players_title));
                builder.setMessage(getString(R.string.choose_some_players_description));
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only button opens player management; dismissing the dialog just
                        // leaves the menu as it was.
                        openManagePlayers();
                    }

                });
                // Showing a dialog does not trigger onResume, so the buttons disabled by the tap
                // are re-enabled here right after showing it.
                builder.show();

                // Activate all buttons
                enableButtons();
            }
        }
    }

    // Open the manage players activity
    private void openManagePlayers() {
        // Started without a result; when the user returns, onResume recounts the selected players.
        Intent intent = new Intent(this, ManagePlayers.class);
        startActivity(intent);
    }

    /**
     * Example: one selected player keeps the instructions visible and hides the share image; two
     * or more do the reverse.
     */
    private void updateInstructionsVisibility() {
        if (!hasEnoughPlayers()) {
            //Hide share image and show play instructions
            instructionsLayout.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.GONE);
        } else {
            //Hide play instructions and show share image
            instructionsLayout.setVisibility(View.GONE);
            shareImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With countSelected at 1 the check is false; at 2 or more it is true.
     */
    private final int minPlayers = 2;
    private Boolean hasEnoughPlayers() {
        int numSelected = playerStore.countSelected();
        return numSelected >= minPlayers;
    }

    /**
     * Undoes the setEnabled(false) done by each game click handler.
     */
    private void enableButtons() {
        // Enable the children of the menu
        hotPotatoButton.setEnabled(true);
        waterfallButton.setEnabled(true);
        hotDicesButton.setEnabled(true);
        masterButton.setEnabled(true);
    }

    // DAO object for the participants-players
    private ParticipantDao playerStore;

    // Interstitial Ad
    private InterstitialAd interstitialAd;

    // Logs
    private FirebaseAnalytics analytics;

    /**
     * Runs on every onResume, so each resume creates and loads a new interstitial and reloads the
     * banner.
     */
    protected void setupAds() {
        // Use Google Ads with AdMob
        AdView adView = (AdView) findViewById(R.id.adViewMain);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_adUnitId));

        AdRequest adInterRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        // The interstitial request registers one test device id; the banner request below
        // registers none.
        interstitialAd.loadAd(adInterRequest);

        // Show the interstitial while it is still enabled
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // An interstitial is shown only while the flag is still true.
                if (interstitialEnabled) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                // After the first interstitial is closed, later loads in this activity instance
                // are never shown, because nothing sets the flag back to true.
                interstitialEnabled = false;
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        adView.loadAd(adRequest);
    }


    /**
     * Starts true for each new instance of the menu.
     */
    private boolean interstitialEnabled = true;

    /**
     * The tapped view is disabled before starting so a quick second tap cannot launch the game
     * twice. onResume, or the not-enough-players path, enables it again; the other game handlers
     * follow the same pattern.
     */
    public void onClickHotDices(View v) {
        // Game "Hot Dices"
        v.setEnabled(false);
        startGame(3);
    }

    public void onClickHotDicesInfo(View v) {
        InfoDialogs.showHotDices(this);
    }

    public void onClickHotPotato(View v) {
        // Game "Hot potato"
        v.setEnabled(false);
        startGame(1);
    }

    public void onClickHotPotatoInfo(View v) {
        InfoDialogs.showHotPotato(this);
    }

    public void onClickManageParticipants(View v) {
        openManagePlayers();
    }

    public void onClickMaster(View v) {
        // Game Master
        v.setEnabled(false);
        startGame(4);
    }

    public void onClickMasterInfo(View v) {
        InfoDialogs.showMaster(this);
    }

    /**
     * A share event with content_type "app" is logged before the share sheet opens.
     */
    public void onClickShareApp(View v) {
        Bundle params = new Bundle();
        params.putString("content_type", "app");
        analytics.logEvent("share", params);

        AppSharer.shareApp(this);
    }

    public void onClickWaterfall(View v) {
        // WaterFall game
        v.setEnabled(false);
        startGame(2);
    }

    public void onClickWaterfallInfo(View v) {
        InfoDialogs.showWaterfall(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        analytics = FirebaseAnalytics.getInstance(this);


        // The database is initialized on every creation before the DAO is obtained, so the DAO
        // works on a prepared store.
        DatabaseInitializer.getInstance(this).initialize();

        // Prepare store
        playerStore = ParticipantDaoFactory.getDao(this);

        // Set custom font to labels
        Typeface lobsterType = Typeface.createFromAsset(getAssets(), "fonts/Lobster.otf");
        Typeface bariolType = Typeface.createFromAsset(getAssets(), "fonts/Bariol_Regular.otf");

        // Menu subtitle
        TextView titleText = (TextView) findViewById(R.id.menuSubtitle);
        titleText.setTypeface(lobsterType);

        // Button "manage players"
        TextView manageText = (TextView) findViewById(R.id.participantsTextButton);
        manageText.setTypeface(bariolType);


        hotPotatoButton = (Button) findViewById(R.id.hotPotatoBtn);
        hotPotatoButton.setTypeface(bariolType);


        waterfallButton = (Button) findViewById(R.id.waterFallBtn);
        waterfallButton.setTypeface(bariolType);


        hotDicesButton = (Button) findViewById(R.id.hotDicesBtn);
        hotDicesButton.setTypeface(bariolType);

        masterButton = (Button) findViewById(R.id.masterBtn);
        masterButton.setTypeface(bariolType);

        shareImage = (ImageView) findViewById(R.id.shareButton);

        TextView instructions = (TextView) findViewById(R.id.instructionsLabel);

        instructions.setTypeface(bariolType);

        instructionsLayout = (LinearLayout) findViewById(R.id.instructionsLayout);


        // Load the title for the Menu with the correct language
        ImageView titleFred = (ImageView) findViewById(R.id.appTitleLogo);
        // As on the splash screen, only the language code "es" selects the Spanish title image.
        if (Locale.getDefault().getLanguage().equals("es")) {
            titleFred.setImageDrawable(getResources().getDrawable(R.drawable.menu_title_es));
        } else {
            titleFred.setImageDrawable(getResources().getDrawable(R.drawable.menu_title));
        }

        playersButton = (RelativeLayout) findViewById(R.id.playersButton);

        // The children forward their touches to the players button: it is shown pressed
        // and only clicked when the finger did not move away.
        for (int i = 0; i < playersButton.getChildCount(); i++) {
            // A null child is skipped, so only existing children get a listener.
            View child = playersButton.getChildAt(i);
            if (child != null) {
                child.setOnTouchListener(new View.OnTouchListener() {

                    // Each child gets its own listener, so these down coordinates belong to that
                    // child's gesture, in its local pixels.
                    float downX = 0;
                    float downY = 0;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                downX = event.getX();
                                downY = event.getY();
                                playersButton.setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                // A cancel only releases the pressed state; it never clicks.
                                playersButton.setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                playersButton.setPressed(false);
                                // Example: down at (5,5) and up at (12,14) gives deltas 7 and 9,
                                // both under 10, so it clicks. Up at (20,5) gives deltaX 15, so
                                // the move counts as a drag and nothing happens.
                                float deltaX = Math.abs(downX - event.getX());
                                float deltaY = Math.abs(downY - event.getY());

                                // Go to activity to manage players
                                if (deltaX < 10 && deltaY < 10) {
                                    // performClick runs whatever click handler playersButton has,
                                    // exactly as a direct tap would.
                                    playersButton.performClick();
                                }
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the child's own
                        // onTouchEvent still runs after this listener.
                        return false;
                    }
                });
            }
        }

        // Check if the user has to add players before playing the games
        // Additionally we show an image that encourages to share the game
        updateInstructionsVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and whenever the user returns from a game or another screen. It
        // re-enables buttons disabled by a tap, rebuilds the ads, and recounts selected players in
        // case the selection changed while another screen was on top.
        enableButtons();
        setupAds();
        updateInstructionsVisibility();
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
