/*
 * Robolectric tests of the main menu activity `main`. They cover which game buttons start a game
 * depending on how many players are selected, the two ways into player management, the per-game
 * info dialogs, sharing, and the ad views. Players are written straight into the app's database
 * through the DAO before open() sets the activity up, because the checks made right after open()
 * depend on them. Started activities are read back with getNextStartedActivity, which consumes
 * each intent.
 */
package com.renrezo.wastedfred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renrezo.wastedfred.games.hotDicesGame;
import com.renrezo.wastedfred.games.hotPotatoGame;
import com.renrezo.wastedfred.games.masterGame;
import com.renrezo.wastedfred.games.waterfallGame;
import com.renrezo.wastedfred.utils.database.ParticipantDaoFactory;
import com.renrezo.wastedfred.utils.model.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Package-private and static so other tests can seed players. Every name is stored as a
     * selected player.
     */
    static void addPlayers(String... names) {
        for (String name : names) {
            Player player = new Player();
            player.setName(name);
            player.setSelected(true);
            ParticipantDaoFactory.getDao(RuntimeEnvironment.getApplication()).insertParticipant(player);
        }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own unbuilt controller.
     * Tests can then choose full setup or drive single lifecycle steps.
     */
    private final ActivityController<main> controller = Robolectric.buildActivity(main.class);

    private main open() {
        return controller.setup().get();
    }

    /**
     * Clicks the button and returns the class name of the activity it started, or null if it
     * started none. The next call sees only starts made after this one.
     */
    private String clickAndGetStarted(main menu, int buttonId) {
        View button = menu.findViewById(buttonId);
        button.performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void hotPotatoNeedsNoPlayersWhileTheOtherGamesAskForTwo() {
        // With one selected player, only hot potato may start. Each of the other three games
        // starts nothing, shows the choose-players message and leaves its button enabled.
        addPlayers("Ann");
        main menu = open();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.instructionsLayout).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.shareButton).getVisibility());

        assertEquals(hotPotatoGame.class.getName(), clickAndGetStarted(menu, R.id.hotPotatoBtn));
        for (int gameButton : new int[]{R.id.waterFallBtn, R.id.hotDicesBtn, R.id.masterBtn}) {
            assertNull(clickAndGetStarted(menu, gameButton));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(menu.getString(R.string.choose_some_players_description),
                    shadowOf(dialog).getMessage().toString());
            assertTrue(menu.findViewById(gameButton).isEnabled());
        }

        // The positive button of the last refusal dialog leads to ManagePlayers. The idle runs the
        // click handling the dialog posts to the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ManagePlayers.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoSelectedPlayersOpenEveryGameAndShowTheShareImage() {
        // Two selected players hide the instructions and show the share button. Every game then
        // starts.
        addPlayers("Ann", "Bob");
        main menu = open();
        assertEquals(View.GONE, menu.findViewById(R.id.instructionsLayout).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.shareButton).getVisibility());

        assertEquals(waterfallGame.class.getName(), clickAndGetStarted(menu, R.id.waterFallBtn));
        assertEquals(hotDicesGame.class.getName(), clickAndGetStarted(menu, R.id.hotDicesBtn));
        assertEquals(masterGame.class.getName(), clickAndGetStarted(menu, R.id.masterBtn));
        // Starting a game disables its button, and only the pause/resume cycle at the next line
        // enables it again.
        assertFalse(menu.findViewById(R.id.masterBtn).isEnabled());

        controller.pause().resume();
        assertTrue(menu.findViewById(R.id.masterBtn).isEnabled());
    }

    @Test
    public void playersButtonAndItsLabelOpenPlayerManagement() {
        main menu = open();
        assertEquals(ManagePlayers.class.getName(), clickAndGetStarted(menu, R.id.playersButton));

        // The participants label opens ManagePlayers on a tap. Down at (5,5) and up at (8,8), a 3
        // px move, counts as a tap.
        View label = menu.findViewById(R.id.participantsTextButton);
        long now = SystemClock.uptimeMillis();
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        label.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 8, 8, 0));
        assertEquals(ManagePlayers.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // Up at (40,5) is 35 px from the down point, so the label treats it as no tap and starts
        // nothing.
        label.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_DOWN, 5, 5, 0));
        label.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 40, 5, 0));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void eachInfoControlOpensItsGamesInfo() {
        main menu = open();
        // The info handlers are called directly with a null view, so none of them reads its view
        // argument. Each must fill the latest dialog's description with its own game's text.
        menu.onClickHotPotatoInfo(null);
        assertEquals(menu.getString(R.string.hot_potato_description_information), dialogDescription());
        menu.onClickWaterfallInfo(null);
        assertEquals(menu.getString(R.string.waterfall_description_information), dialogDescription());
        menu.onClickHotDicesInfo(null);
        assertEquals(menu.getString(R.string.hot_dices_description_information), dialogDescription());
        menu.onClickMasterInfo(null);
        assertEquals(menu.getString(R.string.master_description_information), dialogDescription());
    }

    private String dialogDescription() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description)).getText().toString();
    }

    @Test
    public void shareLogsTheEventAndOpensTheChooser() {
        addPlayers("Ann", "Bob");
        main menu = open();
        menu.findViewById(R.id.shareButton).performClick();

        assertTrue(logged("FirebaseAnalytics").contains("share content_type=app"));
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(menu.getString(R.string.share_text, main.APP_NAME, menu.getPackageName()),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bannerShowsWhenLoadedAndTheInterstitialOnlyOnce() {
        // create/start/resume without setup leaves the main looper unidled. This shows the banner
        // stays GONE until the posted ad work runs and makes it VISIBLE.
        main menu = controller.create().start().resume().get();
        assertEquals(View.GONE, menu.findViewById(R.id.adViewMain).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.adViewMain).getVisibility());
        // One InterstitialAd log entry after the first idle, and still one after pause/resume.
        // Resuming does not show the interstitial again.
        assertEquals(1, logged("InterstitialAd").size());

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("InterstitialAd").size());
    }

    /**
     * Returns the messages Robolectric captured for the tag, in logging order.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
