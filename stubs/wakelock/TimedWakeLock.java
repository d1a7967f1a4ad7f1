// Stand-in for the Play services WakeLock: reference counted over a platform wake lock, released on timeout.
package wakelock;

import android.content.Context;
import android.os.PowerManager;

import app.task.TaskRunner;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.HashSet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TimedWakeLock {
    public final Object lock = new Object();
    public final String tag;
    public final PowerManager.WakeLock wakeLock;
    public final HashSet<String> holders = new HashSet<>();
    public int refCount;

    public TimedWakeLock(Context context, String tag) {
        this.tag = tag;
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        wakeLock.setReferenceCounted(false);
    }

    public void acquire(String holder, long timeoutMs) {
        synchronized (lock) {
            if (refCount++ == 0) wakeLock.acquire();
            holders.add(holder);
        }
        ((ScheduledExecutorService) ExecutorsRegistrar.BG_EXECUTOR.get()).schedule(new TaskRunner(6, this), timeoutMs, TimeUnit.MILLISECONDS);
    }

    public boolean isHeld() {
        synchronized (lock) {
            return refCount > 0;
        }
    }

    // Drops the holder records; the count stays.
    public void releaseAll() {
        synchronized (lock) {
            holders.clear();
        }
    }

    public void release() {
        synchronized (lock) {
            if (refCount > 0 && --refCount == 0) wakeLock.release();
        }
    }
}
