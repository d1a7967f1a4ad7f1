/*
 * Wraps the Function1 that SessionTaskRunnable calls with a boolean outcome.
 */
package session;

import kotlin.jvm.functions.Function1;

public final class SessionTask {
    public final Function1 listener;

    public SessionTask(Function1 listener) {
        this.listener = listener;
    }
}
