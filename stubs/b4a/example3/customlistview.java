// Runtime replacement: CustomListView custom view, a ScrollView over a vertical list of item panels.
// Raises <event>_itemclick(index, value), _itemlongclick(index, value) and _visiblerangechanged(first, last).
package b4a.example3;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Shows the items as holder frames stacked in a vertical ScrollView, with no dividers and no
 * pressed color. The library instead takes the divider, pressed color and orientation settings
 * from the designer props. Here DesignerCreateView never reads the props or the label, so the list
 * is always vertical.
 */
public class customlistview {
    public B4XViewWrapper _sv = null;

    private static class Item {
        FrameLayout holder;
        View panel;
        Object value;
        int height;
    }

    private final ArrayList<Item> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BA ba;
    private String eventName = "";
    private ViewGroup base;
    private ScrollView sv;
    private LinearLayout container;
    private int lastFirst = -1, lastLast = -1;
    private boolean rangePosted, forceRange;
    private int pendingScroll = -1;

    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        this.ba = ba;
        this.eventName = eventName == null ? "" : eventName.toLowerCase();
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        this.base = (ViewGroup) base;
        this.base.setTag(this);
        Context ctx = this.base.getContext();
        sv = new ScrollView(ctx);
        container = new LinearLayout(ctx);
        container.setOrientation(LinearLayout.VERTICAL);
        sv.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        fill(this.base, sv);
        sv.setOnScrollChangeListener((v, x, y, ox, oy) -> postRange(false));
        container.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (pendingScroll >= 0) {
                int y = pendingScroll;
                pendingScroll = -1;
                sv.scrollTo(0, y);
            }
            postRange(false);
        });
        _sv = wrap(sv);
        return "";
    }

    public B4XViewWrapper _asview() throws Exception {
        return wrap(base);
    }

    public String _add(B4XViewWrapper pnl, Object value) throws Exception {
        View p = (View) pnl.getObject();
        insert(items.size(), p, heightOf(p), value);
        return "";
    }

    /**
     * Because the designer label is ignored, the text style is fixed here: black, 16sp, with 8dip
     * padding. The library takes the text settings from the designer properties instead.
     */
    public String _addtextitem(String text, Object value) throws Exception {
        Context ctx = base.getContext();
        FrameLayout p = new FrameLayout(ctx);
        TextView tv = new TextView(ctx);
        int pad = dip(ctx, 8);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.BLACK);
        tv.setText(text);
        p.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int w = viewWidth(base);
        if (w <= 0) {
            w = ctx.getResources().getDisplayMetrics().widthPixels;
        }
        tv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        insert(items.size(), p, tv.getMeasuredHeight(), value);
        return "";
    }

    public String _clear() throws Exception {
        items.clear();
        container.removeAllViews();
        sv.scrollTo(0, 0);
        pendingScroll = -1;
        lastFirst = lastLast = -1;
        return "";
    }

    public int _getsize() throws Exception {
        return items.size();
    }

    public B4XViewWrapper _getpanel(int index) throws Exception {
        return wrap(items.get(index).panel);
    }

    public Object _getvalue(int index) throws Exception {
        return items.get(index).value;
    }

    /** Index of the item that holds the given view (the view or one of its ancestors is an item panel). */
    public int _getitemfromview(B4XViewWrapper v) throws Exception {
        Object o = v.getObject();
        View view = o instanceof View ? (View) o : null;
        while (view != null) {
            ViewParent parent = view.getParent();
            if (parent == container) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).holder == view) {
                        return i;
                    }
                }
            }
            view = parent instanceof View ? (View) parent : null;
        }
        return -1;
    }

    public int _getfirstvisibleindex() throws Exception {
        return range()[0];
    }

    public String _jumptoitem(int index) throws Exception {
        scrollTo(index);
        return "";
    }

    /**
     * Jumps at once, exactly like JumpToItem. In the library, ScrollToItem scrolls smoothly
     * instead.
     */
    public String _scrolltoitem(int index) throws Exception {
        scrollTo(index);
        return "";
    }

    /** Lays the items out again and raises VisibleRangeChanged for the current range. */
    public String _refresh() throws Exception {
        container.requestLayout();
        postRange(true);
        return "";
    }

    public String _removeat(int index) throws Exception {
        Item it = items.remove(index);
        container.removeView(it.holder);
        postRange(true);
        return "";
    }

    public String _replaceat(int index, B4XViewWrapper pnl, Object height, Object value) throws Exception {
        Item it = items.get(index);
        View p = (View) pnl.getObject();
        int h = height instanceof Number ? ((Number) height).intValue() : (int) BA.ObjectToNumber(height);
        if (h <= 0) {
            h = heightOf(p);
        }
        it.holder.removeAllViews();
        int w = panelWidth(p);
        detach(p);
        it.panel = p;
        it.value = value;
        it.height = h;
        it.holder.addView(p, new FrameLayout.LayoutParams(w, h));
        it.holder.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        postRange(true);
        return "";
    }

    private void insert(int index, View p, int h, Object value) {
        Item it = new Item();
        it.holder = new FrameLayout(container.getContext());
        it.panel = p;
        it.value = value;
        it.height = h;
        int w = panelWidth(p);
        detach(p);
        it.holder.addView(p, new FrameLayout.LayoutParams(w, h));
        it.holder.setOnClickListener(v -> {
            int i = items.indexOf(it);
            if (i >= 0) {
                ba.raiseEvent(this, eventName + "_itemclick", Integer.valueOf(i), it.value);
            }
        });
        it.holder.setOnLongClickListener(v -> {
            int i = items.indexOf(it);
            if (i >= 0) {
                ba.raiseEvent(this, eventName + "_itemlongclick", Integer.valueOf(i), it.value);
            }
            return true;
        });
        items.add(index, it);
        container.addView(it.holder, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        postRange(true);
    }

    private void scrollTo(int index) {
        int y = 0;
        for (int i = 0; i < index && i < items.size(); i++) {
            y += itemHeight(items.get(i));
        }
        sv.scrollTo(0, y);
        if (sv.getScrollY() != y) {
            // not laid out to that height yet: scroll again when the list has its height
            pendingScroll = y;
        }
        postRange(false);
    }

    private int itemHeight(Item it) {
        return it.holder.getHeight() > 0 ? it.holder.getHeight() : it.height;
    }

    private int viewportHeight() {
        if (sv.getHeight() > 0) {
            return sv.getHeight();
        }
        int h = viewHeight(base);
        return h > 0 ? h : base.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** {first, last} visible item indexes ({0, -1} when empty). */
    private int[] range() {
        int top = sv.getScrollY();
        int bottom = top + viewportHeight();
        int first = -1, last = -1, y = 0;
        for (int i = 0; i < items.size(); i++) {
            int h = itemHeight(items.get(i));
            if (first < 0 && y + h > top) {
                first = i;
            }
            if (y < bottom) {
                last = i;
            }
            y += h;
        }
        if (first < 0) {
            first = Math.max(0, items.size() - 1);
        }
        if (items.isEmpty()) {
            return new int[]{0, -1};
        }
        return new int[]{first, Math.max(first, last)};
    }

    private void postRange(boolean force) {
        forceRange |= force;
        if (rangePosted) {
            return;
        }
        rangePosted = true;
        handler.post(() -> {
            rangePosted = false;
            boolean f = forceRange;
            forceRange = false;
            if (items.isEmpty()) {
                return;
            }
            int[] r = range();
            if (f || r[0] != lastFirst || r[1] != lastLast) {
                lastFirst = r[0];
                lastLast = r[1];
                ba.raiseEvent(this, eventName + "_visiblerangechanged", Integer.valueOf(r[0]), Integer.valueOf(r[1]));
            }
        });
    }

    /** The width the panel was given (so it has it before the list is laid out), else the list's width. */
    private int panelWidth(View p) {
        int w = viewWidth(p);
        if (w <= 0) {
            w = viewWidth(base);
        }
        return w > 0 ? w : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    private static int heightOf(View v) {
        int h = viewHeight(v);
        if (h > 0) {
            return h;
        }
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight() > 0 ? v.getMeasuredHeight() : dip(v.getContext(), 50);
    }

    private static int viewWidth(View v) {
        if (v.getWidth() > 0) {
            return v.getWidth();
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp != null && lp.width > 0 ? lp.width : 0;
    }

    private static int viewHeight(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.height > 0) {
            return lp.height;
        }
        return v.getHeight();
    }

    private static int dip(Context ctx, float v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, ctx.getResources().getDisplayMetrics()));
    }

    private static B4XViewWrapper wrap(View v) {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), v);
    }

    /** Adds child at (0,0), filling the parent (also after the parent is resized). */
    private static void fill(ViewGroup parent, View child) {
        parent.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
