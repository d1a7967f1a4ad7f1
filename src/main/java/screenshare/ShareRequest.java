/*
 * The three capture flags of one share request; ShareLauncher asks for the microphone only when
 * audio is set and system is not.
 */
package screenshare;

public final class ShareRequest {
    public final boolean audio;
    public final boolean system;
    public final boolean screen;

    public ShareRequest(boolean audio, boolean system, boolean screen) {
        this.audio = audio;
        this.system = system;
        this.screen = screen;
    }
}
