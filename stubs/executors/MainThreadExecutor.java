// Stand-in for Firebase's UiExecutor: runs on the main looper.
package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
