// Runtime replacement: system broadcasts raised as events (connectivity, shutdown, battery) on
// BroadcastReceivers; each receiver is registered only when the module has the matching sub.
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

import java.util.ArrayList;

public class PhoneEvents {
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();

    /** Raises <ev>_connectivitychanged(name, state, extra), <ev>_shutdown(extra), <ev>_batterychanged(level, scale, plugged, intent). */
    @SuppressWarnings("deprecation")
    public void Initialize(BA ba, String eventName) {
        // Only connectivity, shutdown and battery broadcasts are handled in this stub, unlike
        // B4A's PhoneEvents, which also raises other events, such as ScreenOn, ScreenOff and
        // PackageAdded, when their subs exist.
        StopListening();
        String ev = eventName.toLowerCase(BA.cul);
        if (ba.subExists(ev + "_connectivitychanged")) {
            register(ConnectivityManager.CONNECTIVITY_ACTION, intent -> {
                NetworkInfo ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (ni == null) {
                    ConnectivityManager cm = (ConnectivityManager) BA.applicationContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    ni = cm == null ? null : cm.getActiveNetworkInfo();
                }
                String name = ni == null ? "NONE" : ni.getTypeName();
                String state = ni == null ? "DISCONNECTED" : String.valueOf(ni.getState());
                ba.raiseEvent(this, ev + "_connectivitychanged", name, state, wrap(intent));
            });
        }
        if (ba.subExists(ev + "_shutdown")) {
            register(Intent.ACTION_SHUTDOWN, intent -> ba.raiseEvent(this, ev + "_shutdown", wrap(intent)));
        }
        if (ba.subExists(ev + "_batterychanged")) {
            register(Intent.ACTION_BATTERY_CHANGED, intent -> {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                boolean plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
                ba.raiseEvent(this, ev + "_batterychanged", level, scale, plugged, wrap(intent));
            });
        }
    }

    public void StopListening() {
        for (BroadcastReceiver r : receivers) {
            try {
                BA.applicationContext.unregisterReceiver(r);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
        }
        receivers.clear();
    }

    private interface Handler {
        void on(Intent intent);
    }

    private void register(String action, Handler h) {
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                h.on(intent);
            }
        };
        receivers.add(r);
        BA.applicationContext.registerReceiver(r, new IntentFilter(action), Context.RECEIVER_EXPORTED);
    }

    private static IntentWrapper wrap(Intent intent) {
        IntentWrapper w = new IntentWrapper();
        w.setObject(intent);
        return w;
    }
}
