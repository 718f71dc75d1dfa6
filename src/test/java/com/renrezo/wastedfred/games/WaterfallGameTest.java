/*
 * Robolectric tests for the waterfall game, where a swipe across the top of a roulette image spins
 * it, and the length of the swipe picks the sector whose rule dialog opens. Closing a rule dialog
 * passes the turn from Ann to Bob, both inserted as selected players before each test. touch
 * builds a down, five moves and an up on the roulette, then idles the main looper. The tests cover
 * the instructions, reopening a plain rule with a tap, the drag direction, each sector's dialog
 * type, the 60-second films round, saved custom rules, info and back.
 */
package com.renrezo.wastedfred.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrezo.wastedfred.R;
import com.renrezo.wastedfred.utils.FirstPlaysPrefs;
import com.renrezo.wastedfred.utils.database.ParticipantDaoFactory;
import com.renrezo.wastedfred.utils.dialogs.rules.CustomRuleDialog;
import com.renrezo.wastedfred.utils.dialogs.rules.FilmsRuleDialog;
import com.renrezo.wastedfred.utils.dialogs.rules.OthersRuleDialog;
import com.renrezo.wastedfred.utils.dialogs.rules.SimpleRuleDialog;
import com.renrezo.wastedfred.utils.dialogs.rules.TongueTwisterDialog;
import com.renrezo.wastedfred.utils.model.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WaterfallGameTest {

    // Swipe lengths (px, left to right across the top of the roulette) and the sector each lands on.
    private static final int TO_CHALLENGE = 40;
    private static final int TO_FILMS = 60;
    private static final int TO_CUSTOM_RULE = 90;
    private static final int TO_TONGUE_TWISTER = 110;
    private static final int TO_PUNISHMENT = 135;

    /**
     * Shared with the participant store and the first-play prefs, which the activity reads at
     * launch.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private waterfallGame game;

    @Before
    public void addTwoSelectedPlayers() {
        for (String name : new String[]{"Ann", "Bob"}) {
            Player player = new Player();
            player.setName(name);
            player.setSelected(true);
            ParticipantDaoFactory.getDao(app).insertParticipant(player);
        }
    }

    private void launch() {
        game = Robolectric.buildActivity(waterfallGame.class).setup().get();
        // Runs the work posted during start-up before any test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void launchPastInstructions() {
        // Clearing the flag makes the launch skip the instructions.
        FirstPlaysPrefs.writeBoolean(app, "games.waterfallGame", false);
        launch();
    }

    /**
     * Moves are spaced at i·duration/6 ms with x at 10 + dx·i/5, so the finger reaches full length
     * at 5/6 of the duration and lifts there. For duration 120 and dx 40 the moves fall at 20, 40,
     * 60, 80 and 100 ms at x 18, 26, 34, 42 and 50, and the up comes at 120 ms at x 50.
     */
    private void touch(long duration, float dx) {
        View roulette = game.findViewById(R.id.roulette);
        long down = SystemClock.uptimeMillis();
        roulette.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 20, 0));
        for (int i = 1; i <= 5; i++) {
            roulette.dispatchTouchEvent(MotionEvent.obtain(down, down + i * duration / 6,
                    MotionEvent.ACTION_MOVE, 10 + dx * i / 5, 20, 0));
        }
        roulette.dispatchTouchEvent(MotionEvent.obtain(down, down + duration, MotionEvent.ACTION_UP, 10 + dx, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Always a 120 ms swipe, so the swipe length alone picks the sector. Returns the latest dialog
     * overall, which is an older one if the swipe opened none.
     */
    private Dialog spin(int swipe) {
        touch(120, swipe);
        return ShadowDialog.getLatestDialog();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the name from the activity's own window, not from a dialog.
     */
    private String playerOnTurn() {
        return text(game.getWindow().getDecorView(), R.id.playerName);
    }

    /**
     * Uses cancel rather than dismiss, and then idles so the work it posts runs before the turn is
     * checked.
     */
    private void close(Dialog dialog) {
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstPlayShowsInstructionsOnceThenStartShowsFirstPlayersTurn() {
        launch();
        assertEquals(View.VISIBLE, game.findViewById(R.id.instructionsLayout).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.gameLayout).getVisibility());
        assertFalse(FirstPlaysPrefs.readBoolean(app, "games.waterfallGame", true));

        ((ViewGroup) game.findViewById(R.id.instructionsLayout)).getChildAt(1).performClick();
        // The instructions layout's second child is clicked by position, not by id.
        assertEquals(View.GONE, game.findViewById(R.id.instructionsLayout).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.gameLayout).getVisibility());
        assertEquals("Ann", playerOnTurn());
    }

    @Test
    public void flingOpensPlainRuleClosingPassesTurnAndTapShowsItAgain() {
        launchPastInstructions();
        assertEquals("Ann", playerOnTurn());

        Dialog rule = spin(TO_PUNISHMENT);
        assertTrue(rule instanceof SimpleRuleDialog);
        assertEquals(app.getString(R.string.waterfall_punishment_title), text(rule.getWindow().getDecorView(), R.id.ruleTitle));
        close(rule);
        assertEquals("Bob", playerOnTurn());

        // A 50 ms touch with no movement reopens the same dialog instance and leaves the turn with
        // Bob.
        touch(50, 0);
        assertSame(rule, ShadowDialog.getLatestDialog());
        assertTrue(rule.isShowing());
        close(rule);
        assertEquals("Bob", playerOnTurn());
    }

    @Test
    public void dragAboveTheWheelsCentreTurnsItClockwiseWithTheFinger() {
        launchPastInstructions();
        ImageView roulette = game.findViewById(R.id.roulette);
        // Moves go right 20 px every 100 ms, six times, from x 100 to 220 at y 120.
        long down = SystemClock.uptimeMillis();
        // The wheel's centre is 150 px down; this drag goes left to right 30 px above it.
        roulette.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 120, 0));
        for (int i = 1; i <= 6; i++) {
            roulette.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, 100 + i * 20, 120, 0));
        }
        float[] values = new float[9];
        roulette.getImageMatrix().getValues(values);
        // For a pure rotation by θ, MSCALE_X is cos θ and MSKEW_Y is sin θ, so atan2 recovers θ in
        // degrees. With y growing downward, a positive θ is clockwise on screen.
        double turned = Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
        assertTrue("turned " + turned, turned > 90 && turned < 160);
    }

    @Test
    public void challengeAndTongueTwisterSectorsOpenTheirRules() {
        launchPastInstructions();
        Dialog challenge = spin(TO_CHALLENGE);
        assertTrue(challenge instanceof OthersRuleDialog);
        assertEquals(app.getString(R.string.waterfall_challenge_title), text(challenge.getWindow().getDecorView(), R.id.ruleTitle));
        // The challenge dialog names Bob while Ann is the one who spun.
        assertEquals("Bob", text(challenge.getWindow().getDecorView(), R.id.playerName));

        // A fresh activity with the same stored players, so the second spin again starts from Ann.
        launchPastInstructions();
        Dialog twister = spin(TO_TONGUE_TWISTER);
        assertTrue(twister instanceof TongueTwisterDialog);
        assertTrue(text(twister.getWindow().getDecorView(), R.id.tongueTwisted).length() > 0);
    }

    @Test
    public void filmsRoundCannotBeClosedUntilSixtySecondsPassThenVibrates() {
        launchPastInstructions();
        Dialog films = spin(TO_FILMS);
        assertTrue(films instanceof FilmsRuleDialog);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        // At 59 s the films dialog ignores back, is not cancelable and has not vibrated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        films.onBackPressed();
        assertTrue(films.isShowing());
        assertFalse(shadowOf(films).isCancelable());
        assertFalse(shadowOf(vibrator).isVibrating());

        // At 60 s the timer reads 0:00, and the dialog becomes cancelable and starts the vibrator.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0:00", text(films.getWindow().getDecorView(), R.id.ruleTimer));
        assertTrue(shadowOf(films).isCancelable());
        assertTrue(shadowOf(vibrator).isVibrating());
        films.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(films.isShowing());
        assertEquals("Bob", playerOnTurn());
    }

    @Test
    public void customRuleRefusesEmptyTextAndSavedRulesAreListedByTheIcon() {
        launchPastInstructions();
        View icon = game.findViewById(R.id.customRuleIcon);
        Dialog custom = spin(TO_CUSTOM_RULE);
        assertTrue(custom instanceof CustomRuleDialog);

        // An empty rule is refused with the same string the master game uses, and the dialog stays
        // open.
        custom.findViewById(R.id.okButton).performClick();
        assertEquals(app.getString(R.string.master_no_custom_rule), ShadowToast.getTextOfLatestToast());
        assertTrue(custom.isShowing());
        assertEquals(View.GONE, icon.getVisibility());

        ((EditText) custom.findViewById(R.id.customRuleEditText)).setText("  Left hand only ");
        // The rule was typed with surrounding spaces; the list below shows it saved trimmed.
        custom.findViewById(R.id.okButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(custom.isShowing());
        assertEquals("Bob", playerOnTurn());
        assertEquals(View.VISIBLE, icon.getVisibility());

        // The icon opens a separate list dialog with one child view per saved rule.
        icon.performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertNotSame(custom, list);
        ViewGroup rules = list.findViewById(R.id.rules);
        assertEquals(1, rules.getChildCount());
        assertEquals("Left hand only", ((TextView) rules.getChildAt(0)).getText().toString());
    }

    @Test
    public void infoShowsWaterfallInfoAndBackFinishes() {
        launchPastInstructions();
        ViewGroup header = game.findViewById(R.id.header);
        // Header children are clicked by position: index 2 opens the info and index 0 goes back.
        header.getChildAt(2).performClick();
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(app.getString(R.string.waterfall_btn), text(info, R.id.title));
        assertEquals(app.getString(R.string.waterfall_description_information), text(info, R.id.description));

        header.getChildAt(0).performClick();
        assertTrue(game.isFinishing());
    }
}
