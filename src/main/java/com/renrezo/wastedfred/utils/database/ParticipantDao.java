/*
 * Reads and writes rows of the player table through one writable database handle opened in the
 * constructor. Rows become Player objects through toParticipant, which reads columns by position.
 * Avatars are stored as compressed image bytes and come back decoded as bitmaps, with an empty
 * value standing for no avatar. getAll orders players by created_at, which both insert and update
 * set to the current time.
 */
package com.renrezo.wastedfred.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renrezo.wastedfred.utils.model.Player;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ParticipantDao {
    private DatabaseHelper helper;
    private SQLiteDatabase db;

    public ParticipantDao(Context context) {
        this.helper = new DatabaseHelper(context);
        // Opened here so every method can use db at once.
        open();
    }

    /**
     * Expects a cursor already on a row of SELECT * from player, so index 0 is id and index 4 is
     * image.
     */
    private Player toParticipant(Cursor cursor) {
        Player player = null;
        if (cursor != null) {
            player = new Player();
            player.setId(cursor.getLong(0));
            player.setName(cursor.getString(1));
            player.setSelected((cursor.getInt(2) != 0));
            player.setFavourite((cursor.getInt(3) != 0));
            byte[] rawImage = cursor.getBlob(4);
            // A value of one byte or less counts as no avatar, which covers the empty string
            // written when a player has none; the avatar then stays unset.
            if (rawImage.length > 1) {
                player.setAvatar(
                        BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length));
            }
        }

        return player;
    }

    public long insertParticipant(Player player) {
        ContentValues values = new ContentValues();
        values.put("name", player.getName());
        values.put("selected", (player.isSelected() ? 1 : 0));
        values.put("favourite", (player.isFavourite() ? 1 : 0));

        Bitmap avatar = player.getAvatar();

        if (avatar != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Inserted avatars are stored as JPEG, while updateParticipant stores PNG;
            // toParticipant decodes both the same way.
            avatar.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            values.put("image", stream.toByteArray());
        } else {
            values.put("image", "");
        }

        // created_at holds milliseconds since the epoch.
        values.put("created_at", new Date().getTime());
        return db.insert("player", null, values);
    }

    public Player findById(long id) {
        // The id is a long, so concatenating it into the SQL gives a plain number.
        String sql = "SELECT * FROM player WHERE id =" + id + " LIMIT 1";

        Cursor cursor = db.rawQuery(sql, null);
        // When no row matches, the cursor is not on a row, and null is returned.
        Player player = cursor.moveToFirst() ? toParticipant(cursor) : null;

        cursor.close();
        return player;
    }

    public void open() {
        this.db = helper.getWritableDatabase();
    }

    public void setSelected(long id, boolean selected) {
        ContentValues values = new ContentValues();
        values.put("selected", (selected ? 1 : 0));
        // Touches only the selected column of the row with this id; if no row matches, nothing
        // changes.
        db.update("player", values, "id =" + id, null);
    }

    public long updateParticipant(Player player) {
        ContentValues values = new ContentValues();
        values.put("name", player.getName());
        values.put("selected", (player.isSelected() ? 1 : 0));
        values.put("favourite", (player.isFavourite() ? 1 : 0));

        Bitmap avatar = player.getAvatar();

        if (avatar != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            avatar.compress(Bitmap.CompressFormat.PNG, 100, stream);
            values.put("image", stream.toByteArray());
        } else {
            values.put("image", "");
        }

        // Resetting created_at moves an updated player to the end of getAll's order.
        values.put("created_at", new Date().getTime());
        db.update("player", values, "id=" + player.getId(), null);
        // Returns the player's own id, not the number of rows updated.
        return player.getId();
    }

    public List<Player> getAll() {
        List<Player> participants = new ArrayList<Player>();

        String sql = "SELECT * FROM player ORDER BY created_at ASC ";

        Cursor cursor = db.rawQuery(sql, null);
        // On an empty table moveToFirst fails and isAfterLast is already true, so an empty list is
        // returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            participants.add(this.toParticipant(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return participants;
    }

    public boolean deleteById(long id) {
        // True when at least one row was deleted; an unknown id gives false.
        return db.delete("player", "id=" + id, null) > 0;
    }

    public List<Player> getSelected() {
        List<Player> participants = new ArrayList<Player>();

        // Any non-zero selected value counts as selected, which matches how toParticipant reads
        // the flag.
        String sql = "SELECT * FROM player WHERE selected != 0";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            participants.add(this.toParticipant(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return participants;
    }

    public int countSelected() {
        int result = 0;
        // count(*) returns exactly one row, so the loop reads it once.
        String sql = "SELECT count(*) FROM player WHERE selected != 0";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if (cursor != null) {
                result = cursor.getInt(0);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

}
