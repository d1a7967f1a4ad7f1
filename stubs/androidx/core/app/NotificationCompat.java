// Stand-in for androidx.core.app.NotificationCompat (androidx.core, an AAR): its Builder and Action; build() goes through Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import java.util.ArrayList;

public final class NotificationCompat {
    public static final class Action {
        public final int icon;
        public final CharSequence title;
        public final PendingIntent actionIntent;

        public Action(int icon, CharSequence title, PendingIntent intent) {
            this.icon = icon;
            this.title = title;
            this.actionIntent = intent;
        }
    }

    public static final class Builder {
        public final Context mContext;
        public final String mChannelId;
        public final Notification mNotification = new Notification();
        public final ArrayList<Action> mActions = new ArrayList<>();
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public PendingIntent mContentIntent;
        public String mCategory;
        public int mFgsDeferBehavior;
        public boolean mSilent;

        public Builder(Context context, String channelId) {
            this.mContext = context;
            this.mChannelId = channelId;
            mNotification.when = System.currentTimeMillis();
        }

        public static CharSequence limitCharSequenceLength(CharSequence text) {
            return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
        }

        public void setFlag(int mask, boolean on) {
            mNotification.flags = on ? mNotification.flags | mask : mNotification.flags & ~mask;
        }

        /**
         * Only the time, small icon, title, text, content intent, category, ongoing and alert-once
         * flags, silence, service behavior and actions reach the platform builder here; androidx
         * also carries over the rest of its settings, such as priority, extras and style.
         */
        public Notification build() {
            Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(mContext, mChannelId) : new Notification.Builder(mContext);
            builder.setWhen(mNotification.when).setSmallIcon(mNotification.icon).setContentTitle(mContentTitle).setContentText(mContentText)
                .setContentIntent(mContentIntent).setCategory(mCategory)
                .setOngoing((mNotification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((mNotification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
            if (mSilent) {
                // silent: alerts go to a summary that is never posted
                builder.setGroup("silent").setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
            }
            if (Build.VERSION.SDK_INT >= 31) {
                builder.setForegroundServiceBehavior(mFgsDeferBehavior);
            }
            for (Action action : mActions) {
                builder.addAction(new Notification.Action.Builder(action.icon, action.title, action.actionIntent).build());
            }
            return builder.build();
        }
    }
}
