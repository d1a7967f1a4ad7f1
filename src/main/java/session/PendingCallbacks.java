package session;

import java.util.ArrayList;

/** Callbacks waiting for one Boolean result. */
public final class PendingCallbacks {
    public final ArrayList<PendingCallback> pending = new ArrayList<>();
}
