/*
 * Robolectric tests of the hot dices game with three stored players, of whom only Ann and Bob are
 * selected. They cover the first-play instructions and their stored flag, a round that stops
 * itself, and the zone shown after a stop. They also check how turns pass between the selected
 * players, with per-player action and drink counts. Timing is driven by advancing the main
 * looper's clock with idleFor.
 */
package com.renrezo.wastedfred.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrezo.wastedfred.R;
import com.renrezo.wastedfred.utils.FirstPlaysPrefs;
import com.renrezo.wastedfred.utils.adapters.ZoneAdapter;
import com.renrezo.wastedfred.utils.database.ParticipantDaoFactory;
import com.renrezo.wastedfred.utils.model.Player;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HotDicesGameTest {

    private hotDicesGame game;

    /**
     * Runs before each test builds its activity, so the game reads these players when it is
     * created. Cid is stored unselected and must never show up.
     */
    @Before
    public void addPlayers() {
        for (String name : new String[]{"Ann", "Bob", "Cid"}) {
            Player player = new Player();
            player.setName(name);
            player.setSelected(!name.equals("Cid"));
            ParticipantDaoFactory.getDao(RuntimeEnvironment.getApplication()).insertParticipant(player);
        }
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return game.findViewById(id).getVisibility();
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstPlayShowsInstructionsAndARoundStopsOnItsOwnAfterEightSeconds() {
        game = Robolectric.buildActivity(hotDicesGame.class).setup().get();
        assertEquals(View.VISIBLE, visibility(R.id.instructionsLayout));
        assertEquals(View.GONE, visibility(R.id.gameLayout));
        // Opening once writes false under "games.hotDicesGame" (the default true is not returned).
        // Later opens skip the instructions.
        assertFalse(FirstPlaysPrefs.readBoolean(game, "games.hotDicesGame", true));

        game.onClickStartGame(null);
        assertEquals(View.VISIBLE, visibility(R.id.gameLayout));
        assertEquals("Ann", text(R.id.playerNameOne));
        assertEquals(View.VISIBLE, visibility(R.id.actionsList));
        assertEquals(View.VISIBLE, visibility(R.id.zonesList));
        // One second in, the second player slot shows Bob or the choose layer is visible. Cid
        // never appears there, and no final action shows yet.
        idleFor(1000);
        assertTrue(text(R.id.playerNameTwo).equals("Bob") || visibility(R.id.chooseLayer) == View.VISIBLE);
        assertFalse(text(R.id.playerNameTwo).equals("Cid"));
        assertEquals(View.GONE, visibility(R.id.finalAction));

        // By eight seconds after the start, the round has stopped on its own. The final action and
        // zone are shown, the zone list is hidden and the action button is offered.
        idleFor(7000);
        assertEquals(View.VISIBLE, visibility(R.id.finalAction));
        assertEquals(View.VISIBLE, visibility(R.id.finalZoneLayout));
        assertEquals(View.GONE, visibility(R.id.zonesList));
        assertEquals(View.VISIBLE, visibility(R.id.actionBtn));
    }

    @Test
    public void stopShowsTheZoneTheListStoppedOnAndActionOrDrinkCountForPlayerOne() {
        // Storing false first skips the instructions. The 2000 ms idle lets the zone list move
        // before stop is pressed.
        FirstPlaysPrefs.writeBoolean(RuntimeEnvironment.getApplication(), "games.hotDicesGame", false);
        game = Robolectric.buildActivity(hotDicesGame.class).setup().get();
        idleFor(2000);
        game.findViewById(R.id.stopBtn).performClick();

        HListView zones = game.findViewById(R.id.zonesList);
        // The adapter's items are string resource names. The zone at the list's selected position
        // is looked up as a string and must match the final zone text.
        String zoneShown = (String) ((ZoneAdapter) zones.getAdapter()).getItem(zones.getSelectedItemPosition());
        assertEquals(game.getString(game.getResources().getIdentifier(zoneShown, "string", game.getPackageName())),
                text(R.id.finalZone));
        assertEquals(View.GONE, visibility(R.id.stopBtn));

        // Trace: Ann stops and picks action, so Ann has 1 action and Bob's turn starts. Bob stops
        // and drinks, so Bob has 1 drink and Ann shows with 1 and 0. Ann takes another action, so
        // Bob shows with 0 and 1. The counts shown always belong to the player named in slot one.
        game.findViewById(R.id.actionBtn).performClick();
        assertEquals("Bob", text(R.id.playerNameOne));
        assertEquals(View.VISIBLE, visibility(R.id.stopBtn));
        game.findViewById(R.id.stopBtn).performClick();
        game.findViewById(R.id.drinkBtn).performClick();
        assertEquals("Ann", text(R.id.playerNameOne));
        assertEquals("1", text(R.id.actionsOne));
        assertEquals("0", text(R.id.drinksOne));
        game.findViewById(R.id.stopBtn).performClick();
        game.findViewById(R.id.actionBtn).performClick();
        assertEquals("Bob", text(R.id.playerNameOne));
        assertEquals("0", text(R.id.actionsOne));
        assertEquals("1", text(R.id.drinksOne));
    }

    @Test
    public void infoAndBack() {
        game = Robolectric.buildActivity(hotDicesGame.class).setup().get();
        // The info handler is called with a null view and fills the latest dialog with the hot
        // dices description. The back arrow finishes the game.
        game.onClickShowHotDicesInfo(null);
        assertEquals(game.getString(R.string.hot_dices_description_information),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description)).getText().toString());
        game.onClickBackArrow(null);
        assertTrue(game.isFinishing());
    }
}
