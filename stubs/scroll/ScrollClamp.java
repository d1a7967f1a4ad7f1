// Stand-in for AppCompat AutoScrollHelper's ClampedScroller: a 0..1 ramp up to 0.5 and, after a stop, on to 1.
package scroll;

public final class ScrollClamp {
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1;
    public long lastTime;
    public float stopValue;
    public float velocity;

    public float valueAt(long t) {
        if (t < startTime) return 0f;
        if (stopTime < 0 || t < stopTime) return 0.5f * clamp((t - startTime) / (float) rampUpDuration);
        return (1 - stopValue) + stopValue * clamp((t - stopTime) / (float) rampDownDuration);
    }

    static float clamp(float v) {
        return v < 0 ? 0 : v > 1 ? 1 : v;
    }
}
