// Stand-in for OkHttp's TaskQueue: its jobs run one at a time, soonest first.
package app.task;

import java.util.ArrayList;

public final class JobQueue {
    public final JobRunner runner;
    public final String name;
    final ArrayList<Job> jobs = new ArrayList<>();
    Job active;

    public JobQueue(JobRunner runner, String name) {
        this.runner = runner;
        this.name = name;
        synchronized (runner) {
            runner.queues.add(this);
        }
    }

    public void schedule(Job job, long delayNanos) {
        synchronized (runner) {
            add(job, delayNanos);
            runner.kick();
        }
    }

    /**
     * A job already queued is added twice here; OkHttp keeps one, the earlier.
     */
    void add(Job job, long delayNanos) {
        job.queue = this;
        job.dueNanos = System.nanoTime() + delayNanos;
        int i = 0;
        while (i < jobs.size() && jobs.get(i).dueNanos <= job.dueNanos) i++;
        jobs.add(i, job);
    }
}
