package session;

import V1.l_2;

public final class PendingCallback {
    public final l_2 listener;

    public PendingCallback(l_2 listener) {
        this.listener = listener;
    }
}
