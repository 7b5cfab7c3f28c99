package com.my.city.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.my.city.app.Print;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Opens the city's database file, which the app downloads from the city server into the app's
 * database folder under DATABASE_NAME. The tables are those of the schema script
 * (src/main/resources/city_schema.sql); a file opened before any download gets them empty.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "city.db";
    private static final String SCHEMA = "/city_schema.sql";
    private static final int DATABASE_VERSION = 1;

    private static DBHelper dbHelper;
    private static File databaseFile;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context.getApplicationContext());
            databaseFile = context.getApplicationContext().getDatabasePath(DATABASE_NAME);
        }
        return dbHelper;
    }

    /** Replaces the shared helper; null makes the next getInstance open the file anew. */
    public static synchronized void setDbHelper(DBHelper helper) {
        dbHelper = helper;
    }

    /** Whether the downloaded database file is on the device. */
    public static boolean checkDatabse() {
        return databaseFile != null && databaseFile.exists();
    }

    public void clearTable(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    /** Runs the schema script, one statement at a time. */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = DBHelper.class.getResourceAsStream(SCHEMA)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            String script = out.toString("UTF-8").replaceAll("(?m)--.*$", "");
            for (String statement : script.split(";")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A newer city database comes as a whole new download, not as an upgrade.
    }
}
