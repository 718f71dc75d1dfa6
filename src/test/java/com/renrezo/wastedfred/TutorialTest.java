/*
 * Robolectric tests of the Tutorial screen, the age question the splash opens on first launch.
 * Answering yes stores UNDER_AGE as false and shows the ready-to-play layout, whose play button
 * opens `main` and finishes. Answering no shows the under-age layout and writes nothing. The tests
 * also cover the share chooser and the banner that appears once its ad loads.
 */
package com.renrezo.wastedfred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renrezo.wastedfred.utils.FirstPlaysPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * Built per test instance with full setup, so each test starts on the welcome layout.
     */
    private final Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();

    private int visibility(int id) {
        return tutorial.findViewById(id).getVisibility();
    }

    @Test
    public void ofLegalAgeIsStoredAndPlayOpensTheMenu() {
        tutorial.findViewById(R.id.positiveButton).performClick();

        assertEquals(View.VISIBLE, visibility(R.id.readyToPlayLayout));
        assertEquals(View.GONE, visibility(R.id.welcomeMessageLayout));
        // readBoolean returns its default true when nothing is stored, so a false result proves
        // the answer was written.
        assertFalse(FirstPlaysPrefs.readBoolean(tutorial, "UNDER_AGE", true));

        tutorial.findViewById(R.id.playButton).performClick();
        assertEquals(main.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void underAgeShowsTheMessageAndStoresNothing() {
        tutorial.findViewById(R.id.negativeButton).performClick();

        assertEquals(View.VISIBLE, visibility(R.id.underLegalAgeLayout));
        assertEquals(View.GONE, visibility(R.id.welcomeMessageLayout));
        assertEquals(View.GONE, visibility(R.id.readyToPlayLayout));
        // Getting the default true back means no false was written for UNDER_AGE.
        assertTrue(FirstPlaysPrefs.readBoolean(tutorial, "UNDER_AGE", true));
    }

    @Test
    public void shareOpensTheChooserWithTheShareText() {
        // Share is clicked after the yes answer, from the ready-to-play state.
        tutorial.findViewById(R.id.positiveButton).performClick();
        tutorial.findViewById(R.id.shareButton).performClick();

        Intent chooser = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(tutorial.getString(R.string.share_text, main.APP_NAME, tutorial.getPackageName()),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bannerShowsOnceItsAdLoads() {
        // Only create() runs and the looper is unidled, so the banner is still GONE. It turns
        // VISIBLE once the idle runs the ad load's work.
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).create().get();
        assertEquals(View.GONE, tutorial.findViewById(R.id.adViewTutorial).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.adViewTutorial).getVisibility());
    }
}
