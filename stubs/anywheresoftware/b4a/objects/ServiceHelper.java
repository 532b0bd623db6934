// Runtime replacement: service glue (foreground state) and StarterHelper, which makes the `starter` service
// run its Service_Create/Service_Start before any other activity or service of the process is created.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    private final Service service;
    private boolean foreground;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    /** Process-wide set-up of the service glue: nothing is needed beyond the main-thread handler. */
    public static void init() {
        if (BA.handler == null)
            BA.handler = new android.os.Handler(android.os.Looper.getMainLooper());
    }

    public void StartForeground(int id, Notification notification) {
        service.startForeground(id, notification);
        foreground = true;
    }

    /** Leaves the foreground state that StartForeground entered (the notification is removed). */
    public void StopAutomaticForeground() {
        if (foreground) {
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
            foreground = false;
        }
    }

    public static class StarterHelper {
        private static final String STARTER = "starter";
        private static boolean starterDone;
        private static boolean starterRequested;
        private static final ArrayList<Runnable> waiting = new ArrayList<>();
        private static final HashSet<BA> createDeferred = new HashSet<>();
        private static Runnable running;
        /** The service whose Service_Create + start the next addWaitForLayout call queues. */
        private static BA deferredStart;

        private static Class<?> starterClass(BA ba) {
            String pkg = BA.packageName != null ? BA.packageName : BA.applicationContext.getPackageName();
            try {
                return Class.forName(pkg + "." + STARTER);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        private static boolean isStarter(BA ba) {
            Class<?> c = starterClass(ba);
            return c != null && c.getName().equals(ba.className);
        }

        /** True when nothing has to wait for the starter service (it ran, or the app has none). */
        private static boolean ready(BA ba) {
            if (!starterDone && starterClass(ba) == null)
                starterDone = true;
            return starterDone;
        }

        private static void startStarter(Context ctx, BA ba) {
            if (starterRequested)
                return;
            starterRequested = true;
            ctx.startService(new Intent(ctx, starterClass(ba)));
        }

        /** Called by the starter once its Service_Create and Service_Start ran: releases the waiting modules. */
        private static void markStarterDone() {
            if (starterDone)
                return;
            starterDone = true;
            BA.handler.post(StarterHelper::runWaiting);
        }

        private static void runWaiting() {
            while (!waiting.isEmpty()) {
                Runnable r = waiting.get(0);
                running = r;
                try {
                    r.run();
                } finally {
                    waiting.remove(r);
                    running = null;
                }
            }
        }

        /**
         * Activity onCreate: true if the activity may go on now (the caller posts wl); false if the starter
         * service must run first, in which case wl is run after it.
         */
        public static boolean startFromActivity(android.app.Activity act, BA processBA, Runnable wl, boolean service) {
            if (ready(processBA))
                return true;
            waiting.add(wl);
            startStarter(act, processBA);
            return false;
        }

        /** Service onCreate: true if Service_Create may be raised now; false if it must wait for the starter. */
        public static boolean startFromServiceCreate(BA processBA, boolean service) {
            if (isStarter(processBA)) {
                starterRequested = true;
                // Service_Create is raised by the caller right after this returns; if no start command
                // follows, the waiting modules are released once the main thread is idle again.
                BA.handler.post(StarterHelper::markStarterDone);
                return true;
            }
            if (ready(processBA))
                return true;
            createDeferred.add(processBA);
            startStarter(processBA.context, processBA);
            return false;
        }

        /**
         * Service onStartCommand: true if the start was handled (handleStart run now or queued behind the
         * starter); false if the caller must queue Service_Create + start with addWaitForLayout.
         */
        public static boolean onStartCommand(final BA processBA, final Runnable handleStart) {
            if (isStarter(processBA)) {
                handleStart.run();
                processBA.runQueuedCalls();
                markStarterDone();
                return true;
            }
            if (createDeferred.remove(processBA)) {
                deferredStart = processBA;
                return false;
            }
            if (!ready(processBA)) {
                waiting.add(() -> {
                    handleStart.run();
                    processBA.runQueuedCalls();
                });
                return true;
            }
            handleStart.run();
            processBA.runQueuedCalls();
            return true;
        }

        /** Queues r behind the starter service (posted at once when the starter already ran). */
        public static void addWaitForLayout(final Runnable r) {
            final BA ba = deferredStart;
            deferredStart = null;
            waiting.add(ba == null ? r : () -> {
                r.run();
                ba.runQueuedCalls();
            });
            if (starterDone)
                BA.handler.post(StarterHelper::runWaiting);
        }

        /** Called by a queued runnable when it has finished its work: drops it from the queue. */
        public static void removeWaitForLayout() {
            if (running != null)
                waiting.remove(running);
        }

        /** The intent a receiver forwarded (extra b4a_internal_intent), else the service's own start intent. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            Intent inner = intent == null ? null : intent.getParcelableExtra("b4a_internal_intent", Intent.class);
            iw.setObject(inner != null ? inner : intent);
            return iw;
        }

        /** A broadcast receiver starts its service (as a foreground service when asked to). */
        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> unused) {
            if (foreground)
                context.startForegroundService(intent);
            else
                context.startService(intent);
        }
    }
}
