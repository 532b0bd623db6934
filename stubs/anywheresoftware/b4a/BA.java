// Runtime replacement: BA, the per-module context that finds subs by name, raises events and resumes
// waiting resumable subs (members the app calls, plus the helpers Common and the wrappers use).
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
    public static Application applicationContext;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Locale cul = Locale.US;
    public static ThreadLocal<Object> senderHolder = new ThreadLocal<>();

    /** The module context: the activity, the service, or the application (process BA of an activity). */
    public final Context context;
    public Activity activity;
    public Service service;
    /** The process BA of the module; null when this BA is itself a process BA or a class instance's BA. */
    public BA processBA;
    public HashMap<String, Method> htSubs;
    public SharedProcessBA sharedProcessBA;
    public final String className;
    /** The app's package, read by the app through reflection as a static field. */
    public static String packageName;
    /** The root layout of an activity BA (null otherwise). */
    public final BALayout vg;
    /** The class instance whose subs this BA raises (null for modules). */
    public final B4AClass.ImplB4AClass target;
    private final BA parentBA;

    private static Exception lastException;
    private static WeakReference<BA> foregroundActivityBA = new WeakReference<>(null);
    /** Resumable subs parked by Common.WaitFor, in registration order. */
    private static final ArrayList<Waiter> waiters = new ArrayList<>();
    /** Calls queued for module classes whose process BA does not exist yet (CallSubDelayed to a closed activity). */
    private static final HashMap<String, ArrayList<Runnable>> pendingForModule = new HashMap<>();

    /** State shared by a module's process BA and its activity BA. */
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean isActivityPaused = true;
        final ArrayList<Runnable> queuedWhilePaused = new ArrayList<>();
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);

        void Initialize();

        void Clear();
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String method, Object sender, Object[] args) throws Exception;
    }

    private static final class Waiter {
        final BA root;
        final BA ba;
        final String event;
        final ResumableSub rs;
        final Object filter;

        Waiter(BA root, BA ba, String event, ResumableSub rs, Object filter) {
            this.root = root;
            this.ba = ba;
            this.event = event;
            this.rs = rs;
            this.filter = filter;
        }
    }

    /** Activity/service BA (processBA != null) or the process BA of module className (processBA == null). */
    public BA(Context ctx, BALayout vg, BA processBA, String pkg, String className) {
        if (ctx != null)
            applicationContext = (Application) ctx.getApplicationContext();
        this.context = ctx;
        if (ctx instanceof Activity)
            activity = (Activity) ctx;
        if (ctx instanceof Service)
            service = (Service) ctx;
        this.vg = vg;
        this.processBA = processBA;
        if (pkg != null)
            packageName = pkg;
        this.className = className;
        this.target = null;
        this.parentBA = null;
        if (processBA == null) {
            htSubs = new HashMap<>();
            sharedProcessBA = new SharedProcessBA();
            ArrayList<Runnable> pending = pendingForModule.remove(className);
            if (pending != null)
                sharedProcessBA.queuedWhilePaused.addAll(pending);
        } else {
            htSubs = processBA.htSubs;
            sharedProcessBA = processBA.sharedProcessBA;
        }
    }

    /** BA of a class instance; its subs are the instance methods in htSubs (filled by loadHtSubs when null). */
    public BA(BA parentBA, B4AClass.ImplB4AClass target, HashMap<String, Method> htSubs, String className) {
        this.parentBA = parentBA;
        this.context = parentBA == null ? applicationContext : parentBA.context;
        if (parentBA != null) {
            activity = parentBA.activity;
            service = parentBA.service;
        }
        this.vg = parentBA == null ? null : parentBA.vg;
        this.target = target;
        this.htSubs = htSubs == null ? new HashMap<>() : htSubs;
        this.className = className;
        this.processBA = null;
        this.sharedProcessBA = null;
    }

    // ---------------------------------------------------------------- subs

    /** Fills htSubs with the methods named _xxx of cls, keyed by xxx in lower case. */
    public void loadHtSubs(Class<?> cls) {
        for (Class<?> c = cls; c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("java.")
                && c != B4AClass.ImplB4AClass.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                String n = m.getName();
                if (n.length() < 2 || n.charAt(0) != '_' || m.isSynthetic())
                    continue;
                String key = n.substring(1).toLowerCase(cul);
                if (htSubs.containsKey(key))
                    continue;
                m.setAccessible(true);
                htSubs.put(key, m);
            }
        }
    }

    public boolean subExists(String sub) {
        return root().htSubs.containsKey(sub.toLowerCase(cul));
    }

    /** The BA that owns the subs and the waiting resumable subs: the process BA, or this BA. */
    public BA root() {
        return processBA != null ? processBA : this;
    }

    /** The live activity BA of this module (or of the class instance's host), else the process BA. */
    public BA findActivityBA() {
        if (target != null && parentBA != null)
            return parentBA.findActivityBA();
        if (activity != null)
            return this;
        BA r = root();
        if (r.sharedProcessBA != null && r.sharedProcessBA.activityBA != null) {
            BA a = r.sharedProcessBA.activityBA.get();
            if (a != null)
                return a;
        }
        return r;
    }

    /** An activity to show dialogs on: this module's activity, else the activity currently in the foreground. */
    public static Activity findActivity(BA ba) {
        if (ba != null) {
            BA a = ba.findActivityBA();
            if (a.activity != null && !a.activity.isFinishing())
                return a.activity;
        }
        BA f = foregroundActivityBA.get();
        if (f != null && f.activity != null && !f.activity.isFinishing())
            return f.activity;
        return null;
    }

    /** True for a module whose activity is paused (or whose service is not running). */
    public boolean isPaused() {
        BA r = root();
        return r.sharedProcessBA != null && r.sharedProcessBA.isActivityPaused;
    }

    public void setActivityPaused(boolean paused) {
        BA r = root();
        if (r.sharedProcessBA == null)
            return;
        r.sharedProcessBA.isActivityPaused = paused;
        if (paused)
            return;
        BA a = r.sharedProcessBA.activityBA == null ? null : r.sharedProcessBA.activityBA.get();
        if (a != null && a.activity != null)
            foregroundActivityBA = new WeakReference<>(a);
        // A service runs its queued calls after its start command (see runQueuedCalls).
        if (r.service == null)
            r.runQueuedCalls();
    }

    /** Posts the calls that waited for this module to become active. */
    public void runQueuedCalls() {
        BA r = root();
        if (r.sharedProcessBA != null && !r.sharedProcessBA.queuedWhilePaused.isEmpty()) {
            ArrayList<Runnable> q = new ArrayList<>(r.sharedProcessBA.queuedWhilePaused);
            r.sharedProcessBA.queuedWhilePaused.clear();
            for (Runnable run : q)
                handler.post(run);
        }
    }

    /** Runs r now if the module is active, else when its activity resumes / its service is created. */
    public void runWhenActive(Runnable r) {
        BA root = root();
        if (root.sharedProcessBA != null && root.sharedProcessBA.isActivityPaused)
            root.sharedProcessBA.queuedWhilePaused.add(r);
        else
            r.run();
    }

    /** Queues r for module className until its process BA is created and becomes active. */
    public static void runWhenModuleCreated(String className, Runnable r) {
        pendingForModule.computeIfAbsent(className, k -> new ArrayList<>()).add(r);
    }

    // ---------------------------------------------------------------- events

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
            Object... params) {
        BA r = root();
        String ev = event.toLowerCase(cul);
        if (r.resumeWaiter(ev, sender, params))
            return null;
        if (!allowDuringPause && r.isPaused()) {
            Log.d("B4A", "ignoring event: " + ev + " (" + r.className + " is paused)");
            return null;
        }
        return r.callSub(ev, sender, params, throwErrorIfMissing);
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(() -> raiseEvent2(sender, false, event, false, params));
    }

    /** For background threads: posted to the main thread; kept until the activity resumes if it is paused. */
    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissing, final Object[] params) {
        handler.post(() -> {
            final BA r = root();
            final String ev = event.toLowerCase(cul);
            if (r.resumeWaiter(ev, sender, params))
                return;
            r.runWhenActive(() -> {
                if (!r.resumeWaiter(ev, sender, params))
                    r.callSub(ev, sender, params, throwErrorIfMissing);
            });
        });
    }

    /** Calls sub ev of this module / class instance with sender as Sender; returns its result. */
    public Object callSub(String ev, Object sender, Object[] params, boolean throwErrorIfMissing) {
        Object prev = senderHolder.get();
        senderHolder.set(sender);
        try {
            if (target instanceof SubDelegator) {
                Object res = ((SubDelegator) target).callSub(ev, sender, params);
                if (res != SubDelegator.SubNotFound)
                    return res;
                senderHolder.set(sender);
            }
            Method m = htSubs.get(ev);
            if (m == null) {
                if (throwErrorIfMissing)
                    throw new RuntimeException("Sub " + ev + " was not found (" + className + ").");
                return null;
            }
            Object t = Modifier.isStatic(m.getModifiers()) ? null : instanceFor(m);
            return m.invoke(t, coerce(m.getParameterTypes(), params));
        } catch (InvocationTargetException e) {
            throw subError(ev, e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw subError(ev, e);
        } finally {
            senderHolder.set(prev);
        }
    }

    private RuntimeException subError(String ev, Throwable t) {
        Log.e("B4A", "Error occurred in sub " + className + "._" + ev, t);
        System.err.println("Error occurred in sub " + className + "._" + ev + ": " + t);
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    private Object instanceFor(Method m) {
        if (target != null)
            return target;
        BA a = findActivityBA();
        if (a.activity != null && m.getDeclaringClass().isInstance(a.activity))
            return a.activity;
        if (service != null && m.getDeclaringClass().isInstance(service))
            return service;
        throw new RuntimeException("No live instance of " + className + " for " + m.getName());
    }

    /** Adapts event parameters to the sub's parameter types (numbers, wrappers, missing values). */
    static Object[] coerce(Class<?>[] types, Object[] params) throws Exception {
        Object[] a = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object v = params != null && i < params.length ? params[i] : null;
            a[i] = convert(v, types[i]);
        }
        return a;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object v, Class<?> t) throws Exception {
        if (t.isPrimitive()) {
            if (t == boolean.class)
                return v == null ? Boolean.FALSE : ObjectToBoolean(v);
            if (t == char.class)
                return v == null ? Character.valueOf((char) 0) : v instanceof Character ? v : String.valueOf(v).charAt(0);
            double d = v == null ? 0 : v instanceof Number ? ((Number) v).doubleValue() : ObjectToNumber(v);
            long l = v instanceof Number && !(v instanceof Double || v instanceof Float) ? ((Number) v).longValue() : (long) d;
            if (t == int.class) return (int) l;
            if (t == long.class) return l;
            if (t == double.class) return d;
            if (t == float.class) return (float) d;
            if (t == short.class) return (short) l;
            if (t == byte.class) return (byte) l;
        }
        if (v == null || t.isInstance(v))
            return v;
        if (AbsObjectWrapper.class.isAssignableFrom(t)) {
            AbsObjectWrapper w = (AbsObjectWrapper) t.getDeclaredConstructor().newInstance();
            w.setObject(v instanceof AbsObjectWrapper ? ((AbsObjectWrapper) v).getObjectOrNull() : v);
            return w;
        }
        if (v instanceof AbsObjectWrapper && t.isInstance(((AbsObjectWrapper) v).getObjectOrNull()))
            return ((AbsObjectWrapper) v).getObjectOrNull();
        if (t == String.class)
            return ObjectToString(v);
        if (t == Integer.class) return (int) ObjectToNumber(v);
        if (t == Long.class) return ObjectToLongNumber(v);
        if (t == Double.class) return ObjectToNumber(v);
        if (t == Float.class) return (float) ObjectToNumber(v);
        if (t == Boolean.class) return ObjectToBoolean(v);
        return v;
    }

    // ---------------------------------------------------------------- resumable subs

    /** Parks rs until event is raised on this BA's module with a sender matching filter. */
    public void waitFor(String event, ResumableSub rs, Object filter) {
        synchronized (waiters) {
            waiters.removeIf(w -> w.rs == rs);
            waiters.add(new Waiter(root(), this, event.toLowerCase(cul), rs, filter));
        }
    }

    private boolean resumeWaiter(String ev, Object sender, Object[] params) {
        Waiter found = null;
        synchronized (waiters) {
            for (Iterator<Waiter> it = waiters.iterator(); it.hasNext(); ) {
                Waiter w = it.next();
                if (w.root == this && w.event.equals(ev) && senderMatches(w.filter, sender)) {
                    it.remove();
                    found = w;
                    break;
                }
            }
        }
        if (found == null)
            return false;
        resumeSub(found.ba, found.rs, params);
        return true;
    }

    /** Resumes the sub waiting for event "complete" from rs (Common.ReturnFromResumableSub); false if none waits. */
    public static boolean completeResumableSub(ResumableSub rs, Object value) {
        Waiter found = null;
        synchronized (waiters) {
            for (Iterator<Waiter> it = waiters.iterator(); it.hasNext(); ) {
                Waiter w = it.next();
                if (w.event.equals("complete") && w.filter != null && senderMatches(w.filter, rs)) {
                    it.remove();
                    found = w;
                    break;
                }
            }
        }
        if (found == null)
            return false;
        resumeSub(found.ba, found.rs, new Object[] {value});
        return true;
    }

    public static void resumeSub(BA ba, ResumableSub rs, Object[] result) {
        try {
            rs.resume(ba, result == null ? new Object[0] : result);
        } catch (RuntimeException e) {
            Log.e("B4A", "Error in resumable sub " + rs.getClass().getName(), e);
            throw e;
        } catch (Exception e) {
            Log.e("B4A", "Error in resumable sub " + rs.getClass().getName(), e);
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("rawtypes")
    private static boolean senderMatches(Object filter, Object sender) {
        if (filter == null)
            return true;
        Object f = filter instanceof AbsObjectWrapper ? ((AbsObjectWrapper) filter).getObjectOrNull() : filter;
        Object s = sender instanceof AbsObjectWrapper ? ((AbsObjectWrapper) sender).getObjectOrNull() : sender;
        return f == s || filter == sender || (f != null && f.equals(s));
    }

    // ---------------------------------------------------------------- lifecycle glue

    /** Calls the hook sub `name` (e.g. "oncreate") when the module defines one; true if it returned true. */
    public boolean runHook(String name, ContextWrapper owner, Object[] args) {
        Method m = root().htSubs.get(name);
        if (m == null)
            return false;
        try {
            Object res = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : owner, coerce(m.getParameterTypes(), args));
            return Boolean.TRUE.equals(res);
        } catch (InvocationTargetException e) {
            throw subError(name, e.getCause());
        } catch (Exception e) {
            throw subError(name, e);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogInfo("onActivityResult (" + className + "): request " + requestCode + ", result " + resultCode
                + " (no pending request)");
    }

    /** The app never runs in the debugger's shell mode. */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public void setLastException(Exception e) {
        lastException = e;
        Log.w("B4A", "caught in " + className, e);
    }

    public static Exception getLastException() {
        return lastException;
    }

    public static void LogInfo(String msg) {
        Log.i("B4A", msg);
        System.out.println(msg);
    }

    // ---------------------------------------------------------------- conversions

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
            return Long.toString((long) d);
        return Double.toString(d);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    public static String NumberToString(float f) {
        if (f == Math.rint(f) && !Float.isInfinite(f) && Math.abs(f) < 1e7)
            return Long.toString((long) f);
        return Float.toString(f);
    }

    @SuppressWarnings("rawtypes")
    public static String ObjectToString(Object o) {
        if (o instanceof Double)
            return NumberToString((double) (Double) o);
        if (o instanceof Float)
            return NumberToString((float) (Float) o);
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Boolean)
            throw new NumberFormatException("Cannot convert a boolean to a number");
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).longValue();
        String s = String.valueOf(o).trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o).trim());
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        return String.valueOf(o).charAt(0);
    }

    /** Index of the value equal to test (numbers compared by value), or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) v).doubleValue())
                    return i;
            } else if (test == null ? v == null : test.equals(v)) {
                return i;
            } else if ((test instanceof Character || v instanceof Character) && v != null && String.valueOf(test).equals(v.toString())) {
                return i;
            }
        }
        return -1;
    }

    /** "[field=value, ...]" of a Type object's public fields. */
    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            if (!first)
                sb.append(", ");
            first = false;
            String n = f.getName();
            if (n.startsWith("_"))
                n = n.substring(1);
            Object v;
            try {
                v = f.get(o);
            } catch (IllegalAccessException e) {
                v = "?";
            }
            sb.append(n).append('=').append(v == o ? "(self)" : ObjectToString(v));
        }
        return sb.append(']').toString();
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }
}
