/*
 * Robolectric tests that drive the hot potato activity through its screens on the paused main
 * looper, so every wait is virtual time moved by idleFor. On a first visit the instructions show
 * and the first-play flag is cleared. Start shows a "3" countdown with its sound, and 3 s later a
 * round with a topic from potato_topics and a four-frame potato animation. By 60 s into the round
 * the finish screen, game-over sound and a vibration pattern appear. A later visit skips the
 * instructions, and info and back are called directly.
 */
package com.renrezo.wastedfred.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrezo.wastedfred.R;
import com.renrezo.wastedfred.utils.FirstPlaysPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HotPotatoGameTest {

    /**
     * Set by each test before any helper runs; visibility() dereferences it.
     */
    private hotPotatoGame game;

    /**
     * Moves the main looper's clock forward and runs every task that falls due in that span;
     * idleFor(0) runs only tasks that are already due.
     */
    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int visibility(int id) {
        return game.findViewById(id).getVisibility();
    }

    /**
     * Passing null to Field.get reads soundPool as a static field. The SoundPool shadow records
     * each resource played on that pool.
     */
    private boolean played(int soundResource) throws Exception {
        Field pool = hotPotatoGame.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(soundResource);
    }

    @Test
    public void firstPlayShowsInstructionsThenARoundEndsWithTheDrinkScreen() throws Exception {
        game = Robolectric.buildActivity(hotPotatoGame.class).setup().get();
        assertEquals(View.VISIBLE, visibility(R.id.instructionsLayout));
        // Reading with a default of true and getting false shows that the launch itself wrote
        // false under this key.
        assertFalse(FirstPlaysPrefs.readBoolean(game, "games.hotPotatoGame", true));

        game.findViewById(R.id.startButton).performClick();
        // Runs the work posted by the click without moving the clock.
        idleFor(0);
        assertEquals(View.VISIBLE, visibility(R.id.startLayout));
        assertEquals("3", ((TextView) game.findViewById(R.id.counterText)).getText().toString());
        assertTrue(played(R.raw.countdown));

        // After the full 3000 ms countdown the round layout has replaced the start layout.
        idleFor(3000);
        assertEquals(View.VISIBLE, visibility(R.id.gameLayout));
        String topic = ((TextView) game.findViewById(R.id.subject)).getText().toString();
        assertTrue(Arrays.asList(game.getResources().getStringArray(R.array.potato_topics)).contains(topic));
        AnimationDrawable potato = (AnimationDrawable) ((ImageView) game.findViewById(R.id.potato)).getDrawable();
        assertEquals(4, potato.getNumberOfFrames());
        assertTrue(played(R.raw.tic_tac));
        assertFalse(played(R.raw.game_over));

        // The clock is now 3 s past the start click. 14 s more puts the round 14 s in, and it must
        // still be running.
        idleFor(15000 - 1000);
        assertEquals(View.VISIBLE, visibility(R.id.gameLayout));
        // 46 s more brings the round to 60 s in (14 + 46), by which time the finish layout must
        // have replaced it.
        idleFor(60000 - 14000);
        assertEquals(View.VISIBLE, visibility(R.id.finishGameLayout));
        assertEquals(View.INVISIBLE, visibility(R.id.gameLayout));
        assertTrue(played(R.raw.game_over));
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // A non-null pattern shows that the vibrator was driven with a pattern, not a single
        // pulse.
        assertNotNull(shadowOf(vibrator).getPattern());

        // Start again returns to the countdown layout rather than to the instructions.
        game.findViewById(R.id.startAgainButton).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.startLayout));
        assertEquals(View.INVISIBLE, visibility(R.id.finishGameLayout));
    }

    @Test
    public void laterVisitStartsStraightAwayAndInfoAndBackWork() {
        // Writing false before the launch makes the activity treat this visit as a later one.
        FirstPlaysPrefs.writeBoolean(RuntimeEnvironment.getApplication(), "games.hotPotatoGame", false);
        game = Robolectric.buildActivity(hotPotatoGame.class).setup().get();
        assertEquals(View.VISIBLE, visibility(R.id.startLayout));
        assertEquals(View.INVISIBLE, visibility(R.id.instructionsLayout));

        // The click handlers are called directly with a null view instead of clicking a view.
        game.onClickShowPotatoInfo(null);
        assertEquals(game.getString(R.string.hot_potato_description_information),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description)).getText().toString());
        game.onClickBackArrow(null);
        // isFinishing turns true once the back handler has called finish().
        assertTrue(game.isFinishing());
    }
}
