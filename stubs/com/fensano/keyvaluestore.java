// Runtime replacement: KeyValueStore class — a persistent key/value store in a SQLite file.
package com.fensano;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.BA;

import java.io.File;

public class keyvaluestore {
    private SQLiteDatabase db;

    /** Opens (creating when needed) the store in dir/fileName. */
    public String _initialize(BA ba, String dir, String fileName) {
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = SQLiteDatabase.openOrCreateDatabase(new File(dir, fileName).getPath(), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS main(key TEXT PRIMARY KEY, value NONE)");
        return "";
    }

    public String _put(String key, String value) {
        ContentValues v = new ContentValues();
        v.put("key", key);
        v.put("value", value);
        db.insertWithOnConflict("main", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        return "";
    }

    /** The stored value, or null when the key is missing. */
    public Object _get(String key) {
        try (Cursor c = db.rawQuery("SELECT value FROM main WHERE key = ?", new String[]{key})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public boolean _containskey(String key) {
        try (Cursor c = db.rawQuery("SELECT 1 FROM main WHERE key = ?", new String[]{key})) {
            return c.moveToFirst();
        }
    }

    public String _close() {
        if (db != null) {
            db.close();
        }
        return "";
    }
}
