package com.renrezo.wastedfred.utils.setup;

import android.content.Context;

import com.renrezo.wastedfred.utils.database.DatabaseHelper;

/**
 * Makes sure the database exists with its schema before any DAO reads from it.
 */
public class DatabaseInitializer {

    private Context context;

    private DatabaseInitializer(Context context) {
        this.context = context;
    }

    public static DatabaseInitializer getInstance(Context context) {
        return new DatabaseInitializer(context.getApplicationContext());
    }

    /**
     * Opening the database runs DatabaseHelper's onCreate on first launch.
     */
    public void initialize() {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.getWritableDatabase();
        helper.close();
    }
}
