package session;

import java.util.concurrent.Executor;

/** Runs session task outcomes on its executor. */
public final class SessionWorker {
    public final Executor executor;

    public SessionWorker(Executor executor) {
        this.executor = executor;
    }
}
