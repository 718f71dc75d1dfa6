/*
 * Runs a turn-based party game that spins an action list and a body-zone list for the current
 * player, then settles on one action, one zone and a target. onCreate binds the views and either
 * shows the instructions on first play or calls startGame. startGame builds the adapters and three
 * 8-second timers, loads the selected participants and calls startTimers. Each round ends in
 * stopGame, either when a timer finishes or when the stop button is pressed. Pressing the action
 * or drink button credits the current player and starts the next round. The state shared across
 * rounds is the spin indexes, the current-player index and the target cursor.
 */
package com.renrezo.wastedfred.games;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrezo.wastedfred.R;
import com.renrezo.wastedfred.utils.AppSharer;
import com.renrezo.wastedfred.utils.FirstPlaysPrefs;
import com.renrezo.wastedfred.utils.adapters.LabelAdapter;
import com.renrezo.wastedfred.utils.adapters.ZoneAdapter;
import com.renrezo.wastedfred.utils.database.ParticipantDao;
import com.renrezo.wastedfred.utils.database.ParticipantDaoFactory;
import com.renrezo.wastedfred.utils.dialogs.InfoDialogs;
import com.renrezo.wastedfred.utils.model.Player;
import com.renrezo.wastedfred.utils.model.PlayerTurn;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class hotDicesGame extends Activity {

    /**
     * Assigned only in startGame, so startTimers and stopGame must not run before it.
     */
    private HListView zonesList;

    /**
     * playerTwoLayout and chooseLayer replace each other: showPlayerTwo hides chooseLayer, and
     * both choose panels hide playerTwoLayout.
     */
    private RelativeLayout playerTwoLayout;
    private RelativeLayout chooseLayer;
    private RelativeLayout chooseWhoLayout;
    private RelativeLayout chooseEveryoneLayout;
    private RelativeLayout instructionsLayout;


    /** The game UI will be inside this scroll views **/
    private ScrollView gameScrollView;

    /**
     * Used only by startGame, to log a start_Game event tagged with this game.
     */
    private FirebaseAnalytics analytics;

    /**
     * The "One" views show the player whose turn it is, and the "Two" views show the target being
     * picked.
     */
    private TextView playerNameOne;
    private TextView actionsCountOne;
    private TextView drinksCountOne;
    private TextView playerNameTwo;
    private TextView actionsCountTwo;
    private TextView drinksCountTwo;

    /**
     * Visible only between rounds; stopButton is visible only while the lists spin.
     */
    private Button actionButton;
    private Button drinkButton;

    private Button stopButton;
    /**
     * The result views are filled and shown by stopGame and hidden again by startTimers.
     */
    private TextView finalAction;
    private TextView finalZone;
    private LinearLayout finalZoneLayout;
    private ImageView finalZoneImage;

    /**
     * All three timers run for 8000 ms with different tick rates, so they finish together;
     * stopGame cancels the rest.
     */
    private CountDownTimer actionTimer;
    private CountDownTimer zoneTimer;
    private CountDownTimer pickTimer;

    private LabelAdapter actionAdapter;
    private ZoneAdapter zoneAdapter;

    private HListView actionsList;

    /**
     * actionIndex counts down and zoneIndex counts up, and neither is reset between rounds;
     * stopGame wraps both with the modulus of the matching array length.
     */
    int actionIndex = 0;
    int zoneIndex = 0;

    /**
     * Actions
     */
    private String[] actionNames = {
            "dices_action_pinch",
            "dices_action_caress",
            "dices_action_touch",
            "dices_action_slap",
            "dices_action_kiss",
            "dices_action_massage",

            "dices_action_graze",
            "dices_action_bite",
            "dices_action_suck",

            "dices_action_lick",
            "dices_action_blow",
            "dices_action_lovebite"
    };

    /**
     * Zones
     */
    private String[] zoneNames = {
            "dices_zone_cheek",
            "dices_zone_tongue",
            "dices_zone_nose",
            "dices_zone_ass",
            "dices_zone_hair",
            "dices_zone_thigh",
            "dices_zone_navel",
            "dices_zone_mouth",
            "dices_zone_forehead",
            "dices_zone_chin",

            "dices_zone_nape",
            "dices_zone_knee",
            "dices_zone_shoulder",
            "dices_zone_elbow",
            "dices_zone_neck",
            "dices_zone_wrist",
            "dices_zone_hand",
            "dices_zone_finger",
            "dices_zone_ankle",
            "dices_zone_ear"
    };

    /**
     * Null until loadPlayers runs; the indexes below point into this list.
     */
    private List<PlayerTurn> players = null;
    /**
     * Null means no round has started yet, so advancePlayer picks index 0 first.
     */
    private Integer currentPlayerIndex = null;
    /**
     * A round-robin cursor for target picks, kept across ticks and rounds.
     */
    private Integer nextPlayerIndex = 0;

    /**
     * Loads the banner ad and shows it once it is loaded.
     */
    private void setupAds() {
        // The banner stays hidden until the listener below reports a loaded ad.
        AdView adView = (AdView) findViewById(R.id.adViewDices);

        AdRequest adRequest = new  AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
    }

    private void showPlayerTwo(PlayerTurn playerTurn) {
        // Hides the choose panel in case an earlier tick of the pick timer showed it.
        chooseLayer.setVisibility(View.GONE);
        playerTwoLayout.setVisibility(View.VISIBLE);

        ImageView imageView = (ImageView) findViewById(R.id.playerAvatarTwo);
        Bitmap avatar = playerTurn.getPlayer().getAvatar();
        if(avatar != null) {
            imageView.setImageBitmap(avatar);
        }
        else {
            // Falls back to the default participant image when the player has no avatar.
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.participant));
        }

        playerNameTwo.setText(playerTurn.getPlayer().getName());
        actionsCountTwo.setText(String.valueOf(playerTurn.getActions()));
        drinksCountTwo.setText(String.valueOf(playerTurn.getDrinks()));
    }

    /**
     * Starts the game
     */
    private void startGame() {
        // Hide the instructions view
        instructionsLayout.setVisibility(View.GONE);
        // Then show the game
        gameScrollView.setVisibility(View.VISIBLE);

        Bundle params = new Bundle();
        params.putString("game", "hot_dices");
        analytics.logEvent("start_Game", params);

        // Set adapter for action elements
        actionAdapter = new LabelAdapter(this, R.layout.item_action, this.actionNames);
        actionsList = (HListView )findViewById(R.id.actionsList);
        actionsList.setAdapter(actionAdapter);
        // The adapter repeats endlessly, so actionIndex starts on its last position
        // (Integer.MAX_VALUE - 1) and the action timer counts it down.
        actionIndex = actionAdapter.getCount() - 1;
        // Jumps to the start position without animation so the countdown spin starts there.
        actionsList.setSelection(actionIndex);

        // With a tick every 68 ms over 8000 ms, the action list moves about 117 positions per
        // spin.
        actionTimer = new CountDownTimer(8000, 68) {
            public void onFinish() {
                stopGame();
            }
            public void onTick(long millisUntilFinished) {
                actionIndex--;
                actionsList.smoothScrollToPosition(actionIndex);
            }
        };

        // Set adapter for zone elements
        zoneAdapter = new ZoneAdapter(this, R.layout.item_zone, this.zoneNames);
        zonesList = (HListView ) findViewById(R.id.zonesList);
        zonesList.setAdapter(zoneAdapter);

        // With a tick every 154 ms, the zone list moves about 51 positions. It starts from
        // wherever the last round left zoneIndex, because it has no setSelection.
        zoneTimer = new CountDownTimer(8000, 154) {
            public void onFinish() {
                stopGame();
            }
            public void onTick(long millisUntilFinished) {
                zoneIndex++;
                zonesList.smoothScrollToPosition(zoneIndex);
            }
        };

        // Re-picks the target every 112 ms, so the target on screen when stopGame runs is the
        // final one.
        pickTimer = new CountDownTimer(8000, 112) {
            public void onFinish() {
                stopGame();
            }
            public void onTick(long millisUntilFinished) {
                pickRandomTarget();
            }
        };

        // Must run before startTimers, because advancePlayer reads the players list.
        loadPlayers();
        startTimers();
    }

    // Starts a new round: moves to the next player and spins the lists again
    private void startTimers() {
        // Clears the previous round's result before spinning again.
        finalZoneLayout.setVisibility(View.GONE);
        finalAction.setVisibility(View.GONE);

        // Advances the player before the pick timer starts, so pickRandomTarget excludes the new
        // current player from the first tick onward.
        advancePlayer();

        actionTimer.start();
        zoneTimer.start();
        pickTimer.start();

        stopButton.setVisibility(View.VISIBLE);

        actionButton.setVisibility(View.GONE);
        drinkButton.setVisibility(View.GONE);

        zonesList.setVisibility(View.VISIBLE);
        actionsList.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the game
     */
    private void stopGame() {
        zonesList.setVisibility(View.GONE);
        actionsList.setVisibility(View.GONE);

        // Cancels all three timers, because stopGame can be triggered by any single timer or by
        // the stop button, and the others would otherwise keep scrolling and re-picking.
        actionTimer.cancel();
        zoneTimer.cancel();
        pickTimer.cancel();

        stopButton.setVisibility(View.GONE);

        actionButton.setVisibility(View.VISIBLE);
        drinkButton.setVisibility(View.VISIBLE);

        // Resolves the string resource whose name is the selected entry. For example, an
        // actionIndex of 25 gives 25 % 12 = 1, which is dices_action_caress.
        int actionLabelId = getResources().getIdentifier(actionNames[actionIndex % actionNames.length], "string", this.getPackageName());
        // For example, a zoneIndex of 51 gives 51 % 20 = 11, which is dices_zone_knee.
        int zoneLabelId = getResources().getIdentifier(zoneNames[zoneIndex % zoneNames.length], "string", this.getPackageName());
        // The same zone name also names a drawable resource, which is shown next to the zone
        // label.
        int zoneImageId = getResources().getIdentifier(zoneNames[zoneIndex % zoneNames.length], "drawable", this.getPackageName());

        finalAction.setText(getString(actionLabelId));
        finalZone.setText(getString(zoneLabelId));
        finalZoneImage.setImageDrawable(getResources().getDrawable(zoneImageId));

        finalZoneLayout.setVisibility(View.VISIBLE);
        finalAction.setVisibility(View.VISIBLE);
    }

    /**
     * Loads registered players and put them in a list
     */
    private void loadPlayers() {
        // Get the DB
        ParticipantDao dao = ParticipantDaoFactory.getDao(getApplicationContext());
        // Load registered players
        players = new ArrayList<>();
        // Only participants marked as selected take part. Each one is wrapped in a new PlayerTurn
        // every time startGame runs, so the action and drink counts live only in this list.
        for(Player p : dao.getSelected()) {
            players.add(new PlayerTurn(p));
        }
    }

    // Moves the turn to the next player and shows him as player one
    private void advancePlayer() {
        // The first round starts with the player at index 0.
        if(currentPlayerIndex == null) {
            currentPlayerIndex = 0;
        } else {
            currentPlayerIndex++;
            // Wraps around the player list: with 3 players, index 2 becomes 3 % 3 = 0.
            currentPlayerIndex = currentPlayerIndex % players.size();
        }

        showPlayerOne(players.get(currentPlayerIndex));
    }

    // "Choose who"
    private void showChooseWho() {
        // Shows the "choose who" panel in place of the target player.
        playerTwoLayout.setVisibility(View.GONE);
        chooseLayer.setVisibility(View.VISIBLE);
        chooseWhoLayout.setVisibility(View.VISIBLE);
        chooseEveryoneLayout.setVisibility(View.GONE);
    }

    // "Choose everyone"
    private void showChooseEveryone() {
        // Shows the "choose everyone" panel in place of the target player.
        playerTwoLayout.setVisibility(View.GONE);
        chooseLayer.setVisibility(View.VISIBLE);
        chooseEveryoneLayout.setVisibility(View.VISIBLE);
        chooseWhoLayout.setVisibility(View.GONE);
    }

    // Picks a random target (another player, "choose who" or "choose everyone") and shows it in the layout
    public void pickRandomTarget() {
        PlayerTurn targetPlayer = null;
        int playerCount = players.size();
        // A value of 8 or less shows "choose who", 9 to 11 shows "choose everyone", and anything
        // higher picks another player.
        int randomChance = AppSharer.randomInt(1, 100);

        if(randomChance <= 8) {
            showChooseWho();
        }
        else if(randomChance <= 11) {
            showChooseEveryone();
        }
        else {
            // Steps the cursor round-robin and skips the current player. For example, with 3
            // players, current index 1 and cursor 0, the cursor steps to 1 (skipped) and then to
            // 2, which becomes the target.
            do {
                nextPlayerIndex++;
                nextPlayerIndex = nextPlayerIndex % playerCount;

                // equals is used because both indexes are Integer objects, and == would compare
                // references rather than values.
                if (!nextPlayerIndex.equals(currentPlayerIndex)) {
                    targetPlayer = players.get(nextPlayerIndex);
                }
            } while (targetPlayer == null);

            showPlayerTwo(targetPlayer);
        }
    }

    /**
     * Called by advancePlayer on every round, so the counts shown here are refreshed only when
     * this player's turn comes around again.
     */
    public void showPlayerOne(PlayerTurn playerTurn) {
        ImageView imageView = (ImageView) findViewById(R.id.playerAvatarOne);
        Bitmap avatar = playerTurn.getPlayer().getAvatar();

        if(avatar != null) {
            imageView.setImageBitmap(avatar);
        }
        else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.participant));
        }

        playerNameOne.setText(playerTurn.getPlayer().getName());
        actionsCountOne.setText(String.valueOf(playerTurn.getActions()));
        drinksCountOne.setText(String.valueOf(playerTurn.getDrinks()));
    }

    /**
     * Listens for click events on layout components
     */

    public void onClickActionBtn(View view) {
        // Credits an action to the current player, then starts the next round, which moves the
        // turn on.
        players.get(currentPlayerIndex).setActions(players.get(currentPlayerIndex).getActions() + 1);
        startTimers();
    }

    public void onClickBackArrow(View view) {
        // Closes this screen and returns to the previous one.
        finish();
    }

    public void onClickDrinkBtn(View view) {
        // Credits a drink to the current player, then starts the next round.
        players.get(currentPlayerIndex).setDrinks(players.get(currentPlayerIndex).getDrinks() + 1);
        startTimers();
    }

    public void onClickShowHotDicesInfo(View view) {
        InfoDialogs.showHotDices(this);
    }

    public void onClickStartGame(View view) {
        // The path from the first-play instructions into the game.
        startGame();
    }

    public void onClickStopBtn(View view) {
        // Ends the spin early; the result is taken from wherever the indexes are at that moment.
        stopGame();
    }

    /**
     * Triggered when creating the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any findViewById call below.
        setContentView(R.layout.activity_hot_dices);

        analytics = FirebaseAnalytics.getInstance(this);
        setupAds();

        Typeface lobsterType = Typeface.createFromAsset(getAssets(), "fonts/Lobster.otf");
        Typeface bariolType = Typeface.createFromAsset(getAssets(), "fonts/Bariol_Regular.otf");

        // Leave a refference to the views
        gameScrollView = (ScrollView) findViewById(R.id.gameLayout);
        instructionsLayout = (RelativeLayout) findViewById(R.id.instructionsLayout);

        // Both views start hidden; the first-play check at the end shows exactly one of them.
        gameScrollView.setVisibility(View.GONE);
        instructionsLayout.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.hotDicesTitle)).setTypeface(lobsterType);

        playerNameOne = (TextView) findViewById(R.id.playerNameOne);
        actionsCountOne = (TextView) findViewById(R.id.actionsOne);
        drinksCountOne = (TextView) findViewById(R.id.drinksOne);

        playerNameTwo = (TextView) findViewById(R.id.playerNameTwo);
        actionsCountTwo = (TextView) findViewById(R.id.actionsTwo);
        drinksCountTwo = (TextView) findViewById(R.id.drinksTwo);

        ((TextView) findViewById(R.id.actionTo)).setTypeface(bariolType);
        ((TextView) findViewById(R.id.chooseWhoTitle)).setTypeface(bariolType);
        ((TextView) findViewById(R.id.chooseEveryoneTitle)).setTypeface(bariolType);

        actionButton = (Button) findViewById(R.id.actionBtn);
        drinkButton = (Button) findViewById(R.id.drinkBtn);

        stopButton = (Button) findViewById(R.id.stopBtn);
        finalAction = (TextView) findViewById(R.id.finalAction);

        finalZoneLayout = (LinearLayout) findViewById(R.id.finalZoneLayout);
        finalZone = (TextView) findViewById(R.id.finalZone);
        finalZoneImage = (ImageView) findViewById(R.id.finalZoneImage);

        playerTwoLayout = (RelativeLayout) findViewById(R.id.playerTwoLayer);
        chooseLayer = (RelativeLayout) findViewById(R.id.chooseLayer);
        chooseWhoLayout = (RelativeLayout) findViewById(R.id.chooseWho);
        chooseEveryoneLayout = (RelativeLayout) findViewById(R.id.chooseEveryone);

        playerNameOne.setTypeface(bariolType);
        actionsCountOne.setTypeface(bariolType);
        drinksCountOne.setTypeface(bariolType);

        playerNameTwo.setTypeface(bariolType);
        actionsCountTwo.setTypeface(bariolType);
        drinksCountTwo.setTypeface(bariolType);

        actionButton.setTypeface(bariolType);
        drinkButton.setTypeface(bariolType);

        stopButton.setTypeface(bariolType);
        finalAction.setTypeface(bariolType);
        finalZone.setTypeface(bariolType);

        // Check if this is the first time playing this game
        boolean first = FirstPlaysPrefs.readBoolean(this, this.getLocalClassName(), true);
        // The flag is keyed by this activity's local class name. It is written as false right
        // away, so the instructions appear only once, and startGame then waits for
        // onClickStartGame.
        if(first) {
            // Load the instructions labels font
            ((TextView) findViewById(R.id.instructionsLabel)).setTypeface(bariolType);
            // Then show the instructions
            instructionsLayout.setVisibility(View.VISIBLE);
            // And mark this game as played. Next time it will not appear the instructions
            FirstPlaysPrefs.writeBoolean(this, this.getLocalClassName(), false);
        } else {
            // No more playing for the first time so start the game now
            startGame();
        }
    }

    /**
     * Triggered when the activity starts
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Triggered when the activity stops
     */
    @Override
    protected void onStop() {
        // The timers exist only after startGame has run, so they are null while the instructions
        // are still showing.
        super.onStop();

        if(actionTimer != null) {
            actionTimer.cancel();
        }

        if(zoneTimer != null) {
            zoneTimer.cancel();
        }

        if(pickTimer != null) {
            pickTimer.cancel();
        }
    }
}
