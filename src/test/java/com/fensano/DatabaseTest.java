/*
 * Checks the database that codebase creates and migrates, read both through the B4A runtime and
 * directly through Android's SQLiteDatabase. setUp builds a BA for the app package and resets the
 * process globals of main and codebase before each test. One test creates a fresh database and
 * checks its version, a set of tables and two columns in the file. The other rolls a created
 * database back and runs _init again to see it migrated.
 */
package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.BA;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database that codebase opens, creates and migrates, through the runtime's SQL. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * The runtime context handed to every codebase call in these tests.
     */
    private BA ba;

    @Before
    public void setUp() throws Exception {
        ba = new BA(RuntimeEnvironment.getApplication(), null, null, "com.fensano", "com.fensano.main");
        main.initializeProcessGlobals();
        // Robolectric keeps static fields between the tests of a class, but gives each test a new files folder
        codebase._process_globals();
    }

    /**
     * The test opens this file itself, apart from codebase's connections.
     */
    private File dbFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "fensano.db");
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                if (c.getString(c.getColumnIndexOrThrow("name")).equals(column)) return true;
            }
        }
        // Also false for a table that does not exist, because table_info then yields no rows.
        return false;
    }

    @Test
    public void newDatabaseGetsTheWholeSchema() throws Exception {
        // The files folder is new for each test, so _init creates the database from nothing.
        codebase._init(ba);
        // _getdbversion reports the version as the string 67.
        assertEquals("67", codebase._getdbversion(ba));
        // Opened read-only so that the checks cannot change the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            for (String t : new String[] {"cikkt", "vevot", "szfej", "sztet", "szallitot", "nav", "navlog", "emails",
                    "vevot_telep", "eszfej", "esztet", "cikktip"}) {
                try (Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?",
                        new String[] {t})) {
                    c.moveToFirst();
                    assertEquals("table " + t, 1, c.getInt(0));
                }
            }
            assertTrue(hasColumn(db, "szfej", "navsubstat"));
            assertTrue(hasColumn(db, "szallitot", "autszlapdfkuldes"));
        } finally {
            db.close();
        }
        // A fresh database has no company rows, and _selceg.focegid stays at -1.
        assertEquals(-1, codebase._selceg.focegid);
    }

    @Test
    public void olderDatabaseIsMigratedAndKeepsItsRows() throws Exception {
        codebase._init(ba);
        // Both codebase connections are closed before the direct edits, so those edits go to a
        // file that codebase is not holding open.
        codebase._sql.Close();
        codebase._sql1.Close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // One company row is added so the test can see that rows survive migration and that a
        // single company gets selected.
        db.execSQL("INSERT INTO szallitot (nev, adoszam, varos, cim) VALUES ('Minta Kft', '12345678-1-42', 'Budapest', 'Fo utca 1')");
        db.execSQL("ALTER TABLE szfej DROP COLUMN navsubstat");
        // user_version is set to 66, one below the 67 reported after creation, so the next _init
        // sees an older database.
        db.execSQL("PRAGMA user_version=66");
        db.close();

        // This second _init finds an existing file of version 66 and must bring it up to 67.
        codebase._init(ba);
        assertEquals("67", codebase._getdbversion(ba));
        assertEquals("Minta Kft", codebase._sql.ExecQuerySingleResult("SELECT nev FROM szallitot"));
        // the only company becomes the selected one
        assertEquals("I", codebase._sql.ExecQuerySingleResult("SELECT foceg FROM szallitot"));
        // _selceg must also carry the selected company's name after _init.
        assertEquals("Minta Kft", codebase._selceg.focegnev);
        SQLiteDatabase check = SQLiteDatabase.openDatabase(dbFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            // navsubstat, dropped above, must be present again after the migration.
            assertTrue(hasColumn(check, "szfej", "navsubstat"));
        } finally {
            check.close();
        }
    }
}
