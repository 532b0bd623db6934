// Runtime replacement: B4XDateTemplate, a month grid with month/year arrows shown by b4xdialog; tapping a day
// selects it and closes the dialog with POSITIVE. Dates are ticks (ms) at local midnight.
package com.fensano;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdatetemplate implements b4xdialog.Template {
    public B4XViewWrapper _btnmonthleft = null;
    public B4XViewWrapper _btnmonthright = null;
    public B4XViewWrapper _btnyearleft = null;
    public B4XViewWrapper _btnyearright = null;
    public B4XViewWrapper _lblmonth = null;
    public B4XViewWrapper _lblyear = null;
    public int _daysinmonthcolor = Color.BLACK;
    public Object _daysinweekcolor = 0xFF606060;
    public int _highlightedcolor = 0xFFB0D8FF;
    public int _selectedcolor = 0xFF0BA29B;
    public int _minyear = 1970;
    public int _maxyear = 2030;

    private LinearLayout root;
    private TextView monthLabel, yearLabel;
    private final TextView[] weekdays = new TextView[7];
    private final TextView[] cells = new TextView[42];
    private final Calendar selected = Calendar.getInstance();
    private int shownYear, shownMonth;
    private b4xdialog dialog;

    public String _initialize(BA ba) throws Exception {
        Context ctx = xuiviewsutils.context(ba);
        root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout head = new LinearLayout(ctx);
        head.setGravity(Gravity.CENTER_VERTICAL);
        TextView ml = arrow(ctx, "<", v -> moveMonth(-1));
        monthLabel = label(ctx);
        TextView mr = arrow(ctx, ">", v -> moveMonth(1));
        TextView yl = arrow(ctx, "<", v -> moveYear(-1));
        yearLabel = label(ctx);
        TextView yr = arrow(ctx, ">", v -> moveYear(1));
        head.addView(ml, cell(0));
        head.addView(monthLabel, cell(2));
        head.addView(mr, cell(0));
        head.addView(yl, cell(0));
        head.addView(yearLabel, cell(1));
        head.addView(yr, cell(0));
        root.addView(head);
        LinearLayout week = new LinearLayout(ctx);
        for (int i = 0; i < 7; i++) {
            weekdays[i] = label(ctx);
            weekdays[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            week.addView(weekdays[i], cell(1));
        }
        root.addView(week);
        int h = xuiviewsutils.dip(ctx, 40);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(ctx);
            for (int c = 0; c < 7; c++) {
                TextView tv = label(ctx);
                tv.setMinHeight(h);
                tv.setClickable(true);
                tv.setOnClickListener(this::dayClicked);
                cells[r * 7 + c] = tv;
                row.addView(tv, cell(1));
            }
            root.addView(row);
        }
        _btnmonthleft = xuiviewsutils.wrap(ml);
        _btnmonthright = xuiviewsutils.wrap(mr);
        _btnyearleft = xuiviewsutils.wrap(yl);
        _btnyearright = xuiviewsutils.wrap(yr);
        _lblmonth = xuiviewsutils.wrap(monthLabel);
        _lblyear = xuiviewsutils.wrap(yearLabel);
        truncate(selected);
        shownYear = selected.get(Calendar.YEAR);
        shownMonth = selected.get(Calendar.MONTH);
        return "";
    }

    public long _getdate() throws Exception {
        return selected.getTimeInMillis();
    }

    public String _setdate(long ticks) throws Exception {
        selected.setTimeInMillis(ticks);
        truncate(selected);
        shownYear = selected.get(Calendar.YEAR);
        shownMonth = selected.get(Calendar.MONTH);
        return "";
    }

    @Override
    public View dialogView(b4xdialog dialog, Context ctx) {
        this.dialog = dialog;
        shownYear = selected.get(Calendar.YEAR);
        shownMonth = selected.get(Calendar.MONTH);
        draw();
        return root;
    }

    @Override
    public boolean dialogClosing(int result) {
        dialog = null;
        return true;
    }

    private void moveMonth(int d) {
        int m = shownMonth + d, y = shownYear;
        if (m < 0) {
            m = 11;
            y--;
        } else if (m > 11) {
            m = 0;
            y++;
        }
        if (y >= _minyear && y <= _maxyear) {
            shownMonth = m;
            shownYear = y;
            draw();
        }
    }

    private void moveYear(int d) {
        int y = shownYear + d;
        if (y >= _minyear && y <= _maxyear) {
            shownYear = y;
            draw();
        }
    }

    private void dayClicked(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        selected.set(shownYear, shownMonth, (Integer) tag, 0, 0, 0);
        selected.set(Calendar.MILLISECOND, 0);
        draw();
        if (dialog != null) {
            dialog.close(DialogResponse.POSITIVE);
        }
    }

    private void draw() {
        DateFormatSymbols sym = DateFormatSymbols.getInstance();
        monthLabel.setText(sym.getMonths()[shownMonth]);
        yearLabel.setText(String.valueOf(shownYear));
        Calendar c = Calendar.getInstance();
        int first = c.getFirstDayOfWeek();
        String[] names = sym.getShortWeekdays();
        int weekColor = xuiviewsutils.color(_daysinweekcolor, 0xFF606060);
        for (int i = 0; i < 7; i++) {
            weekdays[i].setText(names[(first - 1 + i) % 7 + 1]);
            weekdays[i].setTextColor(weekColor);
        }
        c.clear();
        c.set(shownYear, shownMonth, 1);
        int offset = (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        boolean selMonth = selected.get(Calendar.YEAR) == shownYear && selected.get(Calendar.MONTH) == shownMonth;
        boolean todayMonth = today.get(Calendar.YEAR) == shownYear && today.get(Calendar.MONTH) == shownMonth;
        for (int i = 0; i < cells.length; i++) {
            TextView tv = cells[i];
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                tv.setText("");
                tv.setTag(null);
                tv.setBackgroundColor(0);
                continue;
            }
            tv.setText(String.valueOf(day));
            tv.setTag(day);
            tv.setTextColor(_daysinmonthcolor);
            if (selMonth && day == selected.get(Calendar.DAY_OF_MONTH)) {
                tv.setBackgroundColor(_selectedcolor);
            } else if (todayMonth && day == today.get(Calendar.DAY_OF_MONTH)) {
                tv.setBackgroundColor(_highlightedcolor);
            } else {
                tv.setBackgroundColor(0);
            }
        }
    }

    private static void truncate(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private static TextView label(Context ctx) {
        TextView tv = new TextView(ctx);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.BLACK);
        return tv;
    }

    private static TextView arrow(Context ctx, String text, View.OnClickListener l) {
        TextView tv = label(ctx);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int p = xuiviewsutils.dip(ctx, 10);
        tv.setPadding(p, p, p, p);
        tv.setClickable(true);
        tv.setOnClickListener(l);
        return tv;
    }

    private static LinearLayout.LayoutParams cell(float weight) {
        return new LinearLayout.LayoutParams(weight > 0 ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, weight);
    }
}
