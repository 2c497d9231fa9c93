/*
 * Local SQLite store of UI labels in table TblLable, one row per label Name and one column per
 * language. open() must run before the row methods, which all use the db field it sets, and
 * closedb() releases that handle. InsetLable fills rows, CountryWiseText reads the text for a
 * language and name, and removeData clears the table. The table itself comes from
 * SplashScreenActivity.create_table when the database file is first created.
 */
package com.miraren;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Miraren.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_Lable = "TblLable";
    public final static String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "Name";
    public static int UID = 0;
    public static int BID = 0;
    private static String DB_PATH = "";
    private String TAG = "Miraren_db";
    private SQLiteDatabase db;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Runs when Miraren.db does not yet exist; an SQL error is only logged, so the file can end up
     * without the table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(SplashScreenActivity.create_table);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("Warning", "" + e);
        }

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The first getWritableDatabase call opens or creates the file; that handle is closed and a
     * second call returns a new open one, which the row methods then use. Returning this lets
     * calls chain.
     */
    public DBHelper open() throws SQLException {

        db = this.getWritableDatabase();
        if (db.isOpen()) {
            db.close();
        }
        db = this.getWritableDatabase();
        return this;
    }

    /**
     * Exceptions, including a null db when open() was never called, are logged instead of thrown.
     */
    public void closedb() {
        try {
            db.close();
        } catch (Exception e) {
            Log.e("Warning", "" + e);
        }
    }

    /**
     * Stores Name plus one column per entry in languages; keys missing from data store null. A
     * failure returns -1 from insert, or 0 on SQLiteException.
     */
    public long InsetLable(HashMap<String, String> data, ArrayList<String> languages) {
        long rowId = -1;
        try {

            ContentValues value = new ContentValues();
            value.put(COLUMN_NAME, data.get(COLUMN_NAME));
            for (int i = 0; i < languages.size(); i++) {
                String language = languages.get(i);
                value.put(language, data.get(language));
            }
            rowId = db.insert(TABLE_Lable, null, value);

            Log.e(TAG + "insert()", "" + rowId);
        } catch (SQLiteException e) {
            Log.e(TAG, "insert()", e);
            // Only SQLiteException is caught here; the finally block still logs rowId, which is -1
            // at that point.
            return 0;
        } finally {
            Log.d(TAG, "insert(): rowId=" + rowId);
        }

        return rowId;
    }

    /**
     * language names the column and name selects the row. With no row or an empty value, name is
     * returned. A NULL cell or an unknown column throws and yields "".
     */
    public String CountryWiseText(String language, String name) {
        Cursor cursor = null;
        String text = null;
        String query = "";
        String[] arg = null;
        try {
            // The column name is quoted as an identifier since it cannot be bound as a parameter
            query = "SELECT \"" + language.replace("\"", "\"\"") + "\" FROM TblLable WHERE Name=?";
            // Bound as the single argument; "" + name turns a null name into the text "null".
            arg = new String[]{"" + name};
            // For language en and name Save, this reads column en of the row whose Name is Save.
            cursor = db.rawQuery(query, arg);
            // Only the first matching row is read when several share a Name.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                text = cursor.getString(cursor.getColumnIndex(language));
                Log.e("NAME", text);
            } else {
                text = name;
            }
            if (text.equalsIgnoreCase("")) {
                text = name;
            }

        } catch (Exception e) {
            e.printStackTrace();

            return "";
        } finally {
            // The cursor is closed on every path, including the early return in the catch.
            if (cursor != null) {
                cursor.close();
            }
        }
        return text;

    }

    /**
     * A null where clause deletes every row; failures, including a db never opened, are only
     * logged.
     */
    public void removeData() {
        try {

            db.delete(TABLE_Lable, null, null);
        } catch (Exception e) {
            Log.e("Warning", "" + e);

        }
    }
}
