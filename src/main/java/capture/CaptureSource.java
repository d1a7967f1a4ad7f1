package capture;

/** What the live-class notification says is captured. */
public enum CaptureSource {
    LISTEN,
    MIC,
    SCREEN
}
