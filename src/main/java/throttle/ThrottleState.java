package throttle;

/**
 * An armed flag plus the last time in milliseconds, which starts at Long.MIN_VALUE rather than 0.
 */
public final class ThrottleState {
    public boolean armed;
    public long lastTimeMs = Long.MIN_VALUE;
}
