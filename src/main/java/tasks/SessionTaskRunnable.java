/*
 * Delivers a fixed boolean outcome to a SessionTask's listener when run.
 */
package tasks;

import session.SessionTask;
import session.SessionWorker;

public final class SessionTaskRunnable implements Runnable {
    public final SessionTask task;
    public final boolean outcome;

    /**
     * The worker argument is accepted but not stored.
     */
    public SessionTaskRunnable(SessionWorker worker, SessionTask task, boolean outcome) {
        this.task = task;
        this.outcome = outcome;
    }

    @Override
    public void run() {
        // outcome is boxed to a Boolean for the Function1 call.
        task.listener.invoke(outcome);
    }
}
