// Stand-in for androidx.core.app.ServiceCompat (androidx.core, an AAR): the API 34 and API 29 ways to start in the foreground.
package androidx.core.app;

import android.app.Notification;
import android.app.Service;

public final class ServiceCompat {
    public static final class Api34Impl {
        public static void startForeground(Service service, int id, Notification notification, int type) {
            service.startForeground(id, notification, type);
        }
    }

    public static final class Api29Impl {
        public static void startForeground(Service service, int id, Notification notification, int type) {
            service.startForeground(id, notification, type);
        }
    }
}
