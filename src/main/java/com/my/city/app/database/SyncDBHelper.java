/*
 * Keeps a one-row SQLite table holding a JSON snapshot of the notification list, so the list can
 * be read back without the network. The beans are turned into JSON with Gson on write and read
 * back as an org.json array. One process-wide instance is created lazily, and the static writer
 * goes through that same instance. Each write swaps the row inside a transaction, and each read
 * hands what it finds to the callback at once, with an empty array as the fallback.
 */
package com.my.city.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.my.city.app.Print;
import com.my.city.app.beans.Notification;
import com.my.city.app.utils.Callback;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The app's own offline store, kept apart from the downloaded city database: the last
 * notification list, as JSON, for reading when the server can't be reached.
 */
public class SyncDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "sync.db";
    private static final String TABLE_NOTIFICATIONS = "notification_cache";

    /**
     * Lazily created shared helper; only getInstance assigns it, under the class lock.
     */
    private static SyncDBHelper instance;

    private SyncDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public static synchronized SyncDBHelper getInstance(Context context) {
        // Uses the application context, so the singleton does not keep whichever Activity first
        // asked for it alive.
        if (instance == null)
            instance = new SyncDBHelper(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A single TEXT column with no key; the cache writer clears the table before each insert,
        // so it holds at most one snapshot.
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS + " (data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replies with the cached list, or an empty array when nothing is cached. */
    public void getCachedNotificationList(Context context, Callback<JSONArray> callback) {
        JSONArray list = new JSONArray();
        // try-with-resources closes the cursor even when the stored text fails to parse.
        try (Cursor cursor = getReadableDatabase().query(TABLE_NOTIFICATIONS, new String[]{"data"},
                null, null, null, null, null)) {
            // Only the first row is read; an empty table leaves the empty array in place.
            if (cursor.moveToFirst())
                list = new JSONArray(cursor.getString(0));
        } catch (Exception e) {
            // Read and JSON errors are only logged, so the caller still gets an answer, the empty
            // array.
            Print.printMessage(e);
        }
        // Runs on the calling thread before this method returns.
        callback.reply(list);
    }

    /** Replaces the cached list with this one. */
    public static void cacheNotificationListData(Context context, ArrayList<Notification> list) {
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        // The whole list becomes one JSON text, e.g. an empty list is stored as "[]".
        values.put("data", new Gson().toJson(list));
        db.beginTransaction();
        try {
            // Delete-then-insert keeps a single snapshot; an exception before
            // setTransactionSuccessful makes endTransaction roll back the delete, so the previous
            // snapshot survives.
            db.delete(TABLE_NOTIFICATIONS, null, null);
            db.insert(TABLE_NOTIFICATIONS, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
