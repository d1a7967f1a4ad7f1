/*
 * Runs the WebView's file picker for one request at a time. open stores the page's callback,
 * builds a picker intent or a camera intent, and launches it through the activity with a handler
 * of kind 0. onResult sends the activity's result through a new handler of the same kind. deliver
 * answers the stored callback once and resets callback, defaultUri and job, so the next open
 * starts from empty state.
 */
package webshell;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.activity.result.ActivityResult;

import app.downloads.BlobDownloads;
import app.downloads.SavedFileProvider;

import com.dorviria.classeh.MainActivity;

import java.io.File;

public final class FileChooser {
    public final Object activity;
    public Object callback;
    public Object defaultUri;
    public app.bridge.a0_2 job;

    public FileChooser(MainActivity activity) {
        this.activity = activity;
    }

    /** WebChromeClient.onShowFileChooser: a callback still pending is answered with null first. */
    public final boolean open(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        if (this.callback != null) {
            deliver(null);
        }
        Intent intent = params.createIntent();
        // With capture on, the page's picker intent is replaced by a camera intent. That intent
        // writes a new photo-<millis>.jpg in the BlobDownloads folder, and the file's URI is kept
        // in defaultUri.
        if (params.isCaptureEnabled()) {
            File dir = BlobDownloads.folder((MainActivity) this.activity);
            dir.mkdirs();
            this.defaultUri = SavedFileProvider.uriFor(new File(dir, "photo-" + System.currentTimeMillis() + ".jpg"));
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, (Uri) this.defaultUri);
        }
        if (params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            // Multiple selection is requested only when the page asked for it; the camera intent
            // gets the extra too.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // The callback is stored only after any older one has been answered. If no app can take
        // the intent, it is dropped again, and false tells WebView that no chooser was shown.
        this.callback = callback;
        try {
            ((MainActivity) this.activity).launchForResult(intent, new ActivityResultHandler(0, this));
        } catch (ActivityNotFoundException e) {
            Log.w("FileChooser", "no picker", e);
            this.callback = null;
            return false;
        }
        return true;
    }

    /**
     * Activity results come back here and go through a handler of the same kind 0 that open
     * registers.
     */
    public final void onResult(ActivityResult result) {
        new ActivityResultHandler(0, this).onActivityResult(result);
    }

    /** Hands the URIs (null = cancelled) to the pending callback and clears the pending state. */
    public final void deliver(Uri[] uris) {
        ValueCallback pending = (ValueCallback) this.callback;
        app.bridge.a0_2 running = this.job;
        // All pending fields are cleared before anything is called. A callback that opens a new
        // chooser therefore keeps its new state instead of having it wiped afterwards.
        this.callback = null;
        this.defaultUri = null;
        this.job = null;
        // A stored job gets c(null) before the page's callback hears the result.
        if (running != null) {
            running.c(null);
        }
        if (pending != null) {
            pending.onReceiveValue(uris);
        }
    }
}
