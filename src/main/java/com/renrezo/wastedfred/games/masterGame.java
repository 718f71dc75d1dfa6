/*
 * Runs a turn-based card game screen. It shows instructions on the first launch and otherwise
 * starts at once, loads the selected participants into per-game LifeTracker wrappers, and then
 * repeats a turn cycle: advanceTurn moves to the next player, renders that player's held pins, and
 * draws a new card. All draw state lives in this activity's fields and shapes later draws: general
 * cards already used, custom rules entered, recently drawn plain cards, and each player's pin
 * history. The "next" button or the keyboard's send action closes a turn, and closes a custom-rule
 * card only once the rule text has been entered.
 */
package com.renrezo.wastedfred.games;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrezo.wastedfred.R;
import com.renrezo.wastedfred.utils.database.ParticipantDao;
import com.renrezo.wastedfred.utils.database.ParticipantDaoFactory;
import com.renrezo.wastedfred.utils.AppSharer;
import com.renrezo.wastedfred.utils.FirstPlaysPrefs;
import com.renrezo.wastedfred.utils.model.LifeTracker;
import com.renrezo.wastedfred.utils.model.Player;
import com.renrezo.wastedfred.utils.dialogs.InfoDialogs;

import java.util.ArrayList;
import java.util.List;

public class masterGame extends Activity {
    /**
     * Size at which addRecentCard trims the history, so recentCards holds at most 19 entries after
     * each insert.
     */
    private static int historyLimit = 20;

    private TextView playerNameView;
    private TextView ruleTitleView;
    private TextView ruleDescriptionView;
    private TextView noCardsView;
    private RelativeLayout ruleBoxLayout;
    private LinearLayout firstRow;
    private LinearLayout secondRow;
    private LinearLayout thirdRow;
    private LinearLayout fourthRow;
    private RelativeLayout instructionsLayout;
    private ScrollView gameLayout;
    private EditText customRuleEditText;
    private FirebaseAnalytics analytics;

    /**
     * Null means no turn has been shown yet; showCurrentPlayer uses this to start at player 0
     * instead of advancing.
     */
    private Integer currentPlayerIndex = null;
    private List<LifeTracker> players = null;
    /**
     * General cards 1 to 6 already drawn this game; each is added once and never removed, so each
     * can appear only once per game.
     */
    private ArrayList<Integer> usedGeneralRules = new ArrayList<Integer>();
    /**
     * Rules typed for card 7; its size also selects which pinExtra view is revealed and caps
     * further draws of card 7 at four.
     */
    private ArrayList<String> customRules = new ArrayList<String>();
    /**
     * Recently drawn plain cards (22 to 61), newest at index 0, used to block quick repeats.
     */
    private ArrayList<Integer> recentCards = new ArrayList<Integer>();

    /**
     * Builds one clickable pin icon for a player's pin row; the click opens the info dialog for
     * that pin number, captured as pinId.
     */
    private ImageView createPinView(final int pinId, final int pinResourceId) {
        ImageView pinView = new ImageView(this);

        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(2, 2, 2, 2);
        pinView.setLayoutParams(params);

        pinView.setImageDrawable(this.getResources().getDrawable(pinResourceId));

        pinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialogs.showMasterInfo(masterGame.this, pinId);
            }
        });

        return pinView;
    }

    /**
     * Inserting at index 0 keeps newest first, so the trim drops the oldest. Example: with 19
     * entries, a new card makes 20, which equals historyLimit, so index 19 is removed and 19
     * remain; the size never reaches 21.
     */
    private void addRecentCard(int rule) {
        recentCards.add(0, rule);
        if(recentCards.size() == historyLimit) {
            recentCards.remove(historyLimit - 1);
        }
    }

    /**
     * The banner is only made visible from onAdLoaded, so nothing shows if loading fails.
     */
    private void setupAds() {
        final AdView adView = (AdView) findViewById(R.id.adViewMaster);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Swaps the instructions for the game view, records a start event with game "master", then
     * builds the player list before the first turn, since advanceTurn reads players.
     */
    private void startGame() {
        gameLayout.setVisibility(View.VISIBLE);
        instructionsLayout.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        bundle.putString("game", "master");
        analytics.logEvent("start_Game", bundle);

        loadPlayers();
        advanceTurn();
    }

    /**
     * The window token is null while the edit field is not attached to a window, so the call is
     * skipped in that case.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder binder = customRuleEditText.getWindowToken();
        if(binder != null && imm != null) {
            imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Wraps each selected participant in a fresh LifeTracker, so pin history and counters start
     * empty each time this runs and exist only in this activity.
     */
    private void loadPlayers() {
        ParticipantDao dao = ParticipantDaoFactory.getDao(getApplicationContext());
        List<Player> persistentPlayers = dao.getSelected();

        players = new ArrayList<LifeTracker>();

        for(Player p : persistentPlayers) {
            players.add(new LifeTracker(p));
        }
    }

    /**
     * Order matters: showCurrentPlayer moves currentPlayerIndex first, and drawNextPin then adds
     * any player pin to that new current player.
     */
    private void advanceTurn() {
        showCurrentPlayer();
        drawNextPin();
    }

    private void showCurrentPlayer() {
        // Cycles through players in order, wrapping with the modulo. Example with 3 players: 0, 1,
        // 2, then (2 + 1) % 3 = 0. This needs at least one selected player.
        if(currentPlayerIndex == null) {
            currentPlayerIndex = 0;
        } else {
            currentPlayerIndex = (currentPlayerIndex + 1) % players.size();
        }

        LifeTracker tracker = players.get(currentPlayerIndex);
        Player playerInfo = tracker.getPlayer();

        ImageView photo = (ImageView) this.findViewById(R.id.playerAvatar);
        Bitmap bmp = playerInfo.getAvatar();
        if (bmp != null) {
            photo.setImageBitmap(bmp);
        } else {
            photo.setImageDrawable(this.getResources().getDrawable(R.drawable.participant));
        }

        playerNameView.setText(playerInfo.getName());

        // All four rows are cleared, so the previous player's pins do not remain on screen.
        LinearLayout destRow = null;
        firstRow.removeAllViews();
        secondRow.removeAllViews();
        thirdRow.removeAllViews();
        fourthRow.removeAllViews();

        boolean hasCards = false;
        int position = 0;
        // The loop iterates a copy because the countdown cases below remove pins from the
        // tracker's real history during the loop.
        ArrayList<Integer> historyCopy = new ArrayList<Integer>(tracker.getHistory());

        // Three pins per row
        for(Integer pin : historyCopy) {
            // Positions 0, 3, 6 and 9 switch rows, giving three pins per row. drawNextPin never
            // adds a pin the player already holds, so history holds at most the 12 pins 10 to 21,
            // which fill four rows. Position 0 always sets destRow first.
            if(position == 0) {
                destRow = firstRow;
            } else if(position == 3) {
                destRow = secondRow;
            } else if(position == 6) {
                destRow = thirdRow;
            } else if(position == 9) {
                destRow = fourthRow;
            }
            switch (pin) {
                case 10:
                    destRow.addView(createPinView(pin, R.drawable.master_player_pin_finger_master));
                    break;
                case 11:
                    destRow.addView(createPinView(pin, R.drawable.master_player_pin_master));
                    break;
                case 12:
                    destRow.addView(createPinView(pin, R.drawable.master_player_pin_visual));
                    break;
                // Pins 13, 14, 17 and 19 count down once per turn of their holder. The pin is
                // still shown on the turn its count reaches 0, then leaves the history so it can
                // be drawn again. Because pin is an Integer, remove(pin) removes the matching
                // value, not the element at that index.
                case 13:
                    destRow.addView(createPinView(pin, R.drawable.master_player_pin_dumb));
                    tracker.setDumbCount(tracker.getDumbCount() - 1);
                    if(tracker.getDumbCount() == 0){
                        tracker.getHistory().remove(pin);
                    }
                    break;
                case 14:
                    destRow.addView(createPinView(pin, R.drawable.master_player_pin_friend));
                    tracker.setFriendCount(tracker.getFriendCount() - 1);
                    if(tracker.getFriendCount() == 0){
                        tracker.getHistory().remove(pin);
                    }
                    break;
                case 15:
                    destRow.addView(createPinView(pin, R.drawable.master_player_pin_horse));
                    break;
                case 16:
                    destRow.addView(createPinView(pin, R.drawable.master_player_pin_bang));
                    break;
                case 17:
                    destRow.addView(createPinView(pin, R.drawable.master_player_pin_robot));
                    tracker.setRobotCount(tracker.getRobotCount() - 1);
                    if(tracker.getRobotCount() == 0){
                        tracker.getHistory().remove(pin);
                    }
                    break;
                case 18:
                    destRow.addView(createPinView(pin, R.drawable.master_player_pin_farmer));
                    break;
                case 19:
                    destRow.addView(createPinView(pin, R.drawable.master_player_pin_hyena));
                    tracker.setHyenaCount(tracker.getHyenaCount() - 1);
                    if(tracker.getHyenaCount() == 0){
                        tracker.getHistory().remove(pin);
                    }
                    break;
                case 20:
                    destRow.addView(createPinView(pin, R.drawable.master_player_pin_bitch));
                    break;
                case 21:
                    destRow.addView(createPinView(pin, R.drawable.master_player_pin_lava));
                    break;
            }
            position++;
            hasCards = true;
        }

        // hasCards is set only inside the loop, so the "no cards yet" label shows exactly when the
        // history copy was empty.
        if(hasCards) {
            noCardsView.setVisibility(View.GONE);
        } else {
            noCardsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the next card. General cards (1-6) are drawn only once per game, the custom rule card (7)
     * only while fewer than four custom rules exist, player pins (10-21) only if the current player
     * does not hold them yet, and the remaining cards (22-61) not while they are among the recently
     * drawn ones.
     */
    public void drawNextPin() {
        // Zero marks "no card accepted yet". The loop keeps drawing until a branch accepts a card,
        // and rolls of 8 or 9 match no branch and are redrawn. The recent list holds at most 19 of
        // the 40 plain cards, so at least 21 plain cards stay eligible on every call.
        int pinCard = 0;
        View pin = null;
        Integer ruleCardColor = null;
        Integer backgroundColor = null;
        do {
            int randomCard = AppSharer.randomInt(1, 61);

            if (randomCard >= 1 && randomCard <= 6) {
                // General purpose pins - only once a card
                if (!usedGeneralRules.contains(randomCard)) {
                    // The card is recorded as used at draw time, before it is displayed.
                    usedGeneralRules.add(randomCard);
                    pinCard = randomCard;
                }
            } else if (randomCard == 7) {
                // Custom rule, only while fewer than four have been added
                if (!(customRules.size() >= 4)) {
                    pinCard = randomCard;
                }
            } else if (randomCard >= 22 && randomCard <= 61) {
                // Not allowed again while it is among the recently drawn cards
                if (!recentCards.contains(randomCard)) {
                    // Example: if card 30 is drawn and is not among the last 19 accepted plain
                    // cards, it is recorded at the front and used. If it is there, the loop draws
                    // again.
                    addRecentCard(randomCard);
                    pinCard = randomCard;
                }
            } else if (randomCard >= 10 && randomCard <= 21) {
                // Player pins, only if the current player does not hold it yet.
                // Pins 13, 14, 17 and 19 also reset their count.
                if (!players.get(currentPlayerIndex).getHistory().contains(randomCard)) {
                    players.get(currentPlayerIndex).getHistory().add(randomCard);
                    // For the countdown pins, the reset sets the counter that showCurrentPlayer
                    // decrements on each later turn of this player.
                    if (randomCard == 13) {
                        players.get(currentPlayerIndex).resetDumbCount();
                        pinCard = randomCard;
                    } else if (randomCard == 14) {
                        players.get(currentPlayerIndex).resetFriendCount();
                        pinCard = randomCard;
                    } else if (randomCard == 17) {
                        players.get(currentPlayerIndex).resetRobotCount();
                        pinCard = randomCard;
                    } else if (randomCard == 19) {
                        players.get(currentPlayerIndex).resetHyenaCount();
                        pinCard = randomCard;
                    } else {
                        pinCard = randomCard;
                    }
                }
            }
        } while (pinCard == 0);

        // Colors of the title and the rule box
        if (pinCard >= 22 && pinCard <= 61) {
            // Plain cards
            ruleCardColor = getResources().getColor(R.color.master_grey_title);
            backgroundColor = getResources().getColor(R.color.master_grey_card);
        } else if (pinCard >= 1 && pinCard <= 7) {
            // General pins
            switch (pinCard) {
                case 1:
                        ruleCardColor = getResources().getColor(R.color.master_general_blue_title);
                        backgroundColor = getResources().getColor(R.color.master_general_blue_card);
                        // For general cards 1 to 6, the matching pin view in the layout is
                        // revealed so it stays visible for the rest of the game. Card 7 reveals
                        // the custom-rule input instead, so pin stays null.
                        pin = findViewById(R.id.pintTheVerb);
                    break;
                case 2:
                    ruleCardColor = getResources().getColor(R.color.master_general_green_title);
                    backgroundColor = getResources().getColor(R.color.master_general_green_card);
                    pin = findViewById(R.id.pinNoPoint);
                    break;
                case 3:
                    ruleCardColor = getResources().getColor(R.color.master_general_red_title);
                    backgroundColor = getResources().getColor(R.color.master_general_red_card);
                    pin = findViewById(R.id.pinPolite);
                    break;
                case 4:
                    ruleCardColor = getResources().getColor(R.color.master_general_orange_title);
                    backgroundColor = getResources().getColor(R.color.master_general_orange_card);
                    pin = findViewById(R.id.pinName);
                    break;
                case 5:
                    ruleCardColor = getResources().getColor(R.color.master_general_cyan_title);
                    backgroundColor = getResources().getColor(R.color.master_general_cyan_card);
                    pin = findViewById(R.id.pinLeftHanded);
                    break;
                case 6:
                    ruleCardColor = getResources().getColor(R.color.master_general_fuchsia_title);
                    backgroundColor = getResources().getColor(R.color.master_general_fuchsia_card);
                    pin = findViewById(R.id.pinShutUpBitch);
                    break;
                case 7:
                    ruleCardColor = getResources().getColor(R.color.master_general_wine_title);
                    backgroundColor = getResources().getColor(R.color.master_general_wine_card);
                    // Showing this field is what makes onClickNextPlayer require a rule before the
                    // turn can move on.
                    customRuleEditText.setVisibility(View.VISIBLE);
                    break;
            }
            if (pin != null) {
                pin.setVisibility(View.VISIBLE);
            }
        } else {
            // Player pins
            ruleCardColor = getResources().getColor(R.color.master_violet_title);
            backgroundColor = getResources().getColor(R.color.master_violet_card);
        }

        // The title gets the card color, the rule box the background color
        ruleTitleView.setBackgroundColor(ruleCardColor);
        ruleBoxLayout.setBackgroundColor(backgroundColor);

        // Text is looked up by card number. Example: card 23 reads strings master_23_title and
        // master_23_description. Every card number the loop can accept therefore needs both
        // strings defined.
        int titleId = getResources().getIdentifier(String.format("master_%s_title", String.valueOf(pinCard)), "string", getPackageName());
        ruleTitleView.setText(titleId);

        int descriptionId = getResources().getIdentifier(String.format("master_%s_description", String.valueOf(pinCard)), "string", getPackageName());
        ruleDescriptionView.setText(descriptionId);
    }

    /**
     * Ends the activity; the game state is not stored anywhere, so it is lost.
     */
    public void onClickBackArrow(View v) {
        finish();
    }

    /**
     * A visible custom-rule field blocks the turn until a non-blank rule is entered. A blank entry
     * only shows a toast and the same player stays.
     */
    public void onClickNextPlayer(View v) {
        if(customRuleEditText.getVisibility() == View.VISIBLE) {
            Editable editing = customRuleEditText.getText();
            if(editing != null) {
                final String rule = editing.toString().trim();
                if (!rule.isEmpty()) {
                    // After adding, the list size picks the badge. Example: the first rule gives
                    // size 1, so view pinExtra1 is revealed. Card 7 is drawn only while fewer than
                    // four rules exist, so at most pinExtra1 to pinExtra4 are used.
                    customRules.add(rule);
                    int res = getResources().getIdentifier(String.format("pinExtra%s", String.valueOf(customRules.size())), "id", getPackageName());
                    ImageView custom = (ImageView) findViewById(res);
                    custom.setVisibility(View.VISIBLE);
                    // The field is hidden and emptied before advanceTurn, so the next draw starts
                    // from the hidden state and only a new card 7 shows it again.
                    customRuleEditText.setVisibility(View.GONE);
                    customRuleEditText.setText(null);
                    hideKeyboard();
                    // The listener captures this rule's text, so each badge shows its own rule.
                    custom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InfoDialogs.showCustomInfo(masterGame.this, masterGame.this.getString(R.string.master_7_title), rule);
                        }
                    });
                    advanceTurn();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.master_no_custom_rule), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplication(), getString(R.string.master_no_custom_rule), Toast.LENGTH_SHORT).show();
            }
        } else {
            advanceTurn();
        }
    }

    /**
     * Each general-pin handler opens the dialog whose number matches that pin's card. Here the
     * left-handed pin is card 5, and likewise the-verb is 1, no-point 2, polite 3, name 4 and
     * shut-up 6.
     */
    public void onClickShowLeftHandedInfo(View v) {
        InfoDialogs.showMaster5(this);
    }

    /**
     * Opens the general game info dialog rather than a pin-specific one.
     */
    public void onClickShowMasterInfo(View v) {
        InfoDialogs.showMaster(this);
    }

    public void onClickShowNameInfo(View v) {
        InfoDialogs.showMaster4(this);
    }

    public void onClickShowNoPointInfo(View v) {
        InfoDialogs.showMaster2(this);
    }

    public void onClickShowPoliteInfo(View v) {
        InfoDialogs.showMaster3(this);
    }

    public void onClickShowShutUpBitchInfo(View v) {
        InfoDialogs.showMaster6(this);
    }

    public void onClickShowTheVerbInfo(View v) {
        InfoDialogs.showMaster1(this);
    }

    /**
     * Tapped from the instructions shown on the first launch; later launches call startGame
     * directly from onCreate.
     */
    public void onClickStartGame(View v) {
        startGame();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);

        analytics = FirebaseAnalytics.getInstance(this);
        setupAds();

        Typeface headerTypeface = Typeface.createFromAsset(getAssets(), "fonts/Lobster.otf");
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Bariol_Regular.otf");

        gameLayout = (ScrollView) findViewById(R.id.gameLayout);
        instructionsLayout = (RelativeLayout) findViewById(R.id.instructionsLayout);
        // Both panels start hidden; the first-play check below decides which one appears.
        gameLayout.setVisibility(View.GONE);
        instructionsLayout.setVisibility(View.GONE);

        TextView title = (TextView) findViewById(R.id.masterTitle);
        title.setTypeface(headerTypeface);
        playerNameView = (TextView) findViewById(R.id.playerName);
        playerNameView.setTypeface(regularTypeface);
        TextView turnTitle = (TextView) findViewById(R.id.playerTurnTitle);
        turnTitle.setTypeface(regularTypeface);
        ruleBoxLayout = (RelativeLayout) findViewById(R.id.ruleBoxLayout);
        Button okButton = (Button) findViewById(R.id.okButton);
        ruleTitleView = (TextView) findViewById(R.id.ruleTitle);
        ruleDescriptionView = (TextView) findViewById(R.id.ruleDescription);
        ruleTitleView.setTypeface(regularTypeface);
        ruleDescriptionView.setTypeface(regularTypeface);
        okButton.setTypeface(regularTypeface);
        customRuleEditText = (EditText) findViewById(R.id.customRuleEditText);
        // The keyboard's send action ends the turn like the next button. Returning true only for
        // send leaves other editor actions to the default handling.
        customRuleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    hideKeyboard();
                    onClickNextPlayer(v);
                    handled = true;
                }
                return handled;
            }
        });
        noCardsView = (TextView) findViewById(R.id.noCardsYet);
        noCardsView.setTypeface(regularTypeface);
        firstRow = (LinearLayout) findViewById(R.id.firstRow);
        secondRow = (LinearLayout) findViewById(R.id.secondRow);
        thirdRow = (LinearLayout) findViewById(R.id.thirdRow);
        fourthRow = (LinearLayout) findViewById(R.id.fourthRow);

        // The flag is keyed by the activity's class name and cleared right after the first
        // display, so the instructions appear only once and later launches start the game straight
        // away.
        boolean firstPlay = FirstPlaysPrefs.readBoolean(this, getLocalClassName(), true);
        if (firstPlay) {
            TextView disclaimer = (TextView) findViewById(R.id.instructionsLabel);
            disclaimer.setTypeface(regularTypeface);
            instructionsLayout.setVisibility(View.VISIBLE);
            FirstPlaysPrefs.writeBoolean(this, getLocalClassName(), false);
        } else {
            startGame();
        }
    }

    /**
     * These overrides only call the base class. No game state is saved or restored, so it lives
     * only in this instance's fields.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
