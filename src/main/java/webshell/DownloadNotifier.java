/*
 * Keeps a fixed reference to the main activity, set once in the constructor.
 */
package webshell;

import com.dorviria.classeh.MainActivity;

public final class DownloadNotifier {
    public final MainActivity activity;

    public DownloadNotifier(MainActivity activity) {
        this.activity = activity;
    }
}
