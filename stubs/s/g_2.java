// Stand-in for androidx.core.app.NotificationCompat.Action (shrunk name s.g_2).
package s;

import android.app.PendingIntent;

public final class g_2 {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent intent;

    public g_2(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }
}
