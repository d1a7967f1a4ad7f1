package reload;

import kotlin.collections.ArrayDeque;

/** Times of the recent renderer-loss reloads (a deque of elapsed-realtime millis), oldest first. */
public final class ReloadGuard {
    public final Object timestamps = new ArrayDeque();
}
