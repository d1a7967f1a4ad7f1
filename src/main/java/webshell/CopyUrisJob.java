package webshell;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.ValueCallback;

import com.dorviria.classeh.MainActivity;

import kotlin.Unit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

/**
 * Copies the picked URIs the app does not own into its cache, off the main thread, then delivers
 * all URIs in their order on the main thread (run); a failed copy delivers null.
 */
public final class CopyUrisJob implements Function2, Runnable {
    public final FileChooser chooser;
    public final ValueCallback callback;
    public final List<Uri> uris;
    public final OwnFileCount toCopy;
    public Uri[] copied;

    public CopyUrisJob(FileChooser chooser, ValueCallback callback, List<Uri> uris, OwnFileCount toCopy, Continuation continuation) {
        this.chooser = chooser;
        this.callback = callback;
        this.uris = uris;
        this.toCopy = toCopy;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MainActivity activity = (MainActivity) this.chooser.activity;
        Log.i("FileChooser", "copying " + this.toCopy.value + " of " + this.uris.size() + " files");
        Uri[] result = new Uri[this.uris.size()];
        try {
            for (int i = 0; i < result.length; i++) {
                if (Thread.currentThread().isInterrupted()) {
                    return Unit.INSTANCE;
                }
                Uri uri = this.uris.get(i);
                result[i] = FileUtils.isOwnFile(activity, uri) ? uri : copy(activity, uri);
            }
            this.copied = result;
        } catch (IOException | RuntimeException e) {
            Log.w("FileChooser", "could not copy a picked file", e);
        }
        activity.handler.post(this);
        return Unit.INSTANCE;
    }

    /** Copies into cacheDir/picked/<n>/<the file's display name>, so the page sees its name. */
    private static Uri copy(MainActivity activity, Uri uri) throws IOException {
        String name = uri.getLastPathSegment();
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        }
        File dir = new File(activity.getCacheDir(), "picked/" + FileUtils.counter.incrementAndGet());
        dir.mkdirs();
        // only the last part, so a name cannot point outside the folder
        File file = new File(dir, name == null ? "file" : new File(name).getName());
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return Uri.fromFile(file);
    }

    /** On the main thread: delivers unless the chooser has moved on to another page callback. */
    @Override
    public final void run() {
        if (this.chooser.callback == this.callback) {
            this.chooser.job = null;
            this.chooser.deliver(this.copied);
        }
    }
}
