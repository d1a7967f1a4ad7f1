// Stand-in for OkHttp's TaskRunner: hands due jobs to workers (TaskRunner kind 0) on a thread pool.
package app.task;

import java.util.ArrayList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public final class JobRunner {
    public static final Logger LOGGER = Logger.getLogger(okhttp3.internal.concurrent.TaskRunner.class.getName());
    public final Backend backend = new Backend();
    final ArrayList<JobQueue> queues = new ArrayList<>();
    final TaskRunner worker = new TaskRunner(0, this);
    boolean coordinatorWaiting;

    public static final class Backend {
        public final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>(), r -> {
            Thread t = new Thread(r, "OkHttp TaskRunner");
            t.setDaemon(true);
            return t;
        });
    }

    // Called holding this runner's monitor.
    void kick() {
        if (coordinatorWaiting) notify();
        else backend.executor.execute(worker);
    }

    // Called holding this runner's monitor: the next due job of an idle queue, waiting for it if
    // none is due yet; null when there is none or another worker is already waiting.
    public Job awaitNextJob() {
        while (true) {
            long now = System.nanoTime(), wait = Long.MAX_VALUE;
            Job next = null;
            for (JobQueue q : queues) {
                if (q.active != null || q.jobs.isEmpty()) continue;
                long delay = q.jobs.get(0).dueNanos - now;
                if (delay <= 0 && next == null) next = q.jobs.get(0);
                else wait = Math.min(wait, Math.max(delay, 0));
            }
            if (next != null) {
                next.queue.jobs.remove(0);
                next.queue.active = next;
                if (wait != Long.MAX_VALUE && !coordinatorWaiting) backend.executor.execute(worker);
                return next;
            }
            if (coordinatorWaiting || wait == Long.MAX_VALUE) return null;
            coordinatorWaiting = true;
            try {
                wait(wait / 1_000_000L, (int) (wait % 1_000_000L));
            } catch (InterruptedException e) {
                for (JobQueue q : queues) q.jobs.clear();
                return null;
            } finally {
                coordinatorWaiting = false;
            }
        }
    }

    // Runs the job under its name, then frees its queue and puts it back when it asks to run again.
    public static void runJob(JobRunner runner, Job job) {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(job.name);
        long delay = -1;
        try {
            delay = job.runOnce();
        } finally {
            synchronized (runner) {
                job.queue.active = null;
                if (delay != -1) job.queue.add(job, delay);
                if (runner.coordinatorWaiting) runner.notify();
            }
            thread.setName(oldName);
        }
    }
}
