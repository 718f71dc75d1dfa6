/*
 * Robolectric tests of the splash screen. It shows a logo picked by locale, waits, then opens
 * Tutorial when no UNDER_AGE value is stored and `main` once false is stored.
 * nextScreenAfterSplash pins the wait. The last test shows the wait starts over when the screen
 * comes back after being stopped.
 */
package com.renrezo.wastedfred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.renrezo.wastedfred.utils.FirstPlaysPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Uses the package's launch intent, so the splash is built with the intent a launcher would
     * send.
     */
    private SplashScreen launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renrezo.wastedfred");
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class, launcher);
        return controller.setup().get();
    }

    /**
     * Nothing has started at 2100 ms, and by 2200 ms the splash has started its next screen and is
     * finishing. So the delay is over 2100 ms and at most 2200 ms.
     */
    private Intent nextScreenAfterSplash(SplashScreen splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheLogoThenOpensTheAgeGate() {
        SplashScreen splash = launch();
        ImageView logo = splash.findViewById(R.id.logoSplashScreen);
        // Comparing the drawable's source resource id tells the default logo from the Spanish one
        // checked under the "es" qualifier.
        assertEquals(R.drawable.logo_splashscreen, shadowOf(logo.getDrawable()).getCreatedFromResId());

        assertEquals(Tutorial.class.getName(), nextScreenAfterSplash(splash).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "es")
    public void laterLaunchShowsTheSpanishLogoThenOpensTheMenu() {
        // Storing UNDER_AGE as false before launch sends the splash to the menu instead of the age
        // gate.
        FirstPlaysPrefs.writeBoolean(RuntimeEnvironment.getApplication(), "UNDER_AGE", false);
        SplashScreen splash = launch();
        ImageView logo = splash.findViewById(R.id.logoSplashScreen);
        assertEquals(R.drawable.logo_splashscreen_es, shadowOf(logo.getDrawable()).getCreatedFromResId());

        assertEquals(main.class.getName(), nextScreenAfterSplash(splash).getComponent().getClassName());
    }

    @Test
    public void leavingDuringTheDelayAndComingBackStillOpensTheNextScreen() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        // Stopping during the wait means nothing starts even after 2200 ms. After restart and
        // resume, the helper again sees nothing at 2100 ms, so the full delay is counted from the
        // return.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());

        controller.restart().resume();
        assertEquals(Tutorial.class.getName(), nextScreenAfterSplash(controller.get()).getComponent().getClassName());
    }
}
