/*
 * Opens the "drunkgames.db" SQLite file at schema version 1, building the tables and seed rows
 * through DatabaseSchema when the file is first created.
 */
package com.renrezo.wastedfred.utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "drunkgames.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        DatabaseSchema.createSchema(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs the version change; no tables are altered here.
        DatabaseSchema.logUpgrade(db, oldVersion, newVersion);
    }
}
