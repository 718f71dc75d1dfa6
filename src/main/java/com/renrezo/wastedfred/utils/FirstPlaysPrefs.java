/*
 * Stores and reads boolean flags in a private "FirstPlays" preferences file under keys chosen by
 * the caller, so callers can remember one-time events across launches.
 */
package com.renrezo.wastedfred.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstPlaysPrefs {
    public static Boolean readBoolean(Context context, String key, Boolean defValue) {

        // Reads and writes here always use the same "FirstPlays" preferences file.
        SharedPreferences settings = context.getSharedPreferences("FirstPlays", Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        SharedPreferences settings =  context.getSharedPreferences("FirstPlays", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value); // value to store
        // commit saves the change before returning, so a readBoolean right after it sees the new
        // value.
        editor.commit();
    }

}
