// Stand-in for the R8 API outlines of the live-class notification channel (shrunk name z0.d_2).
package z0;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class d_2 {
    public static void c() {
    }

    public static NotificationChannel f(String name) {
        return new NotificationChannel("ch_live_class", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void d(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
