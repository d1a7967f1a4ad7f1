/*
 * Robolectric tests that drive the download listener the activity installs on its WebView. An http
 * URL goes to the DownloadManager, and repeats are blocked while it is pending. A blob URL is read
 * by injected JavaScript and saved through the BlobDownloads interface. Bad blob data ends in a
 * toast, and an ftp URL is refused.
 */
package app.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.util.Base64;
import android.webkit.DownloadListener;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.R;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    MainActivity activity;
    DownloadListener listener;
    ShadowDownloadManager manager;

    @Before
    public void start() {
        // Each test gets a fresh, fully set-up activity, so the listener and the download-manager
        // shadow belong to that instance.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        listener = shadowOf(activity.shell.webView).getDownloadListener();
        manager = shadowOf(activity.getSystemService(DownloadManager.class));
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each time, about 5 s in
     * all. Work posted back to the main thread can run, and the test fails if the condition never
     * holds.
     */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void setStatus(String url, int status) {
        // The id comes from the activity's map of pending downloads keyed by URL, so the URL must
        // have been enqueued first.
        long id = activity.downloads.named.pending.get(url);
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(manager.getRequest(id))).setStatus(status);
    }

    BlobDownloads blobs() {
        return (BlobDownloads) shadowOf(activity.shell.webView).getJavascriptInterface(BlobDownloads.JS_NAME);
    }

    @Test
    public void httpUrlIsEnqueuedOnceWhileItRuns() throws Exception {
        String url = "https://example.com/notes.pdf";
        listener.onDownloadStart(url, "UA", null, "application/pdf", 10);
        waitFor(() -> activity.getString(R.string.download_started).equals(toast()));
        assertEquals(1, manager.getRequestCount());

        // While the manager reports the download pending, a second start for the same URL only
        // shows the already-running toast.
        setStatus(url, DownloadManager.STATUS_PENDING);
        listener.onDownloadStart(url, "UA", null, "application/pdf", 10);
        waitFor(() -> activity.getString(R.string.download_already_running).equals(toast()));
        assertEquals(1, manager.getRequestCount());

        // A finished download no longer blocks the URL.
        setStatus(url, DownloadManager.STATUS_SUCCESSFUL);
        listener.onDownloadStart(url, "UA", null, "application/pdf", 10);
        assertEquals(2, manager.getRequestCount());
    }

    @Test
    public void blobIsSavedAndOpenedWithoutViewerShowsMessage() throws Exception {
        String url = "blob:https://example.com/5d1e";
        // A blob URL is not enqueued; the listener runs page JavaScript that mentions the blob id.
        // The test then plays the page's part by calling save directly.
        listener.onDownloadStart(url, "UA", "attachment; filename=\"notes.txt\"", "text/plain", 5);
        assertTrue(shadowOf(activity.shell.webView).getLastEvaluatedJavascript().contains("5d1e"));

        // The data is saved as files/downloads/notes.txt, and a dialog naming the file appears.
        blobs().save(Base64.encodeToString("hello".getBytes(), Base64.NO_WRAP), "notes.txt", "text/plain");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        File saved = new File(activity.getFilesDir(), "downloads/notes.txt");
        assertEquals("hello", new String(Files.readAllBytes(saved.toPath())));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(notice).getMessage().toString().contains("notes.txt"));

        // checkActivities(true) makes starting an activity with no match fail. Pressing the
        // positive button therefore finds no viewer, and a message toast appears instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(2131689532), toast());
    }

    @Test
    public void blankOrMalformedBlobFailsWithMessage() throws Exception {
        // Both a blank string and text that is not valid Base64 end in the save-failed toast, and
        // no file is left behind.
        for (String data : new String[] {" ", "abcde"}) {
            int shown = ShadowToast.shownToastCount();
            blobs().save(data, "empty.txt", "text/plain");
            waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(activity.getString(R.string.download_save_failed), toast());
        }
        assertFalse(new File(activity.getFilesDir(), "downloads/empty.txt").exists());
    }

    @Test
    public void ftpUrlIsUnsupported() {
        // An ftp URL is refused at once with a toast, and nothing is enqueued.
        listener.onDownloadStart("ftp://example.com/a.pdf", "UA", null, "application/pdf", 10);
        assertEquals(activity.getString(R.string.error_download_unsupported_url), toast());
        assertEquals(0, manager.getRequestCount());
    }
}
