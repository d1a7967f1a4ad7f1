/*
 * Holds the Executor that session work runs on.
 */
package session;

import java.util.concurrent.Executor;

public final class SessionWorker {
    public final Executor executor;

    public SessionWorker(Executor executor) {
        this.executor = executor;
    }
}
