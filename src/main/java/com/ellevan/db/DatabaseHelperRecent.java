/*
 * Keeps a history of stories in its own SQLite database. Each insert gets an auto_id that only
 * grows, so auto_id records insertion order. The insert, lookup-by-id and delete-by-id methods
 * match the favourites helper. Two readers differ: getFavourite returns the three newest rows and
 * getFavouriteAll returns every row, both newest first. A schema version change drops and
 * recreates the table, and reads and deletes close the database before returning.
 */
package com.ellevan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellevan.item.ItemStory;

import java.util.ArrayList;

public class DatabaseHelperRecent extends SQLiteOpenHelper {

    public DatabaseHelperRecent(final Context context) {
        super(context, "recfavoriteallstory.db", null, 2);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // auto_id is the primary key SQLite fills itself; AUTOINCREMENT keeps it from reusing
        // values of deleted rows, so a larger auto_id means a later insert. The story id column
        // has no uniqueness constraint.
        db.execSQL("CREATE TABLE recent(id INTEGER,auto_id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,image TEXT)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS recent");
        onCreate(db);
    }


    /**
     * auto_id need not be in values, as SQLite assigns it when absent; returns the new row id or
     * -1 on failure.
     */
    public long addFavourite(final String TABLE_NAME, final ContentValues values, final String nullColumnHack) {
        final SQLiteDatabase db = this.getWritableDatabase(); // read and write
        return db.insert(TABLE_NAME, nullColumnHack, values);
    }

    public boolean getFavouriteById(final String storyId) {
        final SQLiteDatabase db = this.getWritableDatabase(); // read and write

        boolean returnVal = false;
        final Cursor cursor = db.rawQuery("SELECT id FROM recent WHERE id=? ", new String[]{storyId});
        // True when any history row carries this story id, however many times it was added.
        if (cursor.moveToFirst()) {
            returnVal = true;
        }
        cursor.close();
        db.close();
        return returnVal;
    }

    public void removeFavouriteById(final String storyId) {
        final SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with this story id; adding it again afterwards gives it a new, highest
        // auto_id, so both readers list it first.
        db.execSQL("DELETE FROM  recent  WHERE id = ?", new Object[]{storyId});
        db.close();
    }

    public ArrayList<ItemStory> getFavourite() {
        final ArrayList<ItemStory> al = new ArrayList<>();
        final SQLiteDatabase db = this.getWritableDatabase();
        // Newest first by auto_id, capped at three rows. For example, with auto_id 1 to 5 stored,
        // the rows with 5, 4 and 3 come back. Because ids may repeat, one story can fill more than
        // one of the three slots.
        final Cursor cursor = db.rawQuery("SELECT *  FROM recent ORDER BY auto_id DESC limit 3", null);
        if (cursor.moveToFirst()) {
            do {
                final ItemStory map = new ItemStory();
                map.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                map.setStoryTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                map.setstoryImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                al.add(map);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return al;
    }

    public ArrayList<ItemStory> getFavouriteAll() {
        final ArrayList<ItemStory> al = new ArrayList<>();
        final SQLiteDatabase db = this.getWritableDatabase();
        // Same row mapping as getFavourite but with no limit, giving the full history newest
        // first.
        final Cursor cursor = db.rawQuery("SELECT *  FROM recent ORDER BY auto_id DESC", null);
        if (cursor.moveToFirst()) {
            do {
                final ItemStory map = new ItemStory();
                map.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                map.setStoryTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                map.setstoryImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                al.add(map);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return al;
    }


}
