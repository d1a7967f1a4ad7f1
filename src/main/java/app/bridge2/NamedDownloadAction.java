/*
 * Bound to a `NamedDownloads` receiver and called with a URL, a file name and a MIME type. It
 * returns false if the URL is not http(s) or the enqueue throws, and true otherwise. The `pending`
 * map, keyed by URL, stops duplicates: it holds -1 while permission is awaited, or else the
 * download manager's id. Every follow-up step is posted through `mainThread`.
 */
package app.bridge2;

import android.util.Log;

import app.dispatch.NoArgCallback;

import app.download.DownloadTask;

import app.downloads.DownloadStarted;
import app.downloads.NamedDownloads;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import webshell.UrlRules;

/** Hands a page's download to the download manager, unless the same URL is already running or waiting. */
public final class NamedDownloadAction extends FunctionReferenceImpl implements Function3 {
    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        String url = (String) p0;
        String fileName = (String) p1;
        String mimeType = (String) p2;
        Intrinsics.checkNotNullParameter(url, "p0");
        Intrinsics.checkNotNullParameter(fileName, "p1");
        NamedDownloads downloads = (NamedDownloads) this.receiver;
        downloads.getClass();
        if (!UrlRules.isHttp(url)) {
            Log.w("NamedDownloads", "refused a download that is not http(s)");
            return false;
        }
        Function1 mainThread = downloads.mainThread;
        ConcurrentHashMap pending = downloads.pending;
        Long storedId = (Long) pending.get(url);
        boolean duplicate = false;
        if (storedId != null) {
            // -1 marks a download that still waits for permission
            if (storedId.longValue() == -1L || CollectionsKt.contains((Iterable) NamedDownloads.activeStatuses, downloads.statusReader.statusOf(storedId))) {
                mainThread.invoke(new NoArgCallback(4, downloads));
                duplicate = true;
            } else {
                // The two-argument remove deletes the entry only if it still maps to this id, so
                // an entry written in the meantime by another call stays.
                pending.remove(url, storedId);
            }
        }
        if (!duplicate) {
            if (!downloads.permission.isGranted()) {
                // The -1 placeholder is stored before the task is posted, so a repeat request in
                // the meantime is treated as a duplicate.
                pending.put(url, -1L);
                mainThread.invoke(new DownloadTask(downloads, url, fileName, mimeType, 2));
            } else {
                long newId;
                try {
                    newId = downloads.manager.enqueue(url, fileName, mimeType, downloads.extras.get(), Boolean.TRUE).longValue();
                } catch (Exception e) {
                    Log.w("NamedDownloads", "DownloadManager refused a page's download", e);
                    return Boolean.FALSE;
                }
                pending.put(url, Long.valueOf(newId));
                DownloadStarted started = new DownloadStarted(downloads, newId);
                mainThread.invoke(started);
            }
        }
        // True also covers duplicates, which are reported through the posted `NoArgCallback` and
        // not as a refusal.
        return Boolean.TRUE;
    }

    public NamedDownloadAction(int arity, Object bound, Class owner, String name, String signature, int flags) {
        super(arity, bound, owner, name, signature, flags);
    }
}
