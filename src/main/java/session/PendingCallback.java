/*
 * Wraps one Function1 listener.
 */
package session;

import kotlin.jvm.functions.Function1;

public final class PendingCallback {
    public final Function1 listener;

    public PendingCallback(Function1 listener) {
        this.listener = listener;
    }
}
