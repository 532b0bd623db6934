// Runtime replacement: status bar notification built with Notification.Builder on a channel per importance.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    private int importance = NotificationManager.IMPORTANCE_DEFAULT;
    private int icon;
    private boolean sound = true, vibrate = true;
    private CharSequence title = "", body = "";
    private PendingIntent contentIntent;
    private boolean initialized;

    public NotificationWrapper() {
    }

    /** importance: NotificationManager.IMPORTANCE_* (e.g. 2 = low). */
    public void Initialize2(int importance) {
        this.importance = importance;
        initialized = true;
    }

    /** Drawable resource name of the small icon ("icon" = the app icon). */
    public void setIcon(String name) {
        Context c = BA.applicationContext;
        int id = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
        if (id == 0)
            id = c.getResources().getIdentifier(name, "mipmap", c.getPackageName());
        if (id == 0)
            id = c.getApplicationInfo().icon;
        if (id == 0)
            id = android.R.drawable.ic_dialog_info;
        icon = id;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /** Title, text and the activity module that a tap opens. */
    public void SetInfoNew(BA ba, Object title, Object body, Class<?> activity) {
        this.title = BA.ObjectToCharSequence(title);
        this.body = BA.ObjectToCharSequence(body);
        Context c = BA.applicationContext;
        Intent in = new Intent(c, activity);
        in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        contentIntent = PendingIntent.getActivity(c, 0, in,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public Notification getObject() {
        if (!initialized)
            throw new RuntimeException("Notification should first be initialized.");
        Context c = BA.applicationContext;
        String channelId = "channel_" + importance + (sound ? "_s" : "") + (vibrate ? "_v" : "");
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm.getNotificationChannel(channelId) == null) {
            NotificationChannel ch = new NotificationChannel(channelId, c.getApplicationInfo().loadLabel(c.getPackageManager()),
                    importance);
            if (!sound)
                ch.setSound(null, null);
            ch.enableVibration(vibrate);
            nm.createNotificationChannel(ch);
        }
        Notification.Builder b = new Notification.Builder(c, channelId)
                .setSmallIcon(icon == 0 ? android.R.drawable.ic_dialog_info : icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);
        if (contentIntent != null)
            b.setContentIntent(contentIntent);
        return b.build();
    }

    public void Notify(int id) {
        NotificationManager nm = (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, getObject());
    }
}
