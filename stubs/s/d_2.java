// Stand-in for androidx.core.app.ServiceCompat startForeground (Api34Impl f, Api29Impl e; shrunk name s.d_2).
package s;

import android.app.Notification;
import android.app.Service;

public final class d_2 {
    public static void f(Service service, Notification notification, int type) {
        service.startForeground(2170, notification, type);
    }

    public static void e(Service service, Notification notification, int type) {
        service.startForeground(2170, notification, type);
    }
}
