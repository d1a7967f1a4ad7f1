// Stand-in for kotlinx.coroutines.BuildersKt launch (shrunk name g2.v_2): runs block(job, null) on a daemon thread; a job is the instance.
package g2;

import android.util.Log;
import java.util.concurrent.CancellationException;
import kotlin.jvm.functions.Function2;

public final class v_2 implements app.bridge.a0_2, Runnable {
    public final androidx.lifecycle.p_2 scope;
    public final Function2 block;
    public final Thread thread;
    public volatile boolean cancelled;

    v_2(androidx.lifecycle.p_2 scope, Function2 block) {
        this.scope = scope;
        this.block = block;
        this.thread = new Thread(this, "coroutine");
        this.thread.setDaemon(true);
    }

    public static app.bridge.a0_2 i(androidx.lifecycle.p_2 scope, Object context, Function2 block, int mask) {
        v_2 job = new v_2(scope, block);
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
        thread.interrupt();
    }
}
