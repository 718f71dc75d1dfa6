/*
 * Starts the app the way a home-screen launcher does, then prints the visible text of each screen
 * it reaches. The launcher activity is found from the manifest, started with Robolectric, and
 * given enough main-looper time for its delayed hand-off. The activity it asks to open is then
 * started the same way. Each start goes through start(), which drives the activity to the resumed
 * state, runs pending main-thread work, and walks the window's view tree with printTexts().
 */
package com.renrezo.wastedfred;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start in Robolectric, as a launcher does it: not a test, run only by name (README).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Restricting the intent to this package makes resolveActivity return this app's launcher
        // entry, so the splash class is never written into the code.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcherActivity = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0);
        Activity splash = start(launcherActivity.activityInfo.name, launcher);

        // Advancing the main looper's clock by 2200 ms runs the splash's delayed hand-off.
        // SplashScreenTest shows it fires after 2100 ms and by 2200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        // Robolectric hands each started intent back once. If the splash started nothing, next is
        // null and the following line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        start(next.getComponent().getClassName(), next);
    }

    private Activity start(String className, Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(className).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and makes the window visible. idle()
        // then runs the main-thread tasks those steps posted, before anything is printed.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    /**
     * Depth-first walk. A hidden view returns at once, so its whole subtree is skipped, because
     * isShown is false below a hidden ancestor. TextViews with empty text print nothing.
     */
    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
