package reload;

/** Times of the recent renderer-loss reloads (a deque of elapsed-realtime millis), oldest first. */
public final class ReloadGuard {
    public final Object timestamps = new I1.h_2();
}
