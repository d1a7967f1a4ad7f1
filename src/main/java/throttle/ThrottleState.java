package throttle;

/** Throttle window, reset on every page start. */
public final class ThrottleState {
    public boolean armed;
    public long lastTimeMs = Long.MIN_VALUE;
}
