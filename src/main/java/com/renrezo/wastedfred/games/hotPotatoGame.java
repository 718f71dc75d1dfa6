package com.renrezo.wastedfred.games;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrezo.wastedfred.R;
import com.renrezo.wastedfred.utils.AppSharer;
import com.renrezo.wastedfred.utils.FirstPlaysPrefs;
import com.renrezo.wastedfred.utils.VibrationHelper;
import com.renrezo.wastedfred.utils.dialogs.InfoDialogs;
import com.renrezo.wastedfred.utils.tasks.RepeatingTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Hot potato: a 3 s countdown, then a random subject and a one-shot potato animation. After a
 * random timeout of 15 to 60 s the game ends with a sound and a vibration.
 */
public class hotPotatoGame extends Activity {
    // Animation of the potato
    AnimationDrawable potatoAnimation;

    // Sounds
    HashMap<Integer, Integer> soundIds;
    /**
     * Static, so one pool is shared by all instances. soundIds maps the keys below to the IDs
     * returned by soundPool.load.
     */
    private static SoundPool soundPool;
    // Maps the keys below to the stream IDs returned by soundPool.play, which stop and pause take.
    private HashMap<Integer, Integer> streamIds = new HashMap<>(3);
    private FirebaseAnalytics analytics;

    // SoundKeys
    private final int gameOverSoundKey = 1;
    private final int ticTacSoundKey = 2;
    private final int countdownSoundKey = 3;

    // Countdown until game creation
    private int countdownValue = 0;
    private CountDownTimer countdownTimer;

    private ImageView potatoImage;

    // Main views
    private RelativeLayout gameLayout = null;
    private RelativeLayout startLayout = null;
    private RelativeLayout finishLayout = null;

    // The layout containing the instructions
    private RelativeLayout instructionsLayout = null;

    // The buttons to start the game
    private Button startButton = null;

    // The text views used to show the counter and the subject
    private TextView counterText = null;
    private TextView subjectText = null;

    // The callback to call to finish the potato game
    private Handler handler = new Handler();
    private RepeatingTask timeoutCallback = null;

    /**
     * Stops the sound with the given key
     *
     * @param soundKey: Key of the sound
     */
    private void stopSound(int soundKey) {
        Integer streamId = streamIds.get(soundKey);
        if (soundPool != null && streamId != null) {
            soundPool.stop(streamId);
            soundPool.pause(streamId);
        }
    }

    /**
     * Plays the sound with the given key
     *
     * @param soundKey: Key of the sound to play
     * @param volume: Value to set
     * @param repeat: Number of times to repeat
     */
    private void playSound(int soundKey, int volume, int repeat) {
        if (soundPool != null && soundIds != null) {
            streamIds.put(soundKey, soundPool.play(soundIds.get(soundKey), volume, volume, 1, repeat, 1f));
        }
    }

    /**
     * Loads the banner ad and shows it once it is loaded.
     */
    private void setupAds() {
        AdView adView = (AdView) findViewById(R.id.adViewPotato);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Loads the sounds in the sound pool
     */
    private void loadSounds() {
        // releaseSounds clears soundIds but leaves soundPool set, so an empty map is what triggers
        // the rebuild after a stop.
        if((soundPool == null) || (soundIds == null) || (soundIds.isEmpty())) {
            // At most one stream plays at a time, so starting one sound can cut off another.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
            soundIds = new HashMap<>(3);
            soundIds.put(countdownSoundKey, soundPool.load(this, R.raw.countdown, 1));
            soundIds.put(gameOverSoundKey, soundPool.load(this, R.raw.game_over, 1));
            soundIds.put(ticTacSoundKey, soundPool.load(this, R.raw.tic_tac, 1));
        }
    }

    /**
     * Releases the sounds from memory
     */
    private void releaseSounds() {
        if(soundPool != null && soundIds != null) {
            for(Map.Entry<Integer, Integer> soundEntry : streamIds.entrySet()) {
                soundPool.pause(soundEntry.getValue());
                soundPool.stop(soundEntry.getValue());
            }

            // The map must be left empty so that loadSounds rebuilds the pool on restart.
            soundIds.clear();
            soundPool.release();
        }
    }

    /**
     * Ends the game
     */
    private void endGame(){
        showFinishScreen();
        // The ticking is stopped before the game-over sound is played.
        stopSound(ticTacSoundKey);
        playSound(gameOverSoundKey, 1, 0);
        VibrationHelper.vibrate(getApplicationContext());
    }

    /**
     * Shows the finish screen
     */
    private void showFinishScreen(){
        startLayout.setVisibility(View.INVISIBLE);
        instructionsLayout.setVisibility(View.INVISIBLE);
        finishLayout.setVisibility(View.VISIBLE);
        gameLayout.setVisibility(View.INVISIBLE);

        // Clearing the image drops the finished animation; a new one is built every round.
        setPotatoImage(null);
        startButton.setEnabled(true);
    }

    /**
     * Starts the game
     */
    private void startGame() {
        finishLayout.setVisibility(View.INVISIBLE);
        startLayout.setVisibility(View.VISIBLE);

        Bundle params = new Bundle();
        params.putString("game", "potato");
        analytics.logEvent("start_Game", params);

        // Hide the instructions view
        instructionsLayout.setVisibility(View.INVISIBLE);
        // Hide the start button
        startButton.setVisibility(View.INVISIBLE);
        // Show the counter text
        counterText.setVisibility(View.VISIBLE);
        // Play the Countdown sound
        playSound(countdownSoundKey, 1, 0);
        // Restart the countdown value
        countdownValue = 3;
        // launch the countdown
        countdownTimer = new CountDownTimer(3000, 900) {
            public void onFinish() {
                startLayout.setVisibility(View.INVISIBLE);
                gameLayout.setVisibility(View.VISIBLE);

                showRandomSubject();
                // Random round length in ms, used both for the animation frames and for the
                // timeout.
                int roundMillis = AppSharer.randomInt(15000, 60000);

                potatoAnimation = new AnimationDrawable();
                // Each frame lasts half as long as the one before. For 40000 ms the frames last
                // 20000, 10000, 5000 and 2500 ms, 37500 ms in all, so the timeout fires while the
                // last frame is showing.
                potatoAnimation.addFrame(getResources().getDrawable(R.drawable.potato_1), roundMillis/2);
                potatoAnimation.addFrame(getResources().getDrawable(R.drawable.potato_2), (roundMillis/2)/2);
                potatoAnimation.addFrame(getResources().getDrawable(R.drawable.potato_3), ((roundMillis/2)/2)/2);
                potatoAnimation.addFrame(getResources().getDrawable(R.drawable.potato_4), (((roundMillis/2)/2)/2)/2);
                // One-shot, so the animation stays on the last frame instead of looping.
                potatoAnimation.setOneShot(true);
                setPotatoImage(potatoAnimation);

                timeoutCallback = new RepeatingTask() {
                    @Override
                    public void doWork() {
                        endGame();
                    }
                };

                // Posted to the view, so the animation starts only after the drawable is set and
                // the view has been laid out.
                potatoImage.post(new AnimationStarter());
                handler.postDelayed(timeoutCallback, roundMillis);

                // Stop the countdown sound
                stopSound(countdownSoundKey);
                // Play the ticking sound in a loop
                playSound(ticTacSoundKey, 1, -1);
            }

            public void onTick(long millisUntilFinished) {
                counterText.setText(String.valueOf(countdownValue));
                countdownValue--;
            }
        };
        countdownTimer.start();
    }

    /**
     * Shows a random subject in the subject text view
     */
    public void showRandomSubject() {
        String[] potatoTitles = getResources().getStringArray(R.array.potato_topics);
        // potato_topics must not be empty, because nextInt throws for a bound of 0.
        subjectText.setText(potatoTitles[new Random().nextInt(potatoTitles.length)]);
    }

    /**
     * Set the image drawable for the potato image. Null is allowed to
     * clean the drawable
     *
     * @param drawable: The drawable to set
     */
    public void setPotatoImage(Drawable drawable) {
        potatoImage.setImageDrawable(drawable);
    }

    public void onClickBackArrow(View view) {
        finish();
    }

    public void onClickShowPotatoInfo(View view) {
        InfoDialogs.showHotPotato(this);
    }

    public void onClickStartGame(View view) {
        startGame();
    }

    /**
     * Triggered when creating the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hot_potato);

        analytics = FirebaseAnalytics.getInstance(this);

        // Load the sounds
        loadSounds();
        setupAds();

        // Get game layouts
        gameLayout = (RelativeLayout) findViewById(R.id.gameLayout);
        startLayout = (RelativeLayout) findViewById(R.id.startLayout);
        finishLayout = (RelativeLayout) findViewById(R.id.finishGameLayout);
        instructionsLayout = (RelativeLayout) findViewById(R.id.instructionsLayout);
        // Hide game layers they will be used later
        gameLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.GONE);
        instructionsLayout.setVisibility(View.GONE);
        // Get the Hot potato image view
        potatoImage = (ImageView) findViewById(R.id.potato);

        // Load the custom fonts
        Typeface lobsterType = Typeface.createFromAsset(getAssets(), "fonts/Lobster.otf");
        Typeface bariolType = Typeface.createFromAsset(getAssets(), "fonts/Bariol_Regular.otf");

        // Set the button to start the countdown
        startButton = (Button) findViewById(R.id.startButton);
        startButton.setTypeface(bariolType);

        // Set fonts
        ((TextView) findViewById(R.id.hotPotatoTitle)).setTypeface(lobsterType);
        ((TextView) findViewById(R.id.subjectTitle)).setTypeface(bariolType);
        ((TextView) findViewById(R.id.potatoDescriptionText)).setTypeface(bariolType);
        ((TextView) findViewById(R.id.startAgainButton)).setTypeface(bariolType);
        ((TextView) findViewById(R.id.drinkText)).setTypeface(bariolType);
        // Set the main counter text view
        counterText = (TextView) findViewById(R.id.counterText);
        // Set the subject text view
        subjectText = (TextView) findViewById(R.id.subject);
        subjectText.setTypeface(bariolType);
        counterText.setTypeface(bariolType);

        // Check if this is the first time playing this game
        boolean first = FirstPlaysPrefs.readBoolean(this, this.getLocalClassName(), true);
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
     * Triggered when the activity restarts
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reload the sounds as they are released on stop
        loadSounds();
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
        super.onStop();

        // Both are null if the countdown never started.
        if(timeoutCallback != null) {
            timeoutCallback.stop();
        }

        if(countdownTimer != null) {
            countdownTimer.cancel();
        }

        // The sounds are released here and reloaded in onRestart. The finish screen is what the
        // player sees on return.
        releaseSounds();
        showFinishScreen();
    }

    /**
     * A class for starting the animation of the potato
     */
    class AnimationStarter implements Runnable {
        @Override
        public void run() {
            potatoAnimation.start();
        }
    }
}
