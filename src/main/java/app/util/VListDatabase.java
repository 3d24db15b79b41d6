/*
 * Keeps one SQLite table of detected packages and gives the scan code check, insert, delete and
 * listing calls on it. Every call opens the file lazily through getReadableDatabase or
 * getWritableDatabase, and the synchronized methods keep one thread at a time on an instance.
 * getVListWithLimit turns each row into a map keyed by column name, and renewalVList takes such
 * maps back to prune rows of packages that are gone.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The detected-apps list (vList): one row per package with the detection name. Rows come back as maps
 * keyed by column name. closeDatabase() only closes the connection; the next call opens it again.
 */
public final class VListDatabase extends SQLiteOpenHelper {
    /**
     * The same names build the SQL below and key the maps that getVListWithLimit returns, so
     * callers read a row with these constants.
     */
    public static final String TABLE = "vlist";
    public static final String COL_TAG = "tag";
    public static final String COL_PACKAGE = "package_name";
    public static final String COL_VALUE = "virus_name";
    public static final String COL_KIND = "kind";

    public VListDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static VListDatabase open(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        return new VListDatabase(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is an autoincrement key used here only to order the listing; there is no unique
        // constraint, so inserting the same package twice stores two rows.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_TAG + " TEXT, "
                + COL_PACKAGE + " TEXT, " + COL_VALUE + " TEXT, " + COL_KIND + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all stored rows and recreates an empty table; nothing is
        // migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized boolean checkVList(String packageName) {
        // String.valueOf turns a null package into the text "null", so a null lookup matches only
        // rows that hold that text, not rows stored with SQL NULL.
        Cursor c = getReadableDatabase().query(TABLE, new String[] {COL_PACKAGE}, COL_PACKAGE + " = ?",
                new String[] {String.valueOf(packageName)}, null, null, null);
        try {
            // True as soon as one row carries the package; duplicates do not change the answer.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public synchronized void insertVList(String tag, String packageName, String value, String kind) {
        ContentValues values = new ContentValues();
        values.put(COL_TAG, tag);
        values.put(COL_PACKAGE, packageName);
        values.put(COL_VALUE, value);
        values.put(COL_KIND, kind);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized void deleteVList() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public synchronized void deleteVList(String packageName) {
        getWritableDatabase().delete(TABLE, COL_PACKAGE + " = ?", new String[] {String.valueOf(packageName)});
    }

    public List getVList() {
        // -1 is the no-limit case handled in getVListWithLimit.
        return getVListWithLimit(-1);
    }

    public synchronized List getVListWithLimit(int limit) {
        List<Map<String, String>> rows = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, new String[] {COL_TAG, COL_PACKAGE, COL_VALUE, COL_KIND},
                null, null, null, null, "_id", limit < 0 ? null : String.valueOf(limit));
        try {
            while (c.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Every value is read as a string, and only the four requested columns are in
                    // the map, so _id never appears.
                    row.put(c.getColumnName(i), c.getString(i));
                }
                rows.add(row);
            }
        } finally {
            c.close();
        }
        return rows;
    }

    /** Drops the rows of apps that are no longer installed, from the list and from the table. */
    public ArrayList renewalVList(PackageManager pm, List list) {
        ArrayList kept = new ArrayList();
        for (Object o : list) {
            // Each element must be a Map as getVListWithLimit returns it; any other element type
            // throws ClassCastException.
            String packageName = (String) ((Map) o).get(COL_PACKAGE);
            if (FileScanner.isPackageInstalled(pm, packageName)) {
                kept.add(o);
            } else {
                // The delete removes every row of that package, duplicates included, while the
                // returned list keeps the other entries in input order.
                deleteVList(packageName);
            }
        }
        return kept;
    }

    public void closeDatabase() {
        // The helper reopens the connection on the next read or write call.
        close();
    }
}
