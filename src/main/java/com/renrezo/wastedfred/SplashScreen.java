/*
 * Full-screen splash that shows a logo chosen by language and then moves on after a fixed delay.
 * onCreate posts a RepeatingTask on a main-thread Handler. When the task runs, goToNextScreen
 * reads the UNDER_AGE preference and opens either Tutorial or main, then finishes the splash.
 * onStop stops the pending task and onRestart posts a fresh one, so leaving and coming back waits
 * the full delay again.
 */
package com.renrezo.wastedfred;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrezo.wastedfred.utils.FirstPlaysPrefs;
import com.renrezo.wastedfred.utils.tasks.RepeatingTask;

import java.util.Locale;

public class SplashScreen extends Activity {

    /**
     * 2200 ms, so the logo stays up about 2.2 seconds; the same delay is used in onCreate and
     * onRestart.
     */
    private static int splashDelayMs = 2200; // Time to show the splashscreen

    RepeatingTask dismissTask; // The dismiss worker

    protected void goToNextScreen() {
        // Defaults to true, so a first launch with nothing stored goes to Tutorial. Only
        // Tutorial's above-legal-age button stores false, which sends later launches straight to
        // main.
        boolean is_under_age = FirstPlaysPrefs.readBoolean(this, "UNDER_AGE", true);
        if (is_under_age) {
            startActivity(new Intent(this, Tutorial.class));
        } else {
            startActivity(new Intent(this, main.class));
        }
        // Finishing removes the splash from the back stack, so pressing back from the next screen
        // does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Firebase Analytics
        FirebaseAnalytics.getInstance(this);
        // Hides the title bar and the taskbar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window changes come before setContentView, because requestWindowFeature fails once
        // content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Starts the real Activity content
        setContentView(R.layout.activity_splash_screen);
        ImageView splashLogo = (ImageView) findViewById(R.id.logoSplashScreen);
        // Only the language code "es" gets the Spanish logo; every other locale gets the default
        // one.
        if (Locale.getDefault().getLanguage().equals("es")) {
            splashLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_splashscreen_es));
        } else {
            splashLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_splashscreen));
        }
        dismissTask = new RepeatingTask() {
            @Override
            public void doWork() {
                goToNextScreen();
            }
        };

        // Handler() binds to the thread running onCreate, the main thread, so goToNextScreen
        // starts activities from the UI thread.
        new Handler().postDelayed(dismissTask, splashDelayMs);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop stopped the dismiss task, so coming back starts a new delay.
        dismissTask = new RepeatingTask() {
            @Override
            public void doWork() {
                goToNextScreen();
            }
        };
        new Handler().postDelayed(dismissTask, splashDelayMs);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check guards onStop in case onCreate has not assigned a task.
        if (dismissTask != null) {
            dismissTask.stop();
        }
    }


}
