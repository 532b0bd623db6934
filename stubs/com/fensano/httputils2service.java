// Runtime replacement: the HTTP job runner behind httpjob (code module). Runs each job's request on a
// background thread with HttpURLConnection and keeps the response in a temp file in the cache dir.
package com.fensano;

import anywheresoftware.b4a.BA;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class httputils2service {
    /** Request timeout in ms. */
    public static int _timeout = 30000;

    private static final AtomicInteger taskCounter = new AtomicInteger();

    public static void _process_globals() {
        _timeout = 30000;
    }

    /** The folder of the response files (the app's cache dir). */
    static java.io.File tempFolder() {
        return BA.applicationContext.getCacheDir();
    }

    /**
     * Starts the job's request after the current main-thread message (so that headers set right after
     * PostString/Download still apply); job.done() is called from the background thread when it ends.
     */
    static void submitJob(httpjob job) {
        int taskId = taskCounter.incrementAndGet();
        BA.handler.post(() -> {
            Thread t = new Thread(() -> run(job, taskId), "httpjob-" + job._jobname);
            t.setDaemon(true);
            t.start();
        });
    }

    private static void run(httpjob job, int taskId) {
        java.io.File out = new java.io.File(tempFolder(), "httpjob" + taskId);
        try {
            HttpURLConnection c = job._getrequest().execute(_timeout);
            try {
                int code = c.getResponseCode();
                if (code >= 200 && code < 300) {
                    try (InputStream in = c.getInputStream(); OutputStream o = new FileOutputStream(out)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            o.write(buf, 0, n);
                        }
                    }
                    job.done(true, "", out);
                } else {
                    job.done(false, errorText(c, code), null);
                }
            } finally {
                c.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            out.delete();
            job.done(false, String.valueOf(e), null);
        }
    }

    /** The error body of a failed response, or the status line when there is none. */
    private static String errorText(HttpURLConnection c, int code) throws IOException {
        InputStream es = c.getErrorStream();
        if (es != null) {
            try (InputStream in = es) {
                String s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (!s.isEmpty()) {
                    return s;
                }
            }
        }
        String msg = c.getResponseMessage();
        return msg == null ? "HTTP " + code : msg;
    }
}
