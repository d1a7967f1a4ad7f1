package services;

import android.os.Handler;

import app.downloads.BlobDownloads;
import app.downloads.BlobTarget;

import com.dorviria.classeh.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Main-thread work by kind: 0 is a Function1 that posts the Function0 it is given to the handler
 * in first, 1 runs that Function0, 2 shows the message second, 17 completes a deferred blob target.
 */
public final class MainThreadTask implements Runnable, Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public MainThreadTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object task) {
        ((Handler) this.first).post(new MainThreadTask(1, task, null));
        return null;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                ((Function0) this.first).invoke();
                break;
            case 2:
                ((MainActivity) this.first).showMessage((Integer) this.second);
                break;
            default:
                BlobDownloads downloads = (BlobDownloads) this.first;
                downloads.finish((BlobTarget) this.second);
                downloads.announce((BlobTarget) this.second);
                break;
        }
    }
}
