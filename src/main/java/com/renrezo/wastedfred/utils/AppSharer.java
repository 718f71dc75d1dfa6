package com.renrezo.wastedfred.utils;

import android.content.Context;
import android.content.Intent;

import com.renrezo.wastedfred.R;
import com.renrezo.wastedfred.main;

import java.util.Random;

public class AppSharer {

    private static final Random random = new Random();

    /**
     * Opens the system share chooser with a text that names the app and links to its store page.
     */
    public static void shareApp(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.share_text, main.APP_NAME, context.getPackageName()));
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_title)));
    }

    /**
     * Uniformly random int from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
