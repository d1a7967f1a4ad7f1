/*
 * The page fetches the blob itself through an injected script, then calls save over the JavaScript
 * interface, and the save work runs on one worker thread. open creates a unique file in the
 * private downloads folder and returns its open stream. finish sets the target's content URI.
 * announce and fail post back to the main thread. finish must come before announce, because
 * announce passes target.uri and only finish sets it.
 */
package app.downloads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import services.MainThreadTask;

import webshell.DownloadNotifier;

/** blob: downloads: the page reads the blob and hands its Base64 to save, which writes it to the app's files. */
public final class BlobDownloads {
    /**
     * The interface registration and the injected script both use this name, so window[JS_NAME] in
     * the page is this object.
     */
    public static final String JS_NAME = "ClassehBlobs";
    public final MainActivity activity;
    /**
     * Lets results be shown on the main thread, since save work runs on the worker.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final DownloadNotifier notifier;
    /**
     * One thread handles all saves one after another, which keeps file writing off the thread that
     * calls save.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public BlobDownloads(MainActivity activity) {
        this.activity = activity;
        this.notifier = new DownloadNotifier(activity);
        // Exposes this object to page scripts; only methods marked @JavascriptInterface, here
        // save, can be called from the page.
        activity.shell.addJavascriptInterface(this, JS_NAME);
    }

    /**
     * SavedFileProvider resolves URIs against this same folder, so the two must stay in step.
     */
    public static File folder(Context context) {
        return new File(context.getFilesDir(), "downloads");
    }

    /** Asks the page to read url as a data URL and pass its Base64 part to save; a failed read passes "". */
    public void download(String url, String fileName, String mimeType) {
        // JSONObject.quote turns each value into a quoted JS string literal, so quotes or
        // backslashes in names stay inside the literal.
        String name = JSONObject.quote(fileName);
        String mime = JSONObject.quote(mimeType);
        // Example: a result of data:text/plain;base64,AAAA passes AAAA, the part after the first
        // comma; with no comma, indexOf gives -1 and the whole string passes. An empty mime
        // literal falls back to b.type through ||. If the fetch fails, save gets an empty string
        // with the original name and type.
        this.activity.shell.evaluate("(function(){var a=window." + JS_NAME + ";fetch(" + JSONObject.quote(url)
                + ").then(function(r){return r.blob()}).then(function(b){var f=new FileReader();"
                + "f.onloadend=function(){var s=String(f.result||'');a.save(s.substring(s.indexOf(',')+1)," + name
                + "," + mime + "||b.type)};f.readAsDataURL(b)}).catch(function(){a.save(''," + name + "," + mime
                + ")})})()");
    }

    @JavascriptInterface
    public void save(String base64, String fileName, String mimeType) {
        // Returns at once; decoding and writing happen later on the worker thread in SaveBlobTask.
        this.worker.execute(new SaveBlobTask(base64, this, fileName, mimeType));
    }

    /** Creates a new file for name; an existing file of that name gets a numbered sibling. */
    public BlobTarget open(String name, String mime) throws IOException {
        // The folder is created on first use; the IOException reaches the caller.
        File dir = folder(this.activity);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no downloads folder");
        }
        // getName drops any directory part, so ../x.pdf becomes x.pdf inside the folder; a null or
        // blank name becomes download.
        String base = name == null || name.trim().isEmpty() ? "download" : new File(name).getName();
        File file = new File(dir, base);
        // createNewFile returns false when the name already exists. With report.pdf taken, the
        // loop tries 1-report.pdf, then 2-report.pdf, and so on until one is new.
        for (int n = 1; !file.createNewFile(); n++) {
            file = new File(dir, n + "-" + base);
        }
        String type = mime == null || mime.trim().isEmpty() ? "application/octet-stream" : mime;
        // The returned stream is already open and the caller must close it; targets from here are
        // never deferred.
        return new BlobTarget(file, new FileOutputStream(file), type, false);
    }

    public void finish(BlobTarget target) {
        // Call this before announce, or announce hands on a null URI.
        target.uri = SavedFileProvider.uriFor(target.file);
    }

    public void announce(BlobTarget target) {
        // Posts to the main thread with the saved file's name and URI, so nothing here touches the
        // UI from the worker.
        this.mainHandler.post(new SaveBlobTask(this, target.file.getName(), target.uri, target));
    }

    public void fail(String name) {
        // The user sees the same failure message whatever the name, and it is shown on the main
        // thread.
        this.mainHandler.post(new MainThreadTask(2, this.activity, R.string.download_save_failed));
    }
}
