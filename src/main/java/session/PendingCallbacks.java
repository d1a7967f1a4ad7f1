/*
 * An unsynchronised list of PendingCallback entries.
 */
package session;

import java.util.ArrayList;

public final class PendingCallbacks {
    public final ArrayList<PendingCallback> pending = new ArrayList<>();
}
