// Stand-in for OkHttp's Task: runOnce answers the delay in nanoseconds before the next run, or -1.
package app.task;

public abstract class Job {
    public final String name;
    public JobQueue queue;
    long dueNanos;

    public Job(String name) {
        this.name = name;
    }

    public abstract long runOnce();
}
