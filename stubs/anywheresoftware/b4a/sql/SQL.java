// Runtime replacement: SQL over android.database.sqlite (database, cursors, result sets, async batch).
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.File;
import java.util.ArrayList;

/**
 * Wraps one android.database.sqlite database opened by Initialize; most other calls use db
 * directly, so they need it first. Queries return plain cursors. ExecQuery2 binds its arguments by
 * their Java type through a cursor factory, and the two nested wrappers find columns by name,
 * first by exact match and then ignoring case. Batched statements are copied out of the batch list
 * and the list is cleared under its lock, then they run on a new thread and are reported through
 * one event whose sender object ExecNonQueryBatch returns.
 */
public class SQL {
    private SQLiteDatabase db;
    private final java.util.List<Object[]> batch = new ArrayList<>();

    /** Opens dir/fileName; the file name ":memory:" opens an in-memory database. */
    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        int flags = SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS;
        if (createIfNecessary) {
            flags |= SQLiteDatabase.CREATE_IF_NECESSARY;
        }
        String path = ":memory:".equals(fileName) ? fileName : new File(dir, fileName).getPath();
        db = SQLiteDatabase.openDatabase(path, null, flags);
    }

    public boolean IsInitialized() {
        return db != null && db.isOpen();
    }

    public void Close() {
        if (db != null) {
            db.close();
        }
    }

    public void ExecNonQuery(String statement) {
        db.execSQL(statement);
    }

    /** Executes a statement with ? parameters bound as their Java type (String, Number, null, byte[]). */
    public void ExecNonQuery2(String statement, List args) {
        db.execSQL(statement, toArray(args));
    }

    public Cursor ExecQuery(String query) {
        return db.rawQuery(query, null);
    }

    /** Query with parameters: args is a String[] or a List. */
    public Cursor ExecQuery2(String query, Object args) {
        final Object[] values = toArray(args);
        return db.rawQueryWithFactory((database, driver, editTable, q) -> {
            bind(q, values);
            return new SQLiteCursor(driver, editTable, q);
        }, query, null, null);
    }

    /** First column of the first row as a string, or null when there are no rows. */
    public String ExecQuerySingleResult(String query) {
        return ExecQuerySingleResult2(query, null);
    }

    public String ExecQuerySingleResult2(String query, Object args) {
        try (Cursor c = ExecQuery2(query, args)) {
            if (!c.moveToFirst() || c.getColumnCount() == 0) {
                return null;
            }
            return c.getString(0);
        }
    }

    public void BeginTransaction() {
        db.beginTransaction();
    }

    public void TransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void EndTransaction() {
        db.endTransaction();
    }

    public void AddNonQueryToBatch(String statement, List args) {
        synchronized (batch) {
            batch.add(new Object[]{statement, toArray(args)});
        }
    }

    /**
     * Runs the batched statements, several in one transaction, on a background thread, then raises
     * eventName_NonQueryComplete(success) on the main thread. Returns the sender of that event.
     */
    public Object ExecNonQueryBatch(final BA ba, String eventName) {
        final java.util.List<Object[]> work;
        synchronized (batch) {
            work = new ArrayList<>(batch);
            batch.clear();
        }
        final Object sender = new Object();
        final String event = eventName.toLowerCase() + "_nonquerycomplete";
        new Thread(() -> {
            boolean success = true;
            // One statement needs no transaction of its own, and a VACUUM can't run inside one.
            boolean inTransaction = work.size() > 1;
            if (inTransaction)
                db.beginTransaction();
            try {
                for (Object[] st : work) {
                    db.execSQL((String) st[0], (Object[]) st[1]);
                }
                if (inTransaction)
                    db.setTransactionSuccessful();
            } catch (Exception e) {
                success = false;
                ba.setLastException(e);
            } finally {
                if (inTransaction)
                    db.endTransaction();
            }
            ba.raiseEventFromDifferentThread(sender, null, 0, event, false, new Object[]{success});
        }, "SQL batch").start();
        return sender;
    }

    private static Object[] toArray(Object args) {
        if (args == null) {
            return new Object[0];
        }
        if (args instanceof List) {
            List l = (List) args;
            if (!l.IsInitialized()) {
                return new Object[0];
            }
            return l.getObject().toArray();
        }
        if (args instanceof java.util.List) {
            return ((java.util.List<?>) args).toArray();
        }
        return (Object[]) args;
    }

    private static void bind(SQLiteQuery q, Object[] values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            int index = i + 1;
            if (v == null) {
                q.bindNull(index);
            } else if (v instanceof byte[]) {
                q.bindBlob(index, (byte[]) v);
            } else if (v instanceof Double || v instanceof Float) {
                q.bindDouble(index, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                q.bindLong(index, ((Number) v).longValue());
            } else if (v instanceof Boolean) {
                q.bindLong(index, (Boolean) v ? 1 : 0);
            } else {
                q.bindString(index, v.toString());
            }
        }
    }

    static int columnIndex(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        if (i >= 0) {
            return i;
        }
        String[] names = c.getColumnNames();
        for (int j = 0; j < names.length; j++) {
            if (names[j].equalsIgnoreCase(column)) {
                return j;
            }
        }
        throw new IllegalArgumentException("column '" + column + "' does not exist");
    }

    /** Cursor wrapper with primitive getters (SQL NULL reads as 0 / null). */
    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        public String GetString(String column) {
            Cursor c = getObject();
            return c.getString(columnIndex(c, column));
        }

        public int GetInt(String column) {
            Cursor c = getObject();
            return c.getInt(columnIndex(c, column));
        }

        public double GetDouble(String column) {
            Cursor c = getObject();
            return c.getDouble(columnIndex(c, column));
        }

        public int getRowCount() {
            return getObject().getCount();
        }

        public void setPosition(int position) {
            getObject().moveToPosition(position);
        }

        public void Close() {
            getObject().close();
        }
    }

    /** Result set: rows are visited with NextRow; GetDouble returns null for SQL NULL. */
    public static class ResultSetWrapper extends AbsObjectWrapper<Cursor> {
        public boolean NextRow() {
            return getObject().moveToNext();
        }

        public String GetString(String column) {
            Cursor c = getObject();
            return c.getString(columnIndex(c, column));
        }

        public String GetString2(int index) {
            return getObject().getString(index);
        }

        public int GetInt(String column) {
            Cursor c = getObject();
            return c.getInt(columnIndex(c, column));
        }

        public Double GetDouble(String column) {
            Cursor c = getObject();
            int i = columnIndex(c, column);
            return c.isNull(i) ? null : c.getDouble(i);
        }

        public String GetColumnName(int index) {
            return getObject().getColumnName(index);
        }

        public int getColumnCount() {
            return getObject().getColumnCount();
        }

        public int getRowCount() {
            return getObject().getCount();
        }

        public void setPosition(int position) {
            getObject().moveToPosition(position);
        }

        public void Close() {
            getObject().close();
        }
    }
}
