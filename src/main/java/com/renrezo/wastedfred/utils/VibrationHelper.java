package com.renrezo.wastedfred.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {

    /**
     * Pattern durations are in milliseconds and alternate off and on, totalling 1400 ms and ending
     * with a 500 ms pulse.
     */
    public static void vibrate(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Start immediately
        // Vibrate for 200 milliseconds, sleep 100
        // Vibrate for 200 milliseconds, sleep 100
        long[] pattern = {0, 200, 100, 200, 100, 200, 100, 500};
        // A -1 value on the second param makes the pattern to run only once
        v.vibrate(pattern, -1);
    }
}
