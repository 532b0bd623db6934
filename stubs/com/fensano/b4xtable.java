// Runtime replacement: B4XTable custom view. SetData stores the rows in SQLite table `data` (columns c0..cn)
// of _sql1; the view shows one page of _maximumrowsperpage rows filtered by the search field.
package com.fensano;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class b4xtable {
    public static class _b4xtablecolumn {
        public Object Title = "";
        public String SQLID = "";
        public float Width = 0;
        public List CellsLayouts = null;
        int type;
    }

    public int _column_type_text = 0;
    public int _column_type_numbers = 1;
    public List _columns = null;
    public int _maximumrowsperpage = 0;
    public float _rowheight = 0;
    public b4xfloattextfield _searchfield = null;
    public SQL _sql1 = null;

    private boolean initialized;
    private Context ctx;
    private LinearLayout grid;
    private TextView pageLabel;
    private EditText search;
    private int cachedRows;
    private int page;
    private int rowCount;
    private boolean hasData;

    /**
     * The callback and eventName are not kept, so this stub raises no events, unlike B4XTable,
     * which raises events such as CellClicked and DataUpdated through them.
     */
    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        _columns = new List();
        _columns.Initialize();
        _searchfield = new b4xfloattextfield();
        _sql1 = new SQL();
        // a null directory makes the path ":memory:", an in-memory database
        _sql1.Initialize(null, ":memory:", true);
        initialized = true;
        return "";
    }

    public boolean IsInitialized() {
        return initialized;
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        ViewGroup b = (ViewGroup) base;
        ctx = b.getContext();
        b.setTag(this);
        if (_rowheight <= 0) {
            _rowheight = xuiviewsutils.dip(ctx, 40);
        }
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(ctx);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        search = _searchfield.build(ctx);
        bar.addView(search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView prev = arrow("<", -1);
        pageLabel = new TextView(ctx);
        pageLabel.setGravity(Gravity.CENTER);
        TextView next = arrow(">", 1);
        bar.addView(prev);
        bar.addView(pageLabel);
        bar.addView(next);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView sv = new ScrollView(ctx);
        HorizontalScrollView hsv = new HorizontalScrollView(ctx);
        grid = new LinearLayout(ctx);
        grid.setOrientation(LinearLayout.VERTICAL);
        hsv.addView(grid);
        sv.addView(hsv);
        root.addView(sv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        xuiviewsutils.fill(b, root);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                page = 0;
                refresh();
            }
        });
        return "";
    }

    public _b4xtablecolumn _addcolumn(String title, int type) throws Exception {
        _b4xtablecolumn c = new _b4xtablecolumn();
        c.Title = title;
        c.SQLID = "c" + _columns.getSize();
        c.type = type;
        c.Width = ctx == null ? 120 : xuiviewsutils.dip(ctx, 120);
        c.CellsLayouts = new List();
        c.CellsLayouts.Initialize();
        _columns.Add(c);
        return c;
    }

    public _b4xtablecolumn _getcolumn(String id) throws Exception {
        for (int i = 0; i < _columns.getSize(); i++) {
            _b4xtablecolumn c = (_b4xtablecolumn) _columns.Get(i);
            if (id.equals(BA.ObjectToString(c.Title)) || id.equals(c.SQLID)) {
                return c;
            }
        }
        return null;
    }

    /** Builds the header and rows cells: CellsLayouts of each column gets the header cell then one per row. */
    public String _buildlayoutscache(int rows) throws Exception {
        cachedRows = rows;
        if (grid == null) {
            return "";
        }
        grid.removeAllViews();
        int rh = Math.round(_rowheight);
        for (int r = 0; r <= rows; r++) {
            LinearLayout line = new LinearLayout(ctx);
            for (int i = 0; i < _columns.getSize(); i++) {
                _b4xtablecolumn c = (_b4xtablecolumn) _columns.Get(i);
                if (r == 0) {
                    c.CellsLayouts.Clear();
                }
                FrameLayout cell = new FrameLayout(ctx);
                TextView tv = new TextView(ctx);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setTextColor(Color.BLACK);
                // Header cells get no tap action, and rows always come in insertion order (ORDER
                // BY rowid); B4XTable instead sorts by a column when its header is tapped.
                if (r == 0) {
                    tv.setText(BA.ObjectToCharSequence(c.Title));
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    cell.setBackgroundColor(0xFFD0D0D0);
                }
                cell.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                line.addView(cell, new LinearLayout.LayoutParams(Math.round(c.Width), rh));
                c.CellsLayouts.Add(cell);
            }
            grid.addView(line);
        }
        refresh();
        return "";
    }

    /** Removes the columns and the data. */
    public String _clear() throws Exception {
        _columns.Clear();
        _sql1.ExecNonQuery("DROP TABLE IF EXISTS data");
        hasData = false;
        page = 0;
        cachedRows = 0;
        if (grid != null) {
            grid.removeAllViews();
        }
        if (pageLabel != null) {
            pageLabel.setText("");
        }
        return "";
    }

    /** rows: a List of Object[] with one value per column. */
    public String _setdata(List rows) throws Exception {
        int n = _columns.getSize();
        StringBuilder create = new StringBuilder("CREATE TABLE data (");
        StringBuilder insert = new StringBuilder("INSERT INTO data VALUES (");
        for (int i = 0; i < n; i++) {
            _b4xtablecolumn c = (_b4xtablecolumn) _columns.Get(i);
            create.append(i > 0 ? ", " : "").append(c.SQLID).append(c.type == _column_type_numbers ? " NUMERIC" : " TEXT");
            insert.append(i > 0 ? ", ?" : "?");
        }
        // a fresh database: a cached "SELECT * FROM data" would keep the old table's columns
        _sql1.Close();
        _sql1.Initialize(null, ":memory:", true);
        _sql1.ExecNonQuery(create.append(")").toString());
        _sql1.BeginTransaction();
        try {
            for (int r = 0; r < rows.getSize(); r++) {
                Object[] row = (Object[]) rows.Get(r);
                List args = new List();
                args.Initialize();
                for (int i = 0; i < n; i++) {
                    Object v = i < row.length ? row[i] : null;
                    args.Add(v instanceof Number || v instanceof CharSequence ? v : null);
                }
                _sql1.ExecNonQuery2(insert + ")", args);
            }
            _sql1.TransactionSuccessful();
        } finally {
            _sql1.EndTransaction();
        }
        hasData = true;
        page = 0;
        if (grid != null && (cachedRows == 0 || grid.getChildCount() == 0)) {
            _buildlayoutscache(rowsPerPage());
        } else {
            refresh();
        }
        return "";
    }

    private int rowsPerPage() {
        if (_maximumrowsperpage > 0) {
            return _maximumrowsperpage;
        }
        int h = grid == null ? 0 : xuiviewsutils.height((android.view.View) grid.getParent().getParent());
        return Math.max(1, _rowheight > 0 && h > 0 ? (int) ((h - _rowheight) / _rowheight) : 10);
    }

    private String where(ArrayList<String> args) {
        String f = search == null ? "" : search.getText().toString().trim();
        if (f.isEmpty() || _columns.getSize() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(" WHERE ");
        for (int i = 0; i < _columns.getSize(); i++) {
            _b4xtablecolumn c = (_b4xtablecolumn) _columns.Get(i);
            sb.append(i > 0 ? " OR " : "").append("CAST(").append(c.SQLID).append(" AS TEXT) LIKE ?");
            args.add("%" + f + "%");
        }
        return sb.toString();
    }

    /** Shows the current page in the cached cells. */
    private void refresh() {
        if (grid == null) {
            return;
        }
        int n = _columns.getSize();
        int per = cachedRows;
        for (int i = 0; i < n; i++) {
            _b4xtablecolumn c = (_b4xtablecolumn) _columns.Get(i);
            for (int r = 1; r < c.CellsLayouts.getSize(); r++) {
                cellText(c, r).setText("");
            }
        }
        if (!hasData || n == 0 || per <= 0) {
            pageLabel.setText("");
            return;
        }
        ArrayList<String> args = new ArrayList<>();
        String where = where(args);
        String[] a = args.toArray(new String[0]);
        rowCount = Integer.parseInt(_sql1.ExecQuerySingleResult2("SELECT count(*) FROM data" + where, a));
        int pages = Math.max(1, (rowCount + per - 1) / per);
        page = Math.max(0, Math.min(page, pages - 1));
        StringBuilder cols = new StringBuilder();
        for (int i = 0; i < n; i++) {
            cols.append(i > 0 ? ", " : "").append(((_b4xtablecolumn) _columns.Get(i)).SQLID);
        }
        SQL.ResultSetWrapper rs = AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                _sql1.ExecQuery2("SELECT " + cols + " FROM data" + where + " ORDER BY rowid LIMIT " + per
                        + " OFFSET " + (page * per), a));
        int r = 1;
        while (rs.NextRow()) {
            for (int i = 0; i < n; i++) {
                _b4xtablecolumn c = (_b4xtablecolumn) _columns.Get(i);
                String v = rs.GetString(c.SQLID);
                if (v != null && c.type == _column_type_numbers) {
                    try {
                        v = BA.NumberToString(Double.parseDouble(v));
                    } catch (NumberFormatException e) {
                        // not a number: shown as stored
                    }
                }
                if (r < c.CellsLayouts.getSize()) {
                    cellText(c, r).setText(v == null ? "" : v);
                }
            }
            r++;
        }
        rs.Close();
        int first = rowCount == 0 ? 0 : page * per + 1;
        pageLabel.setText(first + "-" + Math.min(rowCount, (page + 1) * per) + " / " + rowCount);
    }

    private static TextView cellText(_b4xtablecolumn c, int r) {
        return (TextView) ((ViewGroup) c.CellsLayouts.Get(r)).getChildAt(0);
    }

    private TextView arrow(String text, int delta) {
        TextView tv = new TextView(ctx);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        int p = xuiviewsutils.dip(ctx, 10);
        tv.setPadding(p, p, p, p);
        tv.setClickable(true);
        tv.setOnClickListener(v -> {
            page += delta;
            refresh();
        });
        return tv;
    }
}
