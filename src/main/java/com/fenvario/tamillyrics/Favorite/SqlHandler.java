/*
 * Opens MY_DATABASE at version 1 through SqlDbHelper and runs SQL on it. executeQuery runs
 * statements that return nothing, and selectQuery runs reads and returns their Cursor.
 */
package com.fenvario.tamillyrics.Favorite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs raw SQL on the favourites database that SqlDbHelper creates.
 */
public class SqlHandler {
    public static final String DATABASE_NAME = "MY_DATABASE";
    public static final int DATABASE_VERSION = 1;
    SqlDbHelper dbHelper;

    public SqlHandler(Context context) {
        dbHelper = new SqlDbHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void executeQuery(String query) {
        SQLiteDatabase sqLiteDb = dbHelper.getWritableDatabase();
        sqLiteDb.execSQL(query);
    }

    /**
     * The caller owns the returned Cursor and must close it after reading.
     */
    public Cursor selectQuery(String query) {
        SQLiteDatabase sqLiteDb = dbHelper.getWritableDatabase();
        return sqLiteDb.rawQuery(query, null);
    }
}
