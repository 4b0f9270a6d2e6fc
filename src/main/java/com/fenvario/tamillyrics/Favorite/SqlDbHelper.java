/*
 * Defines the SQLite schema for two tables. PHONE_CONTACTS holds the fields of a saved post, which
 * the favourites screen reads. PHONE_CONTACTS2 holds only a key, an id and a title. onCreate runs
 * both create scripts when the database file is first made. onUpgrade drops both tables and
 * recreates them, so any version change discards every saved row.
 */
package com.fenvario.tamillyrics.Favorite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_TABLE = "PHONE_CONTACTS";
    public static final String COLUMN1 = "slno";
    public static final String COLUMN2 = "post_id";
    public static final String COLUMN3 = "post_title";
    public static final String COLUMN4 = "post_img";
    public static final String COLUMN5 = "post_views";
    public static final String COLUMN6 = "post_date";
    public static final String COLUMN7 = "artist_name";
    public static final String COLUMN8 = "album_name";
    public static final String COLUMN9 = "type";

    /**
     * Every column except slno is text not null, so an insert that leaves one out is rejected. The
     * autoincrement key gives each new row a larger slno than any before it, which the favourites
     * list sorts on.
     */
    private static final String SCRIPT_CREATE_DATABASE = "create table " + DATABASE_TABLE + " ("
            + COLUMN1 + " integer primary key autoincrement, "
            + COLUMN2 + " text not null, "
            + COLUMN3 + " text not null, "
            + COLUMN4 + " text not null, "
            + COLUMN5 + " text not null, "
            + COLUMN6 + " text not null, "
            + COLUMN7 + " text not null, "
            + COLUMN8 + " text not null, "
            + COLUMN9 + " text not null);";

    public static final String DATABASE_TABLE2 = "PHONE_CONTACTS2";
    public static final String COL1 = "slno2";
    public static final String COL2 = "post_id2";
    public static final String COL3 = "post_title2";
    private static final String SCRIPT_CREATE_DATABASE2 = "create table " + DATABASE_TABLE2 + " ("
            + COL1 + " integer primary key autoincrement, "
            + COL2 + " text not null, "
            + COL3 + " text not null);";


    /**
     * The name and version go straight to SQLiteOpenHelper; opening with a higher version than the
     * stored one triggers onUpgrade.
     */
    public SqlDbHelper(Context context, String name,
                       SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT_CREATE_DATABASE);
        db.execSQL(SCRIPT_CREATE_DATABASE2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the drop from failing when a table is absent, so the recreate still
        // runs.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE2);
        onCreate(db);
    }

}
