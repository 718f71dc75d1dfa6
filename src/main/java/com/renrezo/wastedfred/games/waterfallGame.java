/*
 * Runs a spin-the-wheel party game. On the very first play it shows instructions; otherwise it
 * starts at once by loading the selected participants and showing whose turn it is. Dragging a
 * finger rotates a shared roulette matrix by the change in the finger's angle around the wheel. A
 * fling posts a SpinRunnable that slows down step by step, then maps the total rotation to one of
 * twelve 30-degree sectors and opens that sector's rule dialog. Dismissing the dialog moves the
 * turn to the next player and re-enables spinning; spinEnabled blocks touches from the fling until
 * that dismissal.
 */
package com.renrezo.wastedfred.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.renrezo.wastedfred.utils.model.Player;
import com.renrezo.wastedfred.utils.dialogs.InfoDialogs;
import com.renrezo.wastedfred.utils.dialogs.rules.CustomRuleDialog;
import com.renrezo.wastedfred.utils.dialogs.rules.FilmsRuleDialog;
import com.renrezo.wastedfred.utils.dialogs.rules.OthersRuleDialog;
import com.renrezo.wastedfred.utils.dialogs.rules.RulesInfoDialog;
import com.renrezo.wastedfred.utils.dialogs.rules.SimpleRuleDialog;
import com.renrezo.wastedfred.utils.dialogs.rules.TongueTwisterDialog;
import com.renrezo.wastedfred.utils.database.ParticipantDaoFactory;

import java.util.ArrayList;
import java.util.List;

public class waterfallGame extends Activity {

    List<Player> participants = null;

    SimpleRuleDialog numberDialog = null;
    FilmsRuleDialog filmsDialog = null;
    OthersRuleDialog othersDialog = null;
    CustomRuleDialog customRuleDialog = null;
    private ImageView rouletteView;
    /**
     * Static, so the decoded wheel image and its matrix outlive this activity instance; startGame
     * decodes the bitmap only once and resets the matrix each time.
     */
    private static Bitmap rouletteBitmap;
    private static Matrix rouletteMatrix; // Properties of the matrix used to rotate the canvas
    private int rouletteWidth;
    private int rouletteHeight;
    /**
     * Accumulated rotation in degrees, never wrapped; positive values are clockwise on screen, and
     * SpinRunnable reduces it modulo 360 only when a spin ends.
     */
    private double rotation = 0;
    /**
     * Indexed directly by quadrant() results 1 to 4, so slot 0 is unused; cleared on each
     * ACTION_DOWN and read by FlingListener to tell which way a 2-to-4 fling went round.
     */
    private boolean[] sectorsTouched;
    /**
     * Stays null until the first nextPlayer call; after that it is an index into participants.
     */
    private Integer currentIndex = null;
    private TextView playerName;
    /**
     * The dialog that a tap on the wheel re-opens; the films and custom-rule dialogs set it to
     * null, so a tap never re-opens those.
     */
    Dialog currentDialog;
    private GestureDetector gestureDetector;
    private boolean spinEnabled = true;
    TongueTwisterDialog tongueTwisterDialog = null;
    ArrayList<String> ruleHistory = new ArrayList<>();
    ImageView customRuleIcon;

    private RelativeLayout gameLayout;
    private RelativeLayout instructionsLayout;
    private FirebaseAnalytics analytics;


    private void rotate(float degrees) {
        // The pivot's x is the view's centre because the bitmap was translated to centre it
        // horizontally, while y stays at the bitmap's own middle because no vertical translation
        // is applied.
        waterfallGame.rouletteMatrix.postRotate(degrees, rouletteWidth / 2, rouletteBitmap.getHeight() / 2);
        rotation += degrees;
        rouletteView.setImageMatrix(waterfallGame.rouletteMatrix);
    }

    private void showNumberDialog(int i) {
        numberDialog = new SimpleRuleDialog(this, i);
        numberDialog.setOnDismissListener(new DialogDismissListener());
        numberDialog.show();
        currentDialog = numberDialog;
    }

    /**
     * Uses math orientation with y pointing up; zero x counts as the right half and zero y as the
     * upper half.
     */
    private static int quadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return  y >= 0 ? 2 : 3;
        }
    }

    private void showOthersDialog(int ruleType) {
        othersDialog = new OthersRuleDialog(this, ruleType, pickRandomParticipant());
        othersDialog.setOnDismissListener(new DialogDismissListener());
        othersDialog.show();
        currentDialog = othersDialog;
    }

    /**
     * Returns the counterclockwise angle in degrees, from 0 to under 360, of a touch measured from
     * the view centre, with screen y flipped so up is positive. For a 400x400 view: (300,100)
     * gives 45, (100,100) gives 135, (100,300) gives 180 - (-45) = 225, and (300,300) gives -45 +
     * 360 = 315.
     */
    private double angleOf(double x, double y) {
        x -= (rouletteWidth / 2d);
        y = rouletteHeight - y - (rouletteHeight / 2d);
        double result;
        switch(quadrant(x, y)) {
            case 1:
                result = Math.asin(y/ Math.hypot(x, y)) * 180 / Math.PI;
                break;
            case 2:
            case 3:
                result = 180 - (Math.asin(y/ Math.hypot(x,y)) * 180 / Math.PI);
                break;
            case 4: // (Quadrant IV: x > 0, y < 0)
                result = (Math.asin(y/ Math.hypot(x,y)) * 180 / Math.PI) + 360; // Angle always between 270 and 360
                break;
            default:
                result = 0;
        }
        return result;
    }

    private class TouchListener implements View.OnTouchListener {

        private double downX;
        private double downY;
        private double previousAngle;

        public boolean onTouch(View v, MotionEvent event) {
            if (spinEnabled) {
                switch(event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Save the metrics when the screen is touched down
                        downX = event.getX();
                        downY = event.getY();

                        //Reset the visited sectors
                        for (int i = 0; i < sectorsTouched.length; i++)
                            sectorsTouched[i] = false;
                        previousAngle = angleOf(event.getX(), event.getY());
                        break;

                    case MotionEvent.ACTION_MOVE:
                        double currentAngle = angleOf(event.getX(), event.getY());
                        // angleOf grows counterclockwise while a positive matrix rotation turns
                        // clockwise, so subtracting in this order makes the wheel follow the
                        // finger; moving from 45 to 40 degrees rotates by +5, clockwise.
                        rotate((float) (previousAngle - currentAngle));
                        previousAngle = currentAngle;
                        break;

                    case MotionEvent.ACTION_UP:
                        double endX = event.getX();
                        double endY = event.getY();
                        double deltaX = Math.abs(endX - downX);
                        double deltaY = Math.abs(endY - downY);
                        // A release within 5 pixels of the press on both axes counts as a tap,
                        // which re-shows the last rule dialog.
                        final double TRIGGER_DISTANCE = 5;
                        // If the figure is a touch (and not a fling), display the dialog again
                        if (deltaX < TRIGGER_DISTANCE && deltaY < TRIGGER_DISTANCE) {

                            resumeDialog();
                        }
                        break;
                }
                // Set the visited quadrant to true
                sectorsTouched[quadrant(event.getX() - (rouletteWidth / 2), rouletteHeight - event.getY() - (rouletteHeight / 2))] = true;

                // The detector gets the same events, so onFling fires after ACTION_UP.
                gestureDetector.onTouchEvent(event);

            }
            return true;
        }
    }

    private class FlingListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // See whether start and end points are in the same quadrant
            if (spinEnabled) {
                int quadrant1 = quadrant(e1.getX() - (rouletteWidth / 2), rouletteHeight - e1.getY() - (rouletteHeight / 2));
                int quadrant2 = quadrant(e2.getX() - (rouletteWidth / 2), rouletteHeight - e2.getY() - (rouletteHeight / 2));

                float velocity;
                // velocityX + velocityY serves as one signed speed, and for the listed quadrant
                // pairs its sign is flipped so a positive result always means clockwise. Example:
                // a pure upward fling inside quadrant 3 has velocityY < 0 and its angle falls from
                // 225 toward 180; negating gives a positive speed, so rotate() turns the wheel
                // clockwise. For 2-to-4 flings, sectorsTouched[3] shows the path went through the
                // lower-left.
                if (quadrant1 == 2 && quadrant2 == 2 && Math.abs(velocityX) < Math.abs(velocityY)
                        || quadrant1 == 3 && quadrant2 == 3
                        || quadrant1 == 1 && quadrant2 == 3
                        || quadrant1 == 4 && quadrant2 == 4 && Math.abs(velocityX) > Math.abs(velocityY)
                        || quadrant1 == 2 && quadrant2 == 3
                        || quadrant1 == 3 && quadrant2 == 2
                        || quadrant1 == 3 && quadrant2 == 4
                        || quadrant1 == 4 && quadrant2 == 3
                        || quadrant1 == 2 && quadrant2 == 4 && sectorsTouched[3]
                        || quadrant1 == 4 && quadrant2 == 2 && sectorsTouched[3]){

                    velocity = -1 * (velocityX + velocityY);
                } else {
                    velocity = velocityX + velocityY;
                }
                // Posting puts each spin step on the UI thread's queue, and clearing spinEnabled
                // ignores touches until a rule dialog is dismissed.
                rouletteView.post(new SpinRunnable(velocity));
                spinEnabled = false;
            }
            return true;
        }
    }

    // The spinner itself
    private class SpinRunnable implements Runnable {

        private float velocity;

        public SpinRunnable(float velocity) {
            this.velocity = velocity;
        }

        public void run() {
            // Each frame rotates by velocity/75 degrees and divides velocity by 1.0666 until its
            // size is 5 or less. A 3000 px/s fling starts at 40 degrees per step, lasts about 100
            // steps and turns about 640 degrees in all.
            if (Math.abs(velocity) > 5) {
                rotate(velocity / 75);
                velocity /= 1.0666F;
                rouletteView.post(this);
            } else {
                double sector;
                // Maps the rotation to 0..360. A positive rotation is taken modulo 360, so 100
                // gives 100. Zero or a negative rotation gives 360 minus its size modulo 360, so
                // -100 gives 260 and 0 gives 360.
                if(rotation > 0) {
                    sector = Math.abs(rotation)%360;
                } else {
                    sector = 360 - (Math.abs(rotation)%360);
                }
                // Sectors are 30 degrees wide and centred on multiples of 30, with bounds at 15,
                // 45, ..., 345; together they cover 0 through 360, and where two ranges share a
                // bound the first branch wins. A value of 100 opens Others rule 4, 260 opens the
                // tongue twister, and 360 opens Number 1.
                if((sector >= (360 - (30/2))) || (sector <= (30/2))) {//Number 1
                    showNumberDialog(1);
                } else if (sector >= (30/2) && sector <= (90/2)) {//Number 2
                    showOthersDialog(2);
                } else if (sector >= (90/2) && sector <= (150/2)) {//Number 3
                    showNumberDialog(3);
                } else if (sector >= (150/2) && sector <= (210/2)) {//Number 4
                    showOthersDialog(4);
                } else if (sector >= (210/2) && sector <= (270/2)) {//Number 5
                    showNumberDialog(5);
                } else if (sector >= (270/2) && sector <= (330/2)) {//Films
                    showFilmsDialog();
                } else if (sector >= (330/2) && sector <= (390/2)) {//Number 7
                    showNumberDialog(7);
                } else if (sector >= (390/2) && sector <= (450/2)) {//Custom Rule
                    showCustomRuleDialog();
                } else if (sector >= (450/2) && sector <= (510/2)) {//Number 9
                    showNumberDialog(9);
                } else if (sector >= (510/2) && sector <= (570/2)) {//Tongue twister
                    showTongueTwisterDialog();
                } else if (sector >= (570/2) && sector <= (630/2)) {//Number 11
                    showNumberDialog(11);
                } else if (sector >= (630/2) && sector <= (690/2)) {//Number 12
                    showNumberDialog(12);
                }
            }
        }
    }

    /**
     * Draws random indices until one differs from the current player's index, so the chosen player
     * is never the one whose turn it is. The comparison unboxes currentIndex, so it relies on
     * nextPlayer having run, which startGame does before any spin.
     */
    private Player pickRandomParticipant() {

        Player randomParticipant = null;
        int random;
        do {

            random = AppSharer.randomInt(0, participants.size() - 1);
            if(random != currentIndex) {
                randomParticipant = participants.get(random);
            }

        } while (randomParticipant == null);

        return randomParticipant;
    }

    private void nextPlayer() {

        // The first call picks index 0; later calls wrap modulo the list size, so three players go
        // 0, 1, 2, 0.
        if(currentIndex == null) {
            currentIndex = 0;
        } else {
            currentIndex ++;
            currentIndex = currentIndex % participants.size();
        }

        Player nextPlayer = participants.get(currentIndex);

         // Set the participants avatar
        ImageView avatar = (ImageView) findViewById(R.id.playerAvatar);
        Bitmap avatarBitmap = nextPlayer.getAvatar();
        if (avatarBitmap != null) {
            avatar.setImageBitmap(avatarBitmap);
        } else {
            // Players without an avatar bitmap get the default participant drawable.
            avatar.setImageDrawable(getResources().getDrawable(R.drawable.participant));
        }

        // Set the participants name
        playerName.setText(nextPlayer.getName());
    }

    private void showFilmsDialog() {
        filmsDialog = new FilmsRuleDialog(this);
        filmsDialog.setOnDismissListener(new DialogDismissListener());
        filmsDialog.show();
        // Set to null, so a tap after this dialog closes does not re-open it.
        currentDialog = null;
    }

    private void showTongueTwisterDialog() {
        tongueTwisterDialog = new TongueTwisterDialog(this);
        tongueTwisterDialog.setOnDismissListener(new DialogDismissListener());
        tongueTwisterDialog.show();
        currentDialog = tongueTwisterDialog;

    }

    private void showCustomRuleDialog() {
        customRuleDialog = new CustomRuleDialog(this);
        // This dialog gets its own listener because dismissing it must also record the rule the
        // user entered.
        customRuleDialog.setOnDismissListener(new CustomRuleDismissListener());
        customRuleDialog.show();
        currentDialog = null;
    }

    private class DialogDismissListener implements DialogInterface.OnDismissListener {

        public void onDismiss(DialogInterface dialog) {
            nextPlayer();
            spinEnabled = true;
        }
    }

    private class CustomRuleDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            nextPlayer();
            // Each custom rule is added to the history that RulesInfoDialog lists, and the info
            // icon becomes visible from the first one onward.
            ruleHistory.add(customRuleDialog.getCustomRule());
            if(customRuleIcon.getVisibility() == View.GONE) {
                customRuleIcon.setVisibility(View.VISIBLE);
            }
            spinEnabled = true;
        }
    }

    /**
     * A tap is only handled while spinEnabled is true, which means the original dialog was already
     * dismissed and the turn already advanced. Removing the listener first stops a second
     * dismissal from advancing the turn again.
     */
    public void resumeDialog() {
        if(currentDialog != null) {
            currentDialog.setOnDismissListener(null);
            currentDialog.show();
        }
    }

    public void onCLickCustomRuleInfo(View view) {
        RulesInfoDialog infoDialog = new RulesInfoDialog(this, ruleHistory);
        infoDialog.show();
    }

    public void onClickBackArrow(View view) {
            finish();
    }

    public void onClickShowWaterfallInfo(View view) {
        InfoDialogs.showWaterfall(this);
    }

    public void onClickStartGame(View view) {
        startGame();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterfall);

        // Both layouts start hidden until the first-play check below chooses which one to show.
        analytics = FirebaseAnalytics.getInstance(this);

        setupAds();

        gameLayout = (RelativeLayout) findViewById(R.id.gameLayout);
        instructionsLayout = (RelativeLayout) findViewById(R.id.instructionsLayout);
        gameLayout.setVisibility(View.GONE);
        instructionsLayout.setVisibility(View.GONE);

        final Typeface logoFont = Typeface.createFromAsset(this.getAssets(), "fonts/Lobster.otf");
        Typeface mainFont = Typeface.createFromAsset(this.getAssets(), "fonts/Bariol_Regular.otf");



        ((TextView)findViewById(R.id.waterfallTitle)).setTypeface(logoFont);

        playerName = (TextView) findViewById(R.id.playerName);
        playerName.setTypeface(mainFont);

        customRuleIcon = (ImageView) findViewById(R.id.customRuleIcon);

        ((TextView)findViewById(R.id.playerTurnTitle)).setTypeface(mainFont);
        ((TextView)findViewById(R.id.dragRouletteTitle)).setTypeface(mainFont);
        ((TextView)findViewById(R.id.instructionsLabel)).setTypeface(mainFont);
        ((TextView)findViewById(R.id.playerTurnTitle)).setTypeface(mainFont);
        ((TextView)findViewById(R.id.dragRouletteTitle)).setTypeface(mainFont);

        // If its the first time ever the game is played, show instructions. Start game otherwise
        if(FirstPlaysPrefs.readBoolean(this, getLocalClassName(), true)) {
            ((TextView)findViewById(R.id.instructionsLabel)).setTypeface(mainFont);
            instructionsLayout.setVisibility(View.VISIBLE);

            FirstPlaysPrefs.writeBoolean(this, getLocalClassName(), false);

        } else {
            startGame();
        }
    }

    private void startGame() {

        gameLayout.setVisibility(View.VISIBLE);
        instructionsLayout.setVisibility(View.GONE);

        Bundle params = new Bundle();
        params.putString("game", "waterfall");
        analytics.logEvent("start_Game", params);

        // Five slots, so quadrant numbers 1 to 4 can index the array directly.
        sectorsTouched = new boolean[]{false, false, false, false, false};
        if(rouletteBitmap == null) {
            rouletteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.roulette);
        }
        if(rouletteMatrix == null) { // If matrix hasn't been created yet
            rouletteMatrix = new Matrix();
        } else { // If a matrix has already been created for this view
            // A reused static matrix still holds the previous game's rotation and translation, so
            // it is reset before the layout listener translates it again.
            rouletteMatrix.reset(); // Reset to default
        }
        gestureDetector = new GestureDetector(this, new FlingListener());

        rouletteView = (ImageView) findViewById(R.id.roulette);
        rouletteView.setOnTouchListener(new TouchListener());

        // After the view is created, get its height
        ViewTreeObserver observer = rouletteView.getViewTreeObserver();
        if(observer != null) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                public void onGlobalLayout() {
                    // If this is the first time the spinner is loaded, center the image
                    if(rouletteHeight == 0 || rouletteWidth == 0) {
                        rouletteHeight = rouletteView.getHeight();
                        rouletteWidth = rouletteView.getWidth();

                        float translateAmount = (rouletteWidth / 2) - (rouletteBitmap.getWidth() / 2);
                        rouletteMatrix.postTranslate(translateAmount, 0);

                        rouletteView.setImageBitmap(rouletteBitmap);
                        rouletteView.setImageMatrix(rouletteMatrix);
                    }
                }
            });
        }

        // Participants must be loaded before nextPlayer, which indexes into this list.
        participants = ParticipantDaoFactory.getDao(this).getSelected();

        nextPlayer();
    }

    private void setupAds() {
        final AdView adView = (AdView) findViewById(R.id.adViewWaterfall);
        // The request registers one device id as a test device; the ad view is shown only after an
        // ad has loaded.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        adView.setAdListener(new AdListener(){

            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Dismisses every rule dialog created so far, stopping the films timer first. A dialog
        // still showing here fires its dismiss listener, which advances the turn and re-enables
        // spinning.
        super.onStop();
        if(numberDialog != null) {
            numberDialog.dismiss();
        }
        if(filmsDialog != null) {
            filmsDialog.stopTimer();
            filmsDialog.dismiss();
        }
        if(customRuleDialog != null){
            customRuleDialog.dismiss();
        }
        if(tongueTwisterDialog != null){
            tongueTwisterDialog.dismiss();
        }
        if(othersDialog != null) {
            othersDialog.dismiss();
        }
    }

}
