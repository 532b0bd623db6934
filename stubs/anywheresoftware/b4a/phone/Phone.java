// Runtime replacement: device information, settings, keyboard, shell, e-mail intent and wake lock
// (members the app calls), on Android's own APIs.
package anywheresoftware.b4a.phone;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Phone {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static Object getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static Object getModel() {
        return Build.MODEL;
    }

    public static Object getProduct() {
        return Build.PRODUCT;
    }

    /** Mobile data state: CONNECTED, CONNECTING, SUSPENDED or DISCONNECTED. */
    public static Object GetDataState() {
        TelephonyManager tm = (TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        int s = tm == null ? TelephonyManager.DATA_DISCONNECTED : tm.getDataState();
        switch (s) {
            case TelephonyManager.DATA_CONNECTED:
                return "CONNECTED";
            case TelephonyManager.DATA_CONNECTING:
                return "CONNECTING";
            case TelephonyManager.DATA_SUSPENDED:
                return "SUSPENDED";
            default:
                return "DISCONNECTED";
        }
    }

    /** A system setting by name (Global, then Secure, then System table); "" when not set. */
    public static Object GetSettings(String name) {
        ContentResolver cr = BA.applicationContext.getContentResolver();
        String v = Settings.Global.getString(cr, name);
        if (v == null) {
            v = Settings.Secure.getString(cr, name);
        }
        if (v == null) {
            v = Settings.System.getString(cr, name);
        }
        return v == null ? "" : v;
    }

    public void HideKeyboard(ActivityWrapper activity) {
        Object o = activity.getObject();
        if (!(o instanceof View)) {
            return;
        }
        View v = (View) o;
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Runs a command on a background thread. Raises "complete"(success, exitValue, stdout, stderr) on ba
     * with the returned object as sender.
     */
    public static Object ShellAsync(BA ba, String command, String[] args) {
        Object task = new Object();
        Thread t = new Thread(() -> {
            boolean ok = false;
            int exit = -1;
            String out = "";
            String err = "";
            try {
                ArrayList<String> cmd = new ArrayList<>();
                cmd.add(command);
                if (args != null) {
                    java.util.Collections.addAll(cmd, args);
                }
                Process p = new ProcessBuilder(cmd).start();
                p.getOutputStream().close();
                ByteArrayOutputStream errBuf = new ByteArrayOutputStream();
                Thread errReader = new Thread(() -> copy(p.getErrorStream(), errBuf));
                errReader.start();
                ByteArrayOutputStream outBuf = new ByteArrayOutputStream();
                copy(p.getInputStream(), outBuf);
                exit = p.waitFor();
                errReader.join();
                out = outBuf.toString(StandardCharsets.UTF_8.name());
                err = errBuf.toString(StandardCharsets.UTF_8.name());
                ok = true;
            } catch (Exception e) {
                ba.setLastException(e);
                err = String.valueOf(e.getMessage());
            }
            ba.raiseEventFromDifferentThread(task, null, 0, "complete", false, new Object[]{ok, exit, out, err});
        }, "shell-" + command);
        t.setDaemon(true);
        t.start();
        return task;
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) {
        byte[] buf = new byte[4096];
        try (InputStream i = in) {
            int n;
            while ((n = i.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (java.io.IOException ignored) {
            // the process closed its stream
        }
    }

    /** An e-mail to hand to the user's mail app (GetIntent builds the SEND intent). */
    public static class Email {
        public List To = new List();
        public List Attachments = new List();
        public String Subject = "";
        public String Body = "";

        public Email() {
            To.Initialize();
            Attachments.Initialize();
        }

        public Object GetIntent() {
            int n = Attachments.getSize();
            Intent i = new Intent(n > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
            i.setType("text/plain");
            String[] to = new String[To.IsInitialized() ? To.getSize() : 0];
            for (int k = 0; k < to.length; k++) {
                to[k] = String.valueOf(To.Get(k));
            }
            i.putExtra(Intent.EXTRA_EMAIL, to);
            i.putExtra(Intent.EXTRA_SUBJECT, Subject);
            i.putExtra(Intent.EXTRA_TEXT, Body);
            if (n == 1) {
                i.putExtra(Intent.EXTRA_STREAM, toUri(Attachments.Get(0)));
            } else if (n > 1) {
                ArrayList<Uri> uris = new ArrayList<>();
                for (int k = 0; k < n; k++) {
                    uris.add(toUri(Attachments.Get(k)));
                }
                i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
            if (n > 0) {
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            return i;
        }

        private static Uri toUri(Object o) {
            if (o instanceof Uri) {
                return (Uri) o;
            }
            String s = String.valueOf(o);
            return s.contains("://") ? Uri.parse(s) : Uri.fromFile(new java.io.File(s));
        }
    }

    /** Keeps the CPU running (partial wake lock) while a service works. */
    public static class PhoneWakeState {
        private static PowerManager.WakeLock partialLock;

        public static void PartialLock(BA ba) {
            if (partialLock == null) {
                PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
                partialLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "fensano:partial");
            }
            if (!partialLock.isHeld()) {
                partialLock.acquire();
            }
        }

        public static void ReleasePartialLock() {
            if (partialLock != null && partialLock.isHeld()) {
                partialLock.release();
            }
        }
    }
}
