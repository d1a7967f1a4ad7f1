/*
 * One runnable class that picks its action by kind; owner and value hold whatever that kind needs.
 * The watchdogs mark an unfinished page as failed, kind 2 retries, and the default branch writes a
 * crash report to a file. onClick calls run, so a view can trigger any kind.
 */
package tasks;

import android.util.Log;
import android.view.View;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.crash.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The activity's runnables: 0 is the trusted-page watchdog, 1 the load watchdog for one URL, 2 the
 * retry of the failed page (also the error view's click), 16 writes one crash report.
 */
public final class TaskRunnable implements Runnable, View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object value;

    public TaskRunnable(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            case 1: {
                MainActivity activity = (MainActivity) this.owner;
                // Kind 0 checks whatever URL is current when it fires; kind 1 checks only the URL
                // it was made for, so a watchdog left over from an earlier navigation does
                // nothing.
                String url = this.kind == 0 ? activity.shell.currentUrl : (String) this.value;
                // A page that has not finished by now counts as failed.
                if (!activity.pageState.loaded && url != null && url.equals(activity.shell.currentUrl)) {
                    // Loading stops before failedUrl and the state are set, so the halted page
                    // cannot finish afterwards and count as loaded.
                    activity.shell.webView.stopLoading();
                    activity.failedUrl = url;
                    activity.setLoadState(activity.currentState());
                }
                return;
            }
            case 2:
                ((MainActivity) this.owner).retryLoad();
                return;
            // Runs for kind 16 and also for any other unlisted kind.
            default: {
                File dir = (File) this.owner;
                CrashReport report = (CrashReport) this.value;
                // Creates the folder if needed; if it already exists, this does nothing.
                dir.mkdirs();
                // For timestampMs 1234 the name is crash-1234- followed by the first 12 of the 64
                // fingerprint characters and .json.
                File file = new File(dir, "crash-" + report.timestampMs + "-" + report.fingerprint.substring(0, 12) + ".json");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(report.toJson().getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // A failed write is only logged, so the crash is lost but nothing is thrown.
                    Log.w("CrashReports", "could not write a crash report", e);
                }
            }
        }
    }

    @Override
    public final void onClick(View view) {
        run();
    }
}
