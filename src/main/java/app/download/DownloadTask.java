/*
 * Runs one of three deferred actions chosen by kind, using four untyped captured values whose
 * meaning shifts with kind. Kind 0 routes a failure: a SecurityException fails the completion, and
 * anything else lets the builder proceed. Kind 1 opens a finished download in an external viewer.
 * It cleans up the MIME type, falls back to the file extension or a wildcard type, and shows an
 * error message when no viewer starts. Any other kind starts a storage lookup whose callbacks
 * receive the url, file name and MIME type.
 */
package app.download;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.R;

import kotlin.text.StringsKt;

import java.util.Locale;

import app.actions.Completion;

import app.downloads.Downloads;
import app.downloads.LookupResultHandler;
import app.downloads.NamedDownloads;
import kotlin.jvm.functions.Function0;

public final class DownloadTask implements Function0 {

    /**
     * Selects the branch of invoke(): 0, 1, or any other value for the lookup branch.
     */
    public final int kind;
    // Captured values; what each one holds depends on kind.
    public final Object mimeType;
    public final Object fileName;
    public final Object context;
    public final Object uri;

    /**
     * Stores the values as given. Callers must pass the types that the chosen kind later casts to,
     * or invoke() throws ClassCastException.
     */
    public DownloadTask(Object context, Object uri, Object mimeType, Object fileName, int kind) {
        this.kind = kind;
        this.context = context;
        this.uri = uri;
        this.mimeType = mimeType;
        this.fileName = fileName;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;


        Unit unit = Unit.INSTANCE;
        if (kind == 0)
        {
            // For kind 0 the field names do not describe the contents: context holds the
            // exception, uri the completion to fail, mimeType the builder, and fileName the
            // completion passed first to proceed.
            Exception exc = ((Exception)this.context);
            Completion action = ((Completion)this.uri);
            ContextBuilder downloader = ((ContextBuilder)this.mimeType);
            Completion errorAction = ((Completion)this.fileName);

            // A SecurityException goes straight to the completion's fail. Every other exception is
            // not reported here, and control passes to the builder instead.
            if (exc instanceof SecurityException) {

                action.fail(exc);
            } else {

                downloader.proceed(errorAction, action);
            }

            return unit;

        } else if (kind == 1) {
            MainActivity mainActivity = ((MainActivity)this.context);
            Uri uri = ((Uri)this.uri);
            String mimeType = ((String)this.mimeType);
            String fileName = ((String)this.fileName);

            Downloads downloads = mainActivity.downloads;
            if (downloads == null) {
                Intrinsics.throwUninitializedPropertyAccessException("downloads");
                throw null;
            }
            Intrinsics.checkNotNullParameter(uri, "uri");

            String mimeType2;
            if (mimeType != null) {
                // Keeps only the part before any parameters, trimmed and lower-cased, and drops it
                // when it has no slash. For example, "Text/HTML; charset=UTF-8" becomes
                // "text/html", while "html" becomes null.
                String declaredMime = StringsKt.trim(StringsKt.substringBefore(mimeType, ';', mimeType)).toString();
                if (declaredMime != null) {
                    mimeType2 = declaredMime.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(mimeType2, "toLowerCase(...)");
                    mimeType2 = StringsKt.contains(mimeType2, '/', false) ? mimeType2 : null;
                } else {
                    mimeType2 = null;
                }
            } else {
                mimeType2 = null;
            }

            // Guess from the file extension when the declared type is missing or too generic.
            if (mimeType2 == null || Downloads.GENERIC_MIME_TYPES.contains(mimeType2)) {
                String rawExtension = (fileName == null) ? null : StringsKt.trim(StringsKt.substringAfterLast(fileName, '.', "")).toString();
                String extension;
                if (rawExtension != null) {
                    extension = rawExtension.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(extension, "toLowerCase(...)");
                    if (!(extension.length() > 0)) {
                        extension = null;
                    }
                } else {
                    extension = null;
                }
                if (extension != null) {
                    String extMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    if (extMimeType != null) {
                        mimeType2 = extMimeType.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(mimeType2, "toLowerCase(...)");
                    } else {
                        mimeType2 = "*/*";
                    }
                } else {
                    mimeType2 = "*/*";
                }
            }

            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, mimeType2)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");

            // A successful start returns immediately. Any other RuntimeException is logged by
            // class name only, without its message, and then also reaches the error message.
            try {
                downloads.context.startActivity(intent);
                return unit;
            } catch (ActivityNotFoundException ignored) {
                // No app can open it; only the message below is shown.
            } catch (RuntimeException runtimeException) {
                Log.w("Downloads", "could not open a download: " + runtimeException.getClass().getSimpleName());
            }

            mainActivity.showMessage(R.string.error_download_no_viewer);

            return unit;

        } else {
            // In this branch the captured fields are shifted: uri holds the url, mimeType the file
            // name and fileName the MIME type.
            NamedDownloads downloadManager = (NamedDownloads)this.context;
            String url = (String)this.uri;
            String fileName = (String)this.mimeType;
            String mimeType = (String)this.fileName;

            // Throws NullPointerException when the manager is null, before any lookup starts.
            downloadManager.getClass();

            // The lookup key, which only names the request in logs, is derived from the file name.
            // It is passed on to the result handler with the url, file name and MIME type.
            String hash = hashing.KeyHasher.keyFor(fileName);

            downloadManager.storage.lookup(hash,
                    new handlers.CapturingCallback(5, downloadManager, url),
                    new LookupResultHandler(downloadManager, url, fileName, mimeType, hash));

            return unit;
        }
    }
}
