/*
 * Value object for what capture must cover: an int of sources plus microphone and screen flags.
 * equals, hashCode and toString all use the same three fields, so two needs with equal fields are
 * equal.
 */
package capture;

public final class CaptureNeed {
    public final int sources;
    public final boolean microphone;
    public final boolean screen;

    public CaptureNeed(int sources, boolean microphone, boolean screen) {
        this.sources = sources;
        this.microphone = microphone;
        this.screen = screen;
    }

    /** Whether the service must run in the foreground; the listen needs (sources != 0) count too. */
    public final boolean isNeeded() {
        // Example: (0, false, false) is not needed; (0, true, false), or any nonzero sources, is.
        return this.sources != 0 || this.microphone || this.screen;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CaptureNeed)) {
            return false;
        }
        CaptureNeed need = (CaptureNeed) other;
        return this.sources == need.sources && this.microphone == need.microphone && this.screen == need.screen;
    }

    @Override
    public final int hashCode() {
        // Equal needs give equal hashes: (1, false, true) gives (1*31 + 1237)*31 + 1231 = 40539.
        return (Integer.hashCode(this.sources) * 31 + Boolean.hashCode(this.microphone)) * 31 + Boolean.hashCode(this.screen);
    }

    @Override
    public final String toString() {
        return "CaptureNeed(sources=" + this.sources + ", microphone=" + this.microphone + ", screen=" + this.screen + ")";
    }
}
