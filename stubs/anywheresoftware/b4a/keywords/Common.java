// Runtime replacement: the language keywords (Common): conversions and formatting, message boxes, resumable
// subs (WaitFor/Sleep/Return), starting modules and calling subs by name.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = 1f;
    public static final B4AApplication Application = new B4AApplication();
    public static final Bit Bit = new Bit();
    public static final DateTime DateTime = new DateTime();
    public static final DialogResponse DialogResponse = new DialogResponse();
    public static final File File = new File();
    public static final KeyCodes KeyCodes = new KeyCodes();
    public static final TypefaceWrapper Typeface = new TypefaceWrapper();

    private static ProgressDialog progressDialog;

    // ---------------------------------------------------------------- logging, exceptions

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", String.valueOf(message));
        System.out.println(message);
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(BA.getLastException());
        return e;
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    // ---------------------------------------------------------------- numbers and strings

    public static boolean Not(boolean b) {
        return !b;
    }

    public static double Abs(double d) {
        return Math.abs(d);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Floor(double d) {
        return Math.floor(d);
    }

    public static long Round(double d) {
        return Math.round(d);
    }

    /** d rounded (half away from zero) to the given number of decimals. */
    public static double Round2(double d, int decimals) {
        if (Double.isNaN(d) || Double.isInfinite(d))
            return d;
        return BigDecimal.valueOf(d).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static int Asc(char c) {
        return c;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    /** True for a plain decimal number ("12", "-1.5", "1e3"), false for anything else. */
    public static boolean IsNumber(String s) {
        if (s == null)
            return false;
        String t = s.trim();
        if (t.isEmpty())
            return false;
        // Characters other than digits, '.', signs and e/E are rejected before parsing. So text
        // that Double.parseDouble accepts, such as "NaN", "Infinity" or "1d", gives false in this
        // stub, unlike B4A, whose IsNumber is true for any text Double.parseDouble accepts.
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            if (!(Character.isDigit(c) || c == '.' || c == '-' || c == '+' || c == 'e' || c == 'E'))
                return false;
        }
        try {
            Double.parseDouble(t);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** minimumIntegers digits at least, maximumFractions decimals at most, with grouping (US separators). */
    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions,
            int minimumFractions, boolean groupingUsed) {
        java.text.NumberFormat nf = java.text.NumberFormat.getInstance(Locale.US);
        nf.setMinimumIntegerDigits(minimumIntegers);
        nf.setMaximumFractionDigits(maximumFractions);
        nf.setMinimumFractionDigits(Math.min(minimumFractions, maximumFractions));
        nf.setGroupingUsed(groupingUsed);
        return nf.format(number);
    }

    /**
     * Formats a value inside a smart string: "" = as text (whole numbers without ".0"), "date", "time",
     * "datetime" = ticks as date/time in the current formats, "m.n" = NumberFormat(value, m, n).
     */
    public static String SmartStringFormatter(String format, Object value) {
        String f = format == null ? "" : format.toLowerCase(Locale.US);
        if (f.isEmpty())
            return BA.ObjectToString(value);
        switch (f) {
            case "date":
                return anywheresoftware.b4a.keywords.DateTime.Date(BA.ObjectToLongNumber(value));
            case "time":
                return anywheresoftware.b4a.keywords.DateTime.Time(BA.ObjectToLongNumber(value));
            case "datetime": {
                long t = BA.ObjectToLongNumber(value);
                return anywheresoftware.b4a.keywords.DateTime.Date(t) + " " + anywheresoftware.b4a.keywords.DateTime.Time(t);
            }
            default:
                int dot = f.indexOf('.');
                if (dot > 0) {
                    try {
                        int minInt = Integer.parseInt(f.substring(0, dot));
                        int maxFrac = Integer.parseInt(f.substring(dot + 1));
                        return NumberFormat(BA.ObjectToNumber(value), minInt, maxFrac);
                    } catch (NumberFormatException e) {
                        // not a number format: fall through
                    }
                }
                // Any other format, including "xml", ends here with an exception in this stub,
                // unlike B4A, whose smart strings accept $xml{...}$ and escape the value for XML.
                throw new RuntimeException("Unknown smart string format: " + format);
        }
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) {
        try {
            return new String(data, start, length, charset);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String GetType(Object o) {
        return o == null ? "java.lang.Object" : o.getClass().getName();
    }

    /** A list of the array's items (any array type). */
    public static List ArrayToList(Object array) {
        // The items are copied into a new ArrayList, so the list can grow and later changes to the
        // array do not show in it; in B4A the list wraps the array itself and keeps its fixed
        // size.
        ArrayList<Object> items = new ArrayList<>();
        int n = Array.getLength(array);
        for (int i = 0; i < n; i++)
            items.add(Array.get(array, i));
        return AbsObjectWrapper.ConvertToWrapper(new List(), items);
    }

    /** A map of key1, value1, key2, value2, ... */
    public static Map createMap(Object[] keysAndValues) {
        LinkedHashMap<Object, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        return AbsObjectWrapper.ConvertToWrapper(new Map(), m);
    }

    // ---------------------------------------------------------------- screen units

    public static int DipToCurrent(int dip) {
        return (int) (dip * BALayout.getDeviceScale());
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100f * screenSize(ba, true));
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100f * screenSize(ba, false));
    }

    /** The activity layout's size when it is laid out, else the display's. */
    private static int screenSize(BA ba, boolean width) {
        BA a = ba == null ? null : ba.findActivityBA();
        if (a != null && a.vg != null) {
            int s = width ? a.vg.getWidth() : a.vg.getHeight();
            if (s > 0)
                return s;
        }
        android.util.DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        return width ? dm.widthPixels : dm.heightPixels;
    }

    /** Loads a bitmap scaled down (by powers of two) to about maxWidth x maxHeight. */
    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String fileName, float maxWidth, float maxHeight)
            throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = openFile(dir, fileName)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        int sample = 1;
        while (o.outWidth / (sample * 2) >= maxWidth && o.outHeight / (sample * 2) >= maxHeight)
            sample *= 2;
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = sample;
        Bitmap bmp;
        try (InputStream in = openFile(dir, fileName)) {
            bmp = BitmapFactory.decodeStream(in, null, o2);
        }
        if (bmp == null)
            throw new IOException("Cannot decode bitmap: " + fileName);
        return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), bmp);
    }

    private static InputStream openFile(String dir, String fileName) throws IOException {
        if (anywheresoftware.b4a.objects.streams.File.getDirAssets().equals(dir)) {
            try {
                return BA.applicationContext.getAssets().open(fileName);
            } catch (IOException e) {
                return BA.applicationContext.getAssets().open(fileName.toLowerCase(Locale.US));
            }
        }
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    // ---------------------------------------------------------------- dialogs

    public static void ToastMessageShow(Object message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, BA.ObjectToCharSequence(message),
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Message box with an OK button; raises msgbox_result(DialogResponse) on ba when it closes. */
    public static void MsgboxAsync(Object message, Object title, Object ba) {
        Msgbox2Async(message, title, "OK", "", "", null, (BA) ba, true);
    }

    /**
     * Message box with up to three buttons (empty text = no button); raises msgbox_result on ba with
     * POSITIVE / CANCEL / NEGATIVE, or CANCEL when it is cancelled.
     */
    public static void Msgbox2Async(Object message, Object title, String positive, String cancel, String negative,
            CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
        Activity act = BA.findActivity(ba);
        if (act == null) {
            BA.LogInfo("Msgbox without a visible activity: " + message);
            raiseMsgboxResult(ba, DialogResponse.CANCEL);
            return;
        }
        DialogInterface.OnClickListener click = (d, which) -> raiseMsgboxResult(ba, which);
        AlertDialog.Builder b = new AlertDialog.Builder(act)
                .setTitle(BA.ObjectToCharSequence(title))
                .setMessage(BA.ObjectToCharSequence(message))
                .setCancelable(cancelable);
        if (positive != null && positive.length() > 0)
            b.setPositiveButton(positive, click);
        if (cancel != null && cancel.length() > 0)
            b.setNeutralButton(cancel, click);
        if (negative != null && negative.length() > 0)
            b.setNegativeButton(negative, click);
        Object bmp = icon == null ? null : icon.getObjectOrNull();
        if (bmp instanceof Bitmap)
            b.setIcon(new android.graphics.drawable.BitmapDrawable(act.getResources(), (Bitmap) bmp));
        AlertDialog dialog = b.create();
        dialog.setOnCancelListener(d -> raiseMsgboxResult(ba, DialogResponse.CANCEL));
        Msgbox.track(dialog);
        dialog.show();
    }

    private static void raiseMsgboxResult(final BA ba, final int result) {
        BA.handler.post(() -> ba.raiseEvent2(null, true, "msgbox_result", false, result));
    }

    public static void ProgressDialogShow(BA ba, Object text) {
        ProgressDialogHide();
        Activity act = BA.findActivity(ba);
        if (act == null) {
            BA.LogInfo("ProgressDialog without a visible activity: " + text);
            return;
        }
        progressDialog = new ProgressDialog(act);
        progressDialog.setMessage(BA.ObjectToCharSequence(text));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        Msgbox.track(progressDialog);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // ---------------------------------------------------------------- resumable subs

    /** Parks rs until event is raised on ba's module with a sender matching senderFilter (null = any). */
    public static void WaitFor(String event, BA ba, Object rs, Object senderFilter) {
        ba.waitFor(event, (BA.ResumableSub) rs, senderFilter);
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
        BA.handler.postDelayed(() -> BA.resumeSub(ba, rs, null), Math.max(0, ms));
    }

    /** Raises (on the main thread) the "complete" event of rs with the return value. */
    public static void ReturnFromResumableSub(final Object rs, final Object value) {
        BA.handler.post(() -> BA.completeResumableSub((BA.ResumableSub) rs, value));
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
        public ResumableSubWrapper() {
        }
    }

    // ---------------------------------------------------------------- modules by name

    private static BA asBA(Object o) {
        return (BA) o;
    }

    /** The module class named by a String (case-insensitive), a Class, an instance or a wrapper; null otherwise. */
    private static Class<?> moduleClass(BA ba, Object target) {
        if (target instanceof AbsObjectWrapper)
            target = ((AbsObjectWrapper<?>) target).getObjectOrNull();
        if (target instanceof Class)
            return (Class<?>) target;
        if (target instanceof String) {
            String pkg = BA.packageName != null ? BA.packageName : BA.applicationContext.getPackageName();
            try {
                return Class.forName(pkg + "." + ((String) target).toLowerCase(Locale.US));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("Module not found: " + target);
            }
        }
        if (target instanceof Activity || target instanceof Service)
            return target.getClass();
        return null;
    }

    private static Context contextOf(BA ba) {
        Activity a = BA.findActivity(ba);
        if (a != null)
            return a;
        if (ba != null && ba.context != null)
            return ba.context;
        return BA.applicationContext;
    }

    private static Intent intentFor(BA ba, Object target) {
        if (target instanceof AbsObjectWrapper)
            target = ((AbsObjectWrapper<?>) target).getObjectOrNull();
        if (target instanceof Intent)
            return (Intent) target;
        Class<?> cls = moduleClass(ba, target);
        if (cls == null)
            throw new RuntimeException("Cannot start: " + target);
        return new Intent(contextOf(ba), cls);
    }

    /** Starts an activity module (name, class) or an Intent. */
    public static void StartActivity(Object baObj, Object target) {
        BA ba = asBA(baObj);
        Context ctx = contextOf(ba);
        Intent in = intentFor(ba, target);
        if (!(ctx instanceof Activity))
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(in);
    }

    public static void StartService(BA ba, Object target) {
        contextOf(ba).startService(intentFor(ba, target));
    }

    public static void StopService(BA ba, Object target) {
        contextOf(ba).stopService(intentFor(ba, target));
    }

    /** Schedules the service to be started at the given time (ms since epoch) with AlarmManager. */
    public static void StartServiceAt(BA ba, Class<?> service, long time, boolean duringSleep) {
        Context ctx = BA.applicationContext;
        Intent in = new Intent(ctx, service);
        PendingIntent pi = PendingIntent.getService(ctx, 1, in,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (duringSleep)
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pi);
        else
            am.set(AlarmManager.RTC, time, pi);
    }

    // ---------------------------------------------------------------- calling subs

    /** The BA that raises the subs of a class instance or a created module, or null. */
    private static BA targetBA(BA ba, Object target) {
        if (target instanceof AbsObjectWrapper)
            target = ((AbsObjectWrapper<?>) target).getObjectOrNull();
        if (target instanceof B4AClass.ImplB4AClass)
            return ((B4AClass.ImplB4AClass) target).ba;
        Class<?> cls = moduleClass(ba, target);
        return cls == null ? null : processBAOf(cls);
    }

    private static BA processBAOf(Class<?> cls) {
        try {
            Field f = cls.getField("processBA");
            return (BA) f.get(null);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean SubExists(BA ba, Object target, String sub) {
        Object t = target instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) target).getObjectOrNull() : target;
        if (t == null)
            return false;
        BA tba = targetBA(ba, t);
        if (tba != null && tba.htSubs != null && !tba.htSubs.isEmpty())
            return tba.subExists(sub);
        Class<?> cls = t instanceof B4AClass.ImplB4AClass ? t.getClass() : moduleClass(ba, t);
        if (cls == null)
            return false;
        String name = "_" + sub.toLowerCase(Locale.US);
        for (Method m : cls.getDeclaredMethods())
            if (m.getName().equalsIgnoreCase(name))
                return true;
        return false;
    }

    /** Calls the sub now; a paused activity or a service that is not running is skipped (null). */
    private static Object callSubNow(BA ba, Object target, String sub, Object... args) {
        BA tba = targetBA(ba, target);
        // A skipped call returns null in this stub, while B4A's CallSub returns an empty string
        // when the target module is paused.
        if (tba == null) {
            BA.LogInfo("CallSub: " + target + " is not running; " + sub + " skipped.");
            return null;
        }
        if (tba.isPaused()) {
            BA.LogInfo("CallSub: " + tba.className + " is paused; " + sub + " skipped.");
            return null;
        }
        return tba.raiseEvent2(callerOf(ba), true, sub, false, args);
    }

    /** Calls the sub on the main thread after the current event; starts a closed activity/service module first. */
    /** The Sender of a sub called by name: the calling class instance (e.g. an httpjob), or null for a module. */
    private static Object callerOf(BA ba) {
        return ba == null ? null : ba.target;
    }

    private static void callSubDelayed(BA ba, Object target, final String sub, final Object... args) {
        final String ev = sub.toLowerCase(Locale.US);
        final Object sender = callerOf(ba);
        final Object t = target instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) target).getObjectOrNull() : target;
        if (t instanceof B4AClass.ImplB4AClass) {
            final BA cba = ((B4AClass.ImplB4AClass) t).ba;
            BA.handler.post(() -> cba.raiseEvent2(sender, true, ev, false, args));
            return;
        }
        final Class<?> cls = moduleClass(ba, t);
        if (cls == null)
            throw new RuntimeException("CallSubDelayed: unknown target " + t);
        BA.handler.post(() -> {
            final BA tba = processBAOf(cls);
            Runnable call = () -> processBAOf(cls).raiseEvent2(sender, true, ev, false, args);
            boolean isService = Service.class.isAssignableFrom(cls);
            boolean isActivity = Activity.class.isAssignableFrom(cls);
            if (tba != null && !tba.isPaused()) {
                call.run();
                return;
            }
            if (!isService && !isActivity) {
                if (tba != null)
                    tba.raiseEvent2(sender, true, ev, false, args);
                return;
            }
            if (tba != null)
                tba.runWhenActive(call);
            else
                BA.runWhenModuleCreated(cls.getName(), call);
            Context ctx = contextOf(ba);
            Intent in = new Intent(ctx, cls);
            if (isService) {
                ctx.startService(in);
            } else {
                if (!(ctx instanceof Activity))
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(in);
            }
        });
    }

    public static void CallSubDelayed(BA ba, Object target, String sub) {
        callSubDelayed(ba, target, sub);
    }

    public static void CallSubDelayed2(Object ba, Object target, String sub, Object arg) {
        callSubDelayed(asBA(ba), target, sub, arg);
    }

    public static void CallSubDelayed3(BA ba, Object target, String sub, Object arg1, Object arg2) {
        callSubDelayed(ba, target, sub, arg1, arg2);
    }

    public static Object CallSubNew(BA ba, Object target, String sub) {
        return callSubNow(ba, target, sub);
    }

    public static Object CallSubNew2(BA ba, Object target, String sub, Object arg) {
        return callSubNow(ba, target, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object target, String sub, Object arg1, Object arg2) {
        return callSubNow(ba, target, sub, arg1, arg2);
    }
}
