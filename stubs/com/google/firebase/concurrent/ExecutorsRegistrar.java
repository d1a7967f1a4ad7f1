// Stand-in for Firebase's ExecutorsRegistrar: the background, lite and blocking pools, each made once.
package com.google.firebase.concurrent;

import components.LazyValue;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorsRegistrar {
    public static final LazyValue BG_EXECUTOR = pool("Firebase Background", 4);
    public static final LazyValue LITE_EXECUTOR = pool("Firebase Lite", Math.max(2, Runtime.getRuntime().availableProcessors()));
    /**
     * Capped at 16 threads here; Firebase builds this pool as a cached pool with no such cap.
     */
    public static final LazyValue BLOCKING_EXECUTOR = pool("Firebase Blocking", 16);

    static LazyValue pool(String name, int threads) {
        return new LazyValue(() -> {
            ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(threads, r -> {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            });
            pool.setKeepAliveTime(60, TimeUnit.SECONDS);
            pool.allowCoreThreadTimeOut(true);
            return pool;
        });
    }
}
