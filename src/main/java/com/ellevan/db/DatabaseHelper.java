/*
 * Stores favourite stories in a local SQLite table of id, title and image, and reads them back as
 * ItemStory objects. SQLiteOpenHelper creates the table on first open; on a schema version change
 * it drops and recreates it, so stored favourites are lost. Callers insert rows with prepared
 * ContentValues, check whether an id is present, delete by id and list all rows. The lookup,
 * delete and list methods open the writable database and close it before returning, while the
 * insert leaves it open.
 */
package com.ellevan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellevan.item.ItemStory;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(final Context context) {
        // Version 5 is the schema version; raising it makes existing installs run onUpgrade.
        super(context, "com.ganesh.puran_story.db", null, 5);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // No primary key or unique constraint, so the same id can be stored more than once; rows
        // are matched only by id.
        db.execSQL("CREATE TABLE favourite(id INTEGER,title TEXT,image TEXT)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion) {
        // Every stored favourite is discarded here rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS favourite");
        onCreate(db);
    }


    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails; the table name
     * comes from the caller.
     */
    public long addFavourite(final String TABLE_NAME, final ContentValues values, final String nullColumnHack) {
        final SQLiteDatabase db = this.getWritableDatabase(); // read and write
        return db.insert(TABLE_NAME, nullColumnHack, values);
    }

    public boolean getFavouriteById(final String storyId) {
        final SQLiteDatabase db = this.getWritableDatabase(); // read and write

        boolean returnVal = false;
        final Cursor cursor = db.rawQuery("SELECT id FROM favourite WHERE id=? ", new String[]{storyId});
        // True as soon as one row matches, so duplicates still give true.
        if (cursor.moveToFirst()) {
            returnVal = true;
        }
        cursor.close();
        db.close();
        return returnVal;
    }

    public void removeFavouriteById(final String storyId) {
        final SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row carrying this id, duplicates included.
        db.execSQL("DELETE FROM  favourite  WHERE id = ?", new Object[]{storyId});
        db.close();
    }

    public ArrayList<ItemStory> getFavourite() {
        final ArrayList<ItemStory> al = new ArrayList<>();
        final SQLiteDatabase db = this.getWritableDatabase();
        // No ORDER BY, so rows come in SQLite's default order; an empty table yields an empty
        // list.
        final Cursor cursor = db.rawQuery("SELECT *  FROM favourite", null);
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
