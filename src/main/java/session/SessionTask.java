package session;

import V1.l_2;

public final class SessionTask {
    public final l_2 listener;

    public SessionTask(l_2 listener) {
        this.listener = listener;
    }
}
