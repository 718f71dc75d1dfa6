/*
 * Holds the SQL for the app's database: createSchema makes the player and game tables and fills
 * game with fixed rows, and logUpgrade only writes a warning. DatabaseHelper calls both, so the
 * seed rows are inserted once, when the database file is first created, and not again on later
 * opens.
 */
package com.renrezo.wastedfred.utils.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrezo.wastedfred.utils.model.PlayerRecord;

public class DatabaseSchema {

    public static void createSchema(SQLiteDatabase database) {
        // ParticipantDao reads player rows by column position after SELECT *, so its indexes
        // depend on this column order: id, name, selected, favourite, image, created_at.
        database.execSQL("create table player(id integer primary key autoincrement, name text, selected integer default 0, favourite integer default 0, image blob, created_at timestamp );");
        database.execSQL("create table game(id integer primary key autoincrement, name text, value integer, type integer, extra text );");
        insertGames(database);
    }

    public static void logUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only logs; the database is left as it is.
        Log.w(DatabaseSchema.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
    }

    /**
     * The entries are PlayerRecord objects used as game rows, each with a name, value and type,
     * plus an extra text on two of them.
     */
    private static void insertGames(SQLiteDatabase db) {
        // Type 3 and type 1 mark the two sets, and value numbers each set from 1.
        PlayerRecord[] records = new PlayerRecord[]{

                //WATERFALL
                new PlayerRecord("waterfall_1", 1, 3),
                new PlayerRecord("waterfall_2", 2, 3),
                new PlayerRecord("waterfall_3", 3, 3),
                new PlayerRecord("waterfall_4", 4, 3),
                new PlayerRecord("waterfall_5", 5, 3),
                new PlayerRecord("waterfall_6", 6, 3),
                new PlayerRecord("waterfall_7", 7, 3),
                new PlayerRecord("waterfall_8", 8, 3),
                new PlayerRecord("waterfall_9", 9, 3),
                new PlayerRecord("waterfall_10", 10, 3),
                new PlayerRecord("waterfall_11", 11, 3),
                new PlayerRecord("waterfall_12", 12, 3, "random:12"),

                //MASTER
                new PlayerRecord("master_1", 1, 1),
                new PlayerRecord("master_2", 2, 1),
                new PlayerRecord("master_3", 3, 1),
                new PlayerRecord("master_4", 4, 1),
                new PlayerRecord("master_5", 5, 1),
                new PlayerRecord("master_6", 6, 1),
                new PlayerRecord("master_7", 7, 1),
                new PlayerRecord("master_8", 8, 1),
                new PlayerRecord("master_9", 9, 1),
                new PlayerRecord("master_10", 10, 1),
                new PlayerRecord("master_11", 11, 1),
                new PlayerRecord("master_12", 12, 1),
                new PlayerRecord("master_13", 13, 1),
                new PlayerRecord("master_14", 14, 1),
                new PlayerRecord("master_15", 15, 1),
                new PlayerRecord("master_16", 16, 1),
                new PlayerRecord("master_17", 17, 1, "letter"),
                new PlayerRecord("master_18", 18, 1),
                new PlayerRecord("master_19", 19, 1),
                new PlayerRecord("master_20", 20, 1),
        };

        // Inserts thirty-two rows, 12 of type 3 and 20 of type 1, one insert for each record;
        // autoincrement fills the id column.
        for (PlayerRecord record : records) {
            ContentValues values = new ContentValues();
            values.put("name", record.getName());
            values.put("value", record.getValue());
            values.put("type", record.getType());
            values.put("extra", record.getExtra());
            db.insert("game", null, values);
        }
    }
}
