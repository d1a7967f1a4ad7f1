// Stand-in for androidx.core.app.NotificationCompat.Builder (shrunk name s.m_2); a() builds through Notification.Builder.
package s;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import java.util.ArrayList;

public final class m_2 {
    public final Context context;
    public final String channelId;
    public final Notification y = new Notification();
    public final ArrayList<g_2> b = new ArrayList<>();
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public String q;
    public int w;
    public boolean z;

    public m_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        y.when = System.currentTimeMillis();
    }

    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void c(int mask, boolean on) {
        y.flags = on ? y.flags | mask : y.flags & ~mask;
    }

    public Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        builder.setWhen(y.when).setSmallIcon(y.icon).setContentTitle(e).setContentText(f).setContentIntent(g).setCategory(q)
            .setOngoing((y.flags & Notification.FLAG_ONGOING_EVENT) != 0)
            .setOnlyAlertOnce((y.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        if (z) {
            // silent: alerts go to a summary that is never posted
            builder.setGroup("silent").setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
        }
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setForegroundServiceBehavior(w);
        }
        for (g_2 action : b) {
            builder.addAction(new Notification.Action.Builder(action.icon, action.title, action.intent).build());
        }
        return builder.build();
    }
}
