// Stand-in for androidx.lifecycle.LifecycleCoroutineScope (shrunk name p_2): tracks its jobs; cancel() ends them and refuses new ones.
package androidx.lifecycle;

import app.bridge.a0_2;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class p_2 {
    public final Set<a0_2> jobs = new LinkedHashSet<>();
    public boolean cancelled;

    public synchronized boolean add(a0_2 job) {
        return !cancelled && jobs.add(job);
    }

    public synchronized void remove(a0_2 job) {
        jobs.remove(job);
    }

    public void cancel() {
        ArrayList<a0_2> running;
        synchronized (this) {
            cancelled = true;
            running = new ArrayList<>(jobs);
            jobs.clear();
        }
        for (a0_2 job : running) {
            job.c(null);
        }
    }
}
