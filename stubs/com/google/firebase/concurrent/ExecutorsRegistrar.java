// Stand-in for Firebase's ExecutorsRegistrar: the background (a), lite (b) and blocking (c) pools, each made once.
package com.google.firebase.concurrent;

import components.LazyValue;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorsRegistrar {
    public static final LazyValue a = pool("Firebase Background", 4);
    public static final LazyValue b = pool("Firebase Lite", Math.max(2, Runtime.getRuntime().availableProcessors()));
    public static final LazyValue c = pool("Firebase Blocking", 16);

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
