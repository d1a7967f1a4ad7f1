package webshell;

import com.dorviria.classeh.MainActivity;

/** Tells the activity about a saved file. */
public final class DownloadNotifier {
    public final MainActivity activity;

    public DownloadNotifier(MainActivity activity) {
        this.activity = activity;
    }
}
