package com.fensano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device driver: plays the phone under Robolectric. It starts the app from its launcher intent, creates the
 * activities and services the app starts, runs the main looper and waits for background work, moves the clock and
 * delivers alarms, takes a user's steps and prints the screen after each.
 */
public class Driver {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final PrintStream out;
    private int toastsSeen;
    /** The intents the app handed to other apps (a viewer, the installer, settings), oldest first. */
    public final List<Intent> otherApps = new ArrayList<>();
    private int startId;

    public Driver(PrintStream out) {
        this.out = out;
    }

    /** Starts the app the way the launcher does and runs it until it is idle. */
    public void start() {
        wifi(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        startActivity(launch);
        settle();
    }

    /** Switches the phone's Wi-Fi on or off (it starts on). */
    public void wifi(boolean on) {
        android.provider.Settings.Global.putInt(app.getContentResolver(), android.provider.Settings.Global.WIFI_ON, on ? 1 : 0);
    }

    /** Starts the app and waits past the splash to the main menu. */
    public void startToMenu() {
        start();
        waitMs(6000);
    }

    /** Runs the app (and its background work) until the screen or a dialog shows text; 20 s at most. */
    public void waitFor(String text) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!screen().contains(text)) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("'" + text + "' never shown:\n" + screen());
            settle();
        }
    }

    /** The phone has this Bluetooth device paired (and the app may connect to it). */
    public void pairBluetooth(String name, String address) {
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        android.bluetooth.BluetoothAdapter a = app.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter();
        android.bluetooth.BluetoothDevice dev = a.getRemoteDevice(address);
        shadowOf(dev).setName(name);
        java.util.Set<android.bluetooth.BluetoothDevice> s = new java.util.HashSet<>(a.getBondedDevices());
        s.add(dev);
        shadowOf(a).setBondedDevices(s);
    }

    /** The text of the open dialog's message, or null. */
    public String dialogText() {
        Dialog d = openDialog();
        return d == null ? null : screenOf(d.getWindow().getDecorView());
    }

    private String screenOf(View root) {
        StringBuilder sb = new StringBuilder();
        dump(root, names(), 0, sb);
        return sb.toString();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> sc = services.get(cls.getName());
        return sc == null ? null : cls.cast(sc.get());
    }

    private Class<?> componentClass(Intent i) {
        ComponentName cn = i.getComponent();
        if (cn == null) return null;
        try {
            return Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            answerPermissions(intent);
            return;
        }
        Class<?> cls = componentClass(intent);
        if (cls == null && standin.Camera.answers(intent)) {
            otherApp(intent);
            return;
        }
        if (cls == null) {
            out.println("(intent for another app: " + intent + ")");
            otherApps.add(intent);
            return;
        }
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        ActivityController<? extends Activity> c;
        try {
            c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup();
        } catch (RuntimeException e) {
            // an activity that fails to start leaves the one below it running
            if (!stack.isEmpty()) stack.peek().restart().resume();
            throw e;
        }
        stack.push(c);
    }

    /** Another app that a device stand-in plays (the camera): the current activity pauses while it works. */
    private void otherApp(Intent intent) {
        out.println("(camera app: " + intent.getAction() + ")");
        if (!stack.isEmpty()) stack.peek().pause();
        try {
            standin.Camera.capture(intent);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        if (!stack.isEmpty()) stack.peek().resume();
    }

    /** The system's permission dialog: the user allows what the app asks for. */
    private void answerPermissions(Intent request) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(app).grantPermissions(names);
        out.println("(permission dialog: allowed " + String.join(", ", names) + ")");
        Intent data = new Intent();
        data.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names);
        data.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]);
        shadowOf(current()).receiveResult(request, Activity.RESULT_OK, data);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        Class<?> cls = componentClass(intent);
        if (cls == null) return;
        ServiceController<? extends Service> sc = services.get(cls.getName());
        if (sc == null) {
            sc = Robolectric.buildService((Class<? extends Service>) cls, intent).create();
            services.put(cls.getName(), sc);
        }
        sc.withIntent(intent).startCommand(0, ++startId);
    }

    private void stopService(Intent intent) {
        Class<?> cls = componentClass(intent);
        if (cls == null) return;
        ServiceController<? extends Service> sc = services.remove(cls.getName());
        if (sc != null) sc.destroy();
    }

    /** Handles one round of what Android would do for the app; true if anything happened. */
    private boolean round() {
        boolean busy = false;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        if (!looper.isIdle()) {
            looper.idle();
            busy = true;
        }
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            startService(i);
            busy = true;
        }
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            stopService(i);
            busy = true;
        }
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            startActivity(i);
            busy = true;
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) stack.peek().restart().resume();
            busy = true;
        }
        busy |= deliverDueAlarms();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            busy |= t.getName().startsWith("httpjob-"); // an HTTP request is under way
        }
        return busy;
    }

    private boolean deliverDueAlarms() {
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        boolean any = false;
        for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<>(am.getScheduledAlarms())) {
            if (a.getTriggerAtMs() <= System.currentTimeMillis()) {
                am.fireAlarm(a);
                any = true;
            }
        }
        return any;
    }

    /** Runs the app until the main thread and the app's background work are idle (10 s at most). */
    public void settle() {
        long deadline = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (quiet < 15 && System.currentTimeMillis() < deadline) {
            if (round()) {
                quiet = 0;
            } else {
                quiet++;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** Moves the clock forward by ms, running what comes due on the way. */
    public void waitMs(long ms) {
        long step = 100;
        for (long done = 0; done < ms; done += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, ms - done)));
            round();
        }
        settle();
    }

    // ---- finding views by their names ----

    /** The names of the current activity's views: its fields _name that hold a view or a view wrapper. */
    public Map<View, String> names() {
        Map<View, String> m = new IdentityHashMap<>();
        Map<Object, String> custom = new IdentityHashMap<>();
        Activity a = current();
        if (a == null) return m;
        for (Field f : a.getClass().getDeclaredFields()) {
            if (!f.getName().startsWith("_")) continue;
            try {
                f.setAccessible(true);
                Object o = java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? f.get(null) : f.get(a);
                View v = viewOf(o, 0);
                if (v != null && !m.containsKey(v)) m.put(v, f.getName().substring(1));
                else if (v == null && o != null) custom.put(o, f.getName().substring(1));
            } catch (Exception ignored) {
                // a field that is not a view
            }
        }
        if (!custom.isEmpty()) tagged(a.getWindow().getDecorView(), custom, m);
        return m;
    }

    /** A custom view without a view field is its base panel, which the layout loader tags with the object. */
    private static void tagged(View v, Map<Object, String> custom, Map<View, String> m) {
        String n = v.getTag() == null ? null : custom.get(v.getTag());
        if (n != null && !m.containsKey(v)) m.put(v, n);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tagged(((ViewGroup) v).getChildAt(i), custom, m);
        }
    }

    private static View viewOf(Object o, int depth) throws Exception {
        if (o == null || depth > 2) return null;
        if (o instanceof View) return (View) o;
        try {
            Method g = o.getClass().getMethod("getObject");
            Object inner = g.invoke(o);
            if (inner instanceof View) return (View) inner;
        } catch (NoSuchMethodException | java.lang.reflect.InvocationTargetException ignored) {
            // not a wrapper
        }
        for (String name : new String[] {"_mbase", "_sv"}) {
            try {
                Field f = o.getClass().getField(name);
                View v = viewOf(f.get(o), depth + 1);
                if (v != null) return v;
            } catch (NoSuchFieldException ignored) {
                // not a custom view with this field
            }
        }
        return null;
    }

    private List<View> roots() {
        List<View> r = new ArrayList<>();
        Dialog d = openDialog();
        if (d != null) r.add(d.getWindow().getDecorView());
        if (current() != null) r.add(current().getWindow().getDecorView());
        return r;
    }

    /** Finds a view by its name, or else a visible view showing exactly that text (dialogs first). */
    public View find(String name) {
        for (Map.Entry<View, String> e : names().entrySet()) {
            if (e.getValue().equalsIgnoreCase(name) && shown(e.getKey())) return e.getKey();
        }
        for (View root : roots()) {
            View v = findText(root, name);
            if (v != null) return v;
        }
        throw new AssertionError("no view named or showing '" + name + "' on " + describe(current()));
    }

    private static View findText(View v, String text) {
        return findText(v, text, true);
    }

    /** The visible view showing text; with climb, its nearest clickable ancestor instead. */
    private static View findText(View v, String text, boolean climb) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            if (!climb) return v;
            View c = v;
            while (c != null && !c.isClickable() && !c.isLongClickable() && c.getParent() instanceof View
                    && !(c.getParent() instanceof android.widget.AdapterView)) {
                c = (View) c.getParent();
            }
            return c != null && (c.isClickable() || c.isLongClickable()) ? c : v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findText(g.getChildAt(i), text, climb);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static boolean shown(View v) {
        while (v != null) {
            if (v.getVisibility() != View.VISIBLE) return false;
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return true;
    }

    public Dialog openDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    // ---- steps ----

    public void tap(String name) {
        View v = find(name);
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else if (!v.performClick()) v.callOnClick();
        settle();
    }

    /** Taps the view named or showing name inside the same row (the nearest ancestor) as the view showing near. */
    public void tapIn(String near, String name) {
        View v = null;
        for (View root : roots()) {
            if (v == null) v = findText(root, near, false);
        }
        if (v == null) throw new AssertionError("no view shows '" + near + "'");
        View hit = null;
        while (hit == null && v.getParent() instanceof ViewGroup) {
            v = (View) v.getParent();
            for (Map.Entry<View, String> e : names().entrySet()) {
                if (e.getValue().equalsIgnoreCase(name) && shown(e.getKey()) && isAncestor(v, e.getKey())) hit = e.getKey();
            }
            if (hit == null) hit = findText(v, name);
        }
        if (hit == null) throw new AssertionError("no '" + name + "' near '" + near + "'");
        if (!hit.performClick()) hit.callOnClick();
        settle();
    }

    private static boolean isAncestor(View a, View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == a) return true;
        }
        return false;
    }

    /** Picks the item showing this text in a drop-down list (a Spinner, or a view holding one). */
    public void select(String name, String item) {
        android.widget.Spinner sp = spinnerIn(find(name));
        if (sp == null) throw new AssertionError(name + " holds no drop-down list");
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(sp.getAdapter().getItem(i)))) {
                sp.setSelection(i);
                if (sp.getOnItemSelectedListener() != null) sp.getOnItemSelectedListener().onItemSelected(sp, null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError(name + " has no item '" + item + "'");
    }

    private static android.widget.Spinner spinnerIn(View v) {
        if (v instanceof android.widget.Spinner) return (android.widget.Spinner) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.Spinner s = spinnerIn(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    public void longTap(String name) {
        find(name).performLongClick();
        settle();
    }

    /** Presses the view named, holds it for ms (on the looper's clock and the wall clock), and releases it. */
    public void hold(String name, long ms) throws InterruptedException {
        View v = find(name);
        long until = System.currentTimeMillis() + ms;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitMs(ms);
        Thread.sleep(Math.max(0, until - System.currentTimeMillis()));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, ms, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    public void type(String name, String text) {
        View v = find(name);
        if (!(v instanceof EditText)) throw new AssertionError(name + " is not a text field");
        EditText e = (EditText) v;
        e.requestFocus();
        e.setText(text);
        settle();
    }

    /** Presses Enter in a text field (its IME action). */
    public void enter(String name) {
        EditText e = (EditText) find(name);
        e.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
    }

    public void back() {
        Dialog d = openDialog();
        if (d != null) {
            d.onBackPressed();
        } else if (current() != null) {
            Activity a = current();
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** Answers the open dialog with the button that shows this text. */
    public void dialog(String buttonText) {
        Dialog d = openDialog();
        if (d == null) throw new AssertionError("no dialog is open");
        View b = findText(d.getWindow().getDecorView(), buttonText);
        if (b == null) throw new AssertionError("the dialog has no button '" + buttonText + "'");
        b.performClick();
        settle();
    }

    /** Saves a PNG of the current screen (and of an open dialog over it). */
    public File screenshot(String fileName) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        root.draw(c);
        Dialog d = openDialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            c.save();
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        File f = new File(fileName);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out.println("screenshot: " + f.getAbsolutePath());
        return f;
    }

    // ---- printing the screen ----

    private static String describe(Activity a) {
        return a == null ? "(no activity)" : a.getClass().getSimpleName();
    }

    /** The screen as text: the activity, its visible views with names and texts, an open dialog, new toasts. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(describe(current()));
        if (current() != null && current().getTitle() != null) sb.append(" \"").append(current().getTitle()).append('"');
        sb.append(" ==\n");
        Map<View, String> names = names();
        if (current() != null) dump(current().getWindow().getDecorView(), names, 0, sb);
        Dialog d = openDialog();
        if (d != null) {
            sb.append("-- dialog --\n");
            dump(d.getWindow().getDecorView(), names, 0, sb);
        }
        int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
        if (shown > toastsSeen) {
            sb.append("-- toast: ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append('\n');
        }
        toastsSeen = shown;
        return sb.toString();
    }

    private static void dump(View v, Map<View, String> names, int depth, StringBuilder sb) {
        String name = names.get(v);
        if (v.getVisibility() != View.VISIBLE) {
            if (name != null) {
                sb.append("  ".repeat(Math.min(depth, 12))).append('[').append(v.getClass().getSimpleName()).append(' ')
                        .append(name).append("] (hidden)\n");
            }
            return;
        }
        String text = null;
        if (v instanceof TextView) text = String.valueOf(((TextView) v).getText());
        boolean line = name != null || (text != null && !text.isEmpty()) || v instanceof ImageView;
        if (line) {
            sb.append("  ".repeat(Math.min(depth, 12)));
            sb.append('[').append(v.getClass().getSimpleName());
            if (name != null) sb.append(' ').append(name);
            sb.append(']');
            if (text != null) sb.append(" \"").append(text.replace("\n", "\\n")).append('"');
            if (v instanceof EditText && ((EditText) v).getHint() != null && text != null && text.isEmpty()) {
                sb.append(" hint=\"").append(((EditText) v).getHint()).append('"');
            }
            if (v instanceof CompoundButton) sb.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            if (!v.isEnabled()) sb.append(" (disabled)");
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), names, depth + (line ? 1 : 0), sb);
        }
    }

    public void print() {
        out.print(screen());
        out.flush();
    }

    /**
     * Runs steps, one a line: tap NAME, longtap NAME, select NAME ITEM, type NAME TEXT, enter NAME, back, dialog BUTTON, wait MS,
     * screenshot FILE; '#' starts a comment. The screen is printed after each step.
     */
    public void run(List<String> steps) throws Exception {
        for (String raw : steps) {
            String s = raw.trim();
            if (s.isEmpty() || s.startsWith("#")) continue;
            String[] p = s.split("\\s+", 3);
            out.println("> " + s);
            switch (p[0].toLowerCase()) {
                case "tap": tap(s.substring(4).trim()); break;
                case "longtap": longTap(s.substring(8).trim()); break;
                case "select": select(p[1], p.length > 2 ? p[2] : ""); break;
                case "type": type(p[1], p.length > 2 ? p[2] : ""); break;
                case "enter": enter(p[1]); break;
                case "back": back(); break;
                case "dialog": dialog(s.substring(7).trim()); break;
                case "wait": waitMs(Long.parseLong(p[1])); break;
                case "screenshot": screenshot(p[1]); continue;
                default: throw new IllegalArgumentException("unknown step: " + s);
            }
            print();
        }
    }
}
