/*
 * Handles the two activity results the web shell waits for: a file pick for a WebView file input,
 * and the user's answer to a screen-capture consent prompt. The kind field picks the path. Kind 0
 * treats shell as a FileChooser and answers through deliver or a copy job. Any other kind treats
 * shell as a ScreenShare and either starts sharing or reports a refusal. Equality and hashing go
 * through asFunctionReference, so two handlers with the same target and kind act as one key.
 */
package webshell;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import capture.CaptureNeed;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.live.LiveClassService;

import screenshare.ScreenShare;
import screenshare.ShareLauncher;
import screenshare.ShareRequest;
import screenshare.ShareResultHandler;

import tasks.Coroutines;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** Activity-result callback for the file chooser or the screen-share consent; compares equal on the same underlying handler. */
public final class ActivityResultHandler implements ActivityResultCallback {
    /**
     * 0 selects the FileChooser path and every other value selects the ScreenShare path, the same
     * way in all four switches.
     */
    public final int kind;
    /**
     * Cast to FileChooser or ScreenShare according to kind; a mismatch fails with
     * ClassCastException on first use.
     */
    public final Object shell;

    public ActivityResultHandler(int kind, Object shell) {
        this.kind = kind;
        this.shell = shell;
    }

    /**
     * Builds a one-argument function reference bound to shell: FileChooser.onResult for kind 0,
     * ScreenShare.onConsent otherwise. equals and hashCode depend on it, so the name and signature
     * strings must match those methods.
     */
    public final FunctionReferenceImpl asFunctionReference() {
        switch (this.kind) {
            case 0:
                return new FunctionReferenceImpl(1, (FileChooser) this.shell, FileChooser.class, "onResult", "onResult(Landroidx/activity/result/ActivityResult;)V", 0);
            default:
                return new FunctionReferenceImpl(1, (ScreenShare) this.shell, ScreenShare.class, "onConsent", "onConsent(Landroidx/activity/result/ActivityResult;)V", 0);
        }
    }

    @Override
    public final boolean equals(Object other) {
        switch (this.kind) {
            case 0:
                if (other instanceof ActivityResultCallback) {
                    // Both branches are the same. The other object must itself be an
                    // ActivityResultHandler, and the comparison is left to the two function
                    // references.
                    return (other instanceof ActivityResultHandler) && asFunctionReference().equals(((ActivityResultHandler) other).asFunctionReference());
                }
                return false;
            default:
                if (other instanceof ActivityResultCallback) {
                    return (other instanceof ActivityResultHandler) && asFunctionReference().equals(((ActivityResultHandler) other).asFunctionReference());
                }
                return false;
        }
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return asFunctionReference().hashCode();
            default:
                return asFunctionReference().hashCode();
        }
    }

    @Override
    public final void onActivityResult(final Object value) {
        switch (this.kind) {
            case 0: {
                ActivityResult result = (ActivityResult) value;
                Intrinsics.checkNotNullParameter(result, "p0");
                FileChooser fileChooser = (FileChooser) this.shell;
                MainActivity mainActivity = (MainActivity) fileChooser.activity;
                ValueCallback valueCallback = (ValueCallback) fileChooser.callback;
                // With no WebView callback waiting there is nobody to answer, so the chooser is
                // closed with null at once.
                if (valueCallback == null) {
                    fileChooser.deliver(null);
                    return;
                }
                Intent intent = result.getData();
                ClipData clipData = intent != null ? intent.getClipData() : null;
                int resultCode = result.getResultCode();
                int foreignCount = 0;
                // A cancelled or failed pick also delivers null, which tells the page that no file
                // was chosen.
                if (resultCode != Activity.RESULT_OK) {
                    fileChooser.deliver(null);
                    return;
                }
                List uris;
                // URIs come from ClipData first (several picked items, with null item URIs
                // skipped), then from the intent's single data URI, then from
                // fileChooser.defaultUri, and finally an empty list.
                if (clipData != null) {
                    ArrayList clipUris = new ArrayList();
                    Iterator it = RangesKt.until(0, clipData.getItemCount()).iterator();
                    while (it.hasNext()) {
                        Uri uri = clipData.getItemAt(((IntIterator) it).nextInt()).getUri();
                        if (uri != null) {
                            clipUris.add(uri);
                        }
                    }
                    uris = clipUris;
                } else {
                    if ((intent != null ? intent.getData() : null) != null) {
                        Uri data = intent.getData();
                        Intrinsics.checkNotNull(data);
                        uris = CollectionsKt.listOf(data);
                    } else {
                        Uri defaultUri = (Uri) fileChooser.defaultUri;
                        uris = defaultUri != null ? CollectionsKt.listOf(defaultUri) : CollectionsKt.emptyList();
                    }
                }
                List<Uri> list = uris;
                // Files the app owns are handed over directly; anything else is copied first.
                boolean allOwn = true;
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    if (!FileUtils.isOwnFile(mainActivity, (Uri) it2.next())) {
                        allOwn = false;
                        break;
                    }
                }
                // allOwn is also true for an empty list, so an OK result with no URIs delivers an
                // empty array rather than null. Only the authority is logged, never the full URI.
                if (allOwn) {
                    AtomicLong counter = FileUtils.counter;
                    for (Uri ownUri : list) {
                        Intrinsics.checkNotNullParameter(ownUri, "uri");
                        Log.w("FileChooser", "own file, not copied: authority=" + ownUri.getAuthority());
                    }
                    fileChooser.deliver((Uri[]) list.toArray(new Uri[0]));
                    return;
                }
                if (!list.isEmpty()) {
                    for (Uri candidate : list) {
                        // Counts the URIs the app does not own; the sign check turns an int wrap
                        // into an ArithmeticException. Example: three picked URIs of which one is
                        // the app's own give foreignCount 2.
                        if (!FileUtils.isOwnFile(mainActivity, candidate) && (foreignCount = foreignCount + 1) < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                }
                // The copy runs as a coroutine launched in a scope taken from the activity. Its
                // handle is kept in fileChooser.job, and CopyUrisJob gets the callback, the full
                // list and the foreign count.
                fileChooser.job = Coroutines.launch(androidx.lifecycle.K_2.e(mainActivity), null, new CopyUrisJob(fileChooser, valueCallback, list, new OwnFileCount(foreignCount), null), 3);
                return;
            }
            default: {
                ActivityResult result = (ActivityResult) value;
                Intrinsics.checkNotNullParameter(result, "p0");
                ScreenShare screenShare = (ScreenShare) this.shell;
                Intent data = result.getData();
                // A consent result that arrives while pendingRequest is null is ignored.
                if (screenShare.pendingRequest != null) {
                    // Sharing starts only when consent came back RESULT_OK with an intent. audio
                    // and system come from the current settings, the third flag is set to true,
                    // and ShareResultHandler gets both the result and its data.
                    if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                        CaptureNeed defaultRequest = LiveClassService.defaultRequest;
                        MainActivity context = screenShare.context;
                        ShareRequest settings = (ShareRequest) screenShare.settingsSource.invoke();
                        boolean audio = settings.audio;
                        boolean system = settings.system;
                        ShareLauncher.start(context, new ShareRequest(audio, system, true), new ShareResultHandler(screenShare, result, data));
                    } else {
                        // Any refusal is reported to the page with the DOM-style error name
                        // NotAllowedError.
                        screenShare.reportError("NotAllowedError", "Permission denied");
                    }
                }
                return;
            }
        }
    }
}
