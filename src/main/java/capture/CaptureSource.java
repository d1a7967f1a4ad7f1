/*
 * The three capture kinds: listening, microphone and screen.
 */
package capture;

public enum CaptureSource {
    LISTEN,
    MIC,
    SCREEN
}
