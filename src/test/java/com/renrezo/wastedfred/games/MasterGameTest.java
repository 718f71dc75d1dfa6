/*
 * Robolectric tests for the master card game, where the selected stored participants take turns in
 * insertion order and each turn shows one card. Card numbers 1 to 61 are recovered from the shown
 * title through the master_N_title strings. Cards 1–6 are general cards that each come once and
 * reveal a general pin. Card 7 asks for a custom rule. Cards 8–21 become pins in the drawer's
 * rows, four of them for three of that player's turns. Higher cards must not repeat within 19
 * plain draws. Every click idles the looper before anything is checked.
 */
package com.renrezo.wastedfred.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrezo.wastedfred.R;
import com.renrezo.wastedfred.utils.FirstPlaysPrefs;
import com.renrezo.wastedfred.utils.database.ParticipantDao;
import com.renrezo.wastedfred.utils.database.ParticipantDaoFactory;
import com.renrezo.wastedfred.utils.model.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MasterGameTest {

    /**
     * Indexed by card − 1: general card 3 is shown by pinPolite.
     */
    private static final int[] GENERAL_PINS = {R.id.pintTheVerb, R.id.pinNoPoint, R.id.pinPolite,
            R.id.pinName, R.id.pinLeftHanded, R.id.pinShutUpBitch};
    /**
     * The order in which rowPins reads pins, which must match the order in which held records
     * them.
     */
    private static final int[] PIN_ROWS = {R.id.firstRow, R.id.secondRow, R.id.thirdRow, R.id.fourthRow};

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Maps a shown title back to its card number. Two cards with the same title would leave only
     * the higher number here.
     */
    private final Map<String, Integer> cardByTitle = new HashMap<>();
    /**
     * Caches a pin's drawable resource against its card, so each pin image's dialog is opened at
     * most once.
     */
    private final Map<Integer, Integer> cardByPinImage = new HashMap<>();
    private ParticipantDao participants;

    @Before
    public void openParticipantsAndReadCardTitles() {
        participants = ParticipantDaoFactory.getDao(context);
        // getIdentifier returns 0 for an absent resource name, so card numbers with no title
        // string are skipped.
        for (int card = 1; card <= 61; card++) {
            int id = context.getResources().getIdentifier("master_" + card + "_title", "string", context.getPackageName());
            if (id != 0) {
                cardByTitle.put(context.getString(id), card);
            }
        }
    }

    private void addPlayer(String name, boolean selected) {
        Player player = new Player();
        player.setName(name);
        player.setSelected(selected);
        participants.insertParticipant(player);
    }

    private masterGame launch() {
        return Robolectric.buildActivity(masterGame.class).setup().get();
    }

    private masterGame play(String... names) {
        for (String name : names) {
            addPlayer(name, true);
        }
        // Clearing the first-play flag makes the launch open straight on the game layout.
        FirstPlaysPrefs.writeBoolean(context, "games.masterGame", false);
        return launch();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void click(View view) {
        // performClick returns true only when a click listener ran, so this also fails on a view
        // with no handler.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches only the direct children of parent, matching a Button by its exact label text. The
     * AssertionError names the missing label.
     */
    private View button(View parent, int label) {
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text(child).equals(context.getString(label))) {
                return child;
            }
        }
        throw new AssertionError("no button " + context.getString(label));
    }

    /**
     * Dismisses the dialog after checking that it shows, so the next tap's latest dialog is a new
     * one. The returned dialog's views stay readable.
     */
    private Dialog tap(View view) {
        click(view);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        return dialog;
    }

    private int shownCard(masterGame game) {
        String title = text(game.findViewById(R.id.ruleTitle));
        // Fails the test on any title that has no master_N_title string.
        assertTrue("unknown card " + title, cardByTitle.containsKey(title));
        return cardByTitle.get(title);
    }

    private int pinCard(View pin) {
        // getCreatedFromResId gives the resource the pin's drawable was loaded from, so pins
        // sharing an image are taken to share a card.
        int image = shadowOf(((ImageView) pin).getDrawable()).getCreatedFromResId();
        if (!cardByPinImage.containsKey(image)) {
            // On the first sighting the pin's dialog title is read and mapped back to a card
            // number.
            cardByPinImage.put(image, cardByTitle.get(text(tap(pin).findViewById(R.id.title))));
        }
        return cardByPinImage.get(image);
    }

    private List<Integer> rowPins(masterGame game) {
        List<Integer> pins = new ArrayList<>();
        for (int rowId : PIN_ROWS) {
            ViewGroup row = game.findViewById(rowId);
            for (int i = 0; i < row.getChildCount(); i++) {
                pins.add(pinCard(row.getChildAt(i)));
            }
        }
        return pins;
    }

    @Test
    public void firstPlayShowsTheInstructionsUntilStartDealsTheFirstPlayerACard() {
        addPlayer("Ann", true);
        addPlayer("Bob", true);
        masterGame game = launch();
        assertEquals(View.VISIBLE, game.findViewById(R.id.instructionsLayout).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.gameLayout).getVisibility());

        click(button(game.findViewById(R.id.instructionsLayout), R.string.start));
        assertEquals(View.GONE, game.findViewById(R.id.instructionsLayout).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.gameLayout).getVisibility());
        assertEquals("Ann", text(game.findViewById(R.id.playerName)));
        shownCard(game);

        // A second launch skips the instructions, because the first one cleared the flag, and
        // again deals the first card to Ann.
        masterGame later = launch();
        assertEquals(View.GONE, later.findViewById(R.id.instructionsLayout).getVisibility());
        assertEquals("Ann", text(later.findViewById(R.id.playerName)));
        shownCard(later);
    }

    @Test
    public void infoExplainsTheGameAndBackLeavesIt() {
        masterGame game = play("Ann", "Bob");
        Dialog info = tap(button(game.findViewById(R.id.header), R.string.info));
        assertEquals(context.getString(R.string.master_btn), text(info.findViewById(R.id.title)));
        assertEquals(context.getString(R.string.master_description_information), text(info.findViewById(R.id.description)));

        click(button(game.findViewById(R.id.header), R.string.back));
        assertTrue(game.isFinishing());
    }

    @Test
    public void okPassesTheTurnToTheNextSelectedPlayerAndEachDrawKeepsTheCardRules() {
        addPlayer("Ann", true);
        // Zed is stored but not selected, so the turn order skips him. Ann, Bob and Cy follow in
        // insertion order.
        addPlayer("Zed", false);
        masterGame game = play("Bob", "Cy");
        List<String> order = Arrays.asList("Ann", "Bob", "Cy");
        // One map per player from pin card to that player's remaining turns. LinkedHashMap keeps
        // the placement order that rowPins is compared against.
        List<Map<Integer, Integer>> held = Arrays.asList(new LinkedHashMap<>(), new LinkedHashMap<>(), new LinkedHashMap<>());
        Set<Integer> generalShown = new HashSet<>();
        List<Integer> plainDrawn = new ArrayList<>();
        EditText customRule = game.findViewById(R.id.customRuleEditText);

        // 300 turns give each of the three players 100 turns.
        for (int turn = 0; turn < 300; turn++) {
            if (turn > 0) {
                click(game.findViewById(R.id.okButton));
            }
            assertEquals(order.get(turn % order.size()), text(game.findViewById(R.id.playerName)));
            Map<Integer, Integer> pins = held.get(turn % order.size());
            // Before this turn is aged, the rows must show exactly this player's held pins, in the
            // order they were placed.
            assertEquals("turn " + turn, new ArrayList<>(pins.keySet()), rowPins(game));
            // Decrements and then drops pins that reach 0. Card 13 put in at 3 is shown on the
            // player's next turn (3→2), the one after (2→1) and a third (1→0, removed). Pins
            // started at −1 only go more negative and never leave.
            pins.replaceAll((pin, turnsLeft) -> turnsLeft - 1);
            pins.values().removeIf(turnsLeft -> turnsLeft == 0);

            int card = shownCard(game);
            // The custom rule field is visible on card 7 and on no other card.
            assertEquals(card == 7, customRule.getVisibility() == View.VISIBLE);
            if (card <= 6) {
                // Set.add returns false on a repeat, so each general card may come only once in
                // 300 turns.
                assertTrue("general card " + card + " came twice", generalShown.add(card));
                Dialog info = tap(game.findViewById(GENERAL_PINS[card - 1]));
                // The general pin's dialog describes the same card that revealed it.
                assertEquals(cardByTitle.get(text(info.findViewById(R.id.title))), Integer.valueOf(card));
            } else if (card == 7) {
                // Fills in the rule so that the next OK click passes the turn; the test below
                // shows that OK refuses an empty rule.
                customRule.setText("Rule " + turn);
            } else if (card <= 21) {
                // Cards 13, 14, 17 and 19 last three turns; the other cards 8–21 stay at −1.
                pins.put(card, Arrays.asList(13, 14, 17, 19).contains(card) ? 3 : -1);
            } else {
                // A view of at most the last 19 plain cards. With fewer drawn, max(0, …) starts
                // the window at the first draw.
                List<Integer> lastNineteen = plainDrawn.subList(Math.max(0, plainDrawn.size() - 19), plainDrawn.size());
                assertFalse("card " + card + " repeated within " + lastNineteen, lastNineteen.contains(card));
                plainDrawn.add(card);
            }
            // Each general pin is visible exactly when its card has been drawn, and GONE until
            // then.
            for (int general = 1; general <= 6; general++) {
                assertEquals("general pin " + general, generalShown.contains(general) ? View.VISIBLE : View.GONE,
                        game.findViewById(GENERAL_PINS[general - 1]).getVisibility());
            }
        }
    }

    @Test
    public void customRuleCardNeedsATextThenKeepsItBehindAnExtraPin() {
        // Four times over, the test advances to a custom-rule card, checks that an empty rule is
        // refused with a toast while the same player keeps the turn, and then saves "Rule slot",
        // which passes the turn and reveals the next extra pin. Each extra pin then shows card 7's
        // title with its own rule.
        masterGame game = play("Ann", "Bob");
        EditText customRule = game.findViewById(R.id.customRuleEditText);
        int[] extraPins = {R.id.pinExtra1, R.id.pinExtra2, R.id.pinExtra3, R.id.pinExtra4};

        for (int slot = 0; slot < extraPins.length; slot++) {
            // Clicks OK until card 7 comes up, failing after 3000 clicks.
            for (int turn = 0; customRule.getVisibility() != View.VISIBLE; turn++) {
                assertTrue(turn < 3000);
                click(game.findViewById(R.id.okButton));
            }
            String player = text(game.findViewById(R.id.playerName));

            // OK with the field still empty must not pass the turn.
            click(game.findViewById(R.id.okButton));
            assertEquals(context.getString(R.string.master_no_custom_rule), ShadowToast.getTextOfLatestToast());
            assertEquals(player, text(game.findViewById(R.id.playerName)));
            assertEquals(View.VISIBLE, customRule.getVisibility());

            customRule.setText("Rule " + slot);
            click(game.findViewById(R.id.okButton));
            assertNotEquals(player, text(game.findViewById(R.id.playerName)));
            assertEquals("extra pin " + slot, View.VISIBLE, game.findViewById(extraPins[slot]).getVisibility());
        }
        // Extra pins fill in order, so pinExtra1 holds "Rule 0" and pinExtra4 holds "Rule 3".
        for (int slot = 0; slot < extraPins.length; slot++) {
            Dialog rule = tap(game.findViewById(extraPins[slot]));
            assertEquals(context.getString(R.string.master_7_title), text(rule.findViewById(R.id.title)));
            assertEquals("Rule " + slot, text(rule.findViewById(R.id.description)));
        }
    }
}
