package app.downloads;

import android.app.DownloadManager;
import android.os.Handler;
import android.os.Looper;

import app.bridge2.NamedDownloadAction;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import services.MainThreadTask;

/** http(s) downloads through the system download manager, at most one at a time per URL. */
public final class NamedDownloads {
    public static final List<Integer> activeStatuses = List.of(DownloadManager.STATUS_PENDING,
            DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PAUSED);
    public final MainActivity activity;
    public final Function1 mainThread = new MainThreadTask(0, new Handler(Looper.getMainLooper()), null);
    public final ConcurrentHashMap<String, Long> pending = new ConcurrentHashMap<>();
    // One object serves as manager, status reader, permission check and permission asker.
    public final DownloadRequests manager;
    public final DownloadRequests statusReader;
    public final DownloadRequests permission;
    public final DownloadRequests storage;
    public final Supplier<String> extras;
    public final Function3 request = new NamedDownloadAction(3, this, NamedDownloads.class, "request",
            "request(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z", 0);

    public NamedDownloads(MainActivity activity) {
        this.activity = activity;
        this.manager = this.statusReader = this.permission = this.storage = new DownloadRequests(activity);
        // The request carries the user agent of the WebView that started it.
        this.extras = () -> activity.shell.webView.getSettings().getUserAgentString();
    }

    /** Hands url to the download manager; a refusal or a failed enqueue shows a message. */
    public void start(String url, String fileName, String mimeType) {
        if (Boolean.FALSE.equals(this.request.invoke(url, fileName, mimeType))) {
            this.activity.showMessage(R.string.download_failed);
        }
    }

    public void notifyDuplicate() {
        this.activity.showMessage(R.string.download_already_running);
    }
}
