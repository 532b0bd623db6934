// Runtime replacement: timer on the main Handler raising <eventname>_tick on the BA it was initialized with.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
    private BA ba;
    private String eventName;
    private long interval;
    private boolean enabled;
    private final Runnable tick = new Runnable() {
        public void run() {
            if (!enabled)
                return;
            BA.handler.postDelayed(this, interval);
            ba.raiseEvent2(Timer.this, false, eventName, false);
        }
    };

    public Timer() {
    }

    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul) + "_tick";
        this.interval = interval;
    }

    public void setEnabled(boolean enabled) {
        if (enabled == this.enabled)
            return;
        this.enabled = enabled;
        BA.handler.removeCallbacks(tick);
        if (enabled) {
            if (ba == null)
                throw new RuntimeException("Timer should first be initialized.");
            BA.handler.postDelayed(tick, interval);
        }
    }

    /**
     * This stub returns an int cut from the long interval, unlike the B4A Timer, whose Interval is
     * a Long.
     */
    public int getInterval() {
        return (int) interval;
    }

    /** A new interval restarts the countdown of an enabled timer. */
    public void setInterval(long interval) {
        this.interval = interval;
        if (enabled) {
            BA.handler.removeCallbacks(tick);
            BA.handler.postDelayed(tick, interval);
        }
    }
}
