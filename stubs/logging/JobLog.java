// Stand-in for OkHttp's task logger; durations are formatted by OkHttp.
package logging;

import app.task.Job;
import app.task.JobQueue;
import app.task.JobRunner;

import okhttp3.internal.concurrent.TaskLoggerKt;

public final class JobLog {
    public static void log(Job job, JobQueue queue, String message) {
        JobRunner.LOGGER.fine(queue.name + " " + String.format("%-22s", message) + ": " + job.name);
    }

    public static String formatDuration(long nanos) {
        return TaskLoggerKt.formatDuration(nanos);
    }
}
