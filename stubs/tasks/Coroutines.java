// Stand-in for kotlinx.coroutines.BuildersKt launch: runs block(job, null) on a daemon thread; the job is the launched instance.
package tasks;

import android.util.Log;
import java.util.concurrent.CancellationException;
import kotlin.jvm.functions.Function2;

public final class Coroutines implements app.bridge.a0_2, Runnable {
    public final androidx.lifecycle.p_2 scope;
    public final Function2 block;
    public final Thread thread;
    public volatile boolean cancelled;

    Coroutines(androidx.lifecycle.p_2 scope, Function2 block) {
        this.scope = scope;
        this.block = block;
        this.thread = new Thread(this, "coroutine");
        this.thread.setDaemon(true);
    }

    /**
     * Context and mask are ignored: the block gets its own daemon thread, not a kotlinx
     * dispatcher.
     */
    public static app.bridge.a0_2 launch(androidx.lifecycle.p_2 scope, Object context, Function2 block, int mask) {
        Coroutines job = new Coroutines(scope, block);
        // a cancelled scope starts nothing
        if (scope.add(job)) {
            job.thread.start();
        } else {
            job.cancelled = true;
        }
        return job;
    }

    @Override
    public void run() {
        try {
            block.invoke(this, null);
        } catch (Throwable e) {
            if (!cancelled) {
                Log.w("Coroutines", "coroutine failed", e);
            }
        } finally {
            scope.remove(this);
        }
    }

    @Override
    public void c(CancellationException cause) {
        cancelled = true;
        // kotlinx cancellation does not interrupt threads.
        thread.interrupt();
    }
}
