/*
 * Holds the state the bridge shares: the action map MainActivity fills, the origin of the current
 * page, the trust policy built from config, and three HostCallbacks. These callbacks move work to
 * the bridge thread, into the page, or onto the UI thread. Anything thrown by queued work is
 * caught and logged, so the worker thread keeps serving later tasks. sendError builds a failure
 * reply and delivers it through the UI-thread callback.
 */
package bridge;

import android.net.Uri;
import android.util.Log;

import app.actions.BridgeAction;
import app.bridge2.HostCallback;
import app.bridge2.OriginSource;
import app.jsbridge.ShareReplyScript;

import com.dorviria.classeh.MainActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import reply.ReplyJson;

import security.OriginPolicy;

/** The page bridge's host: messages are parsed and dispatched on one worker thread, replies run in the page on the main thread. */
public final class BridgeHost {
    public final MainActivity activity;
    /**
     * A single daemon thread named bridge: tasks run one at a time in submission order, and the
     * thread does not keep the process alive.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "bridge");
        thread.setDaemon(true);
        return thread;
    });
    public final HostCallback worker;
    public final HostCallback scriptRunner;
    public final HostCallback mainThread;
    /**
     * Logs at warning level with the throwable's stack trace.
     */
    public final Function2 logger = (message, error) -> Log.w("BridgeHost", (String) message, (Throwable) error);
    public final OriginSource originSource;
    public final OriginPolicy originPolicy;
    /**
     * Maps action names to handlers; a concurrent map, so reads on the bridge thread can overlap
     * registration on the UI thread.
     */
    public final Map<String, BridgeAction> actions = new ConcurrentHashMap<>();

    public BridgeHost(MainActivity activity) {
        this.activity = activity;
        // Takes a Function0, queues it on the executor and returns at once; any Throwable, errors
        // included, goes to onFailure.
        worker = fn -> {
            executor.execute(() -> {
                try {
                    ((Function0) fn).invoke();
                } catch (Throwable e) {
                    onFailure(e);
                }
            });
            return Unit.INSTANCE;
        };
        // Takes a script string and evaluates it in the page on the UI thread.
        scriptRunner = js -> {
            activity.runOnUiThread(() -> activity.shell.evaluate((String) js));
            return Unit.INSTANCE;
        };
        // Runs a Function0 on the UI thread; when called from the UI thread, runOnUiThread runs it
        // at once instead of queueing it.
        mainThread = fn -> {
            activity.runOnUiThread(() -> ((Function0) fn).invoke());
            return Unit.INSTANCE;
        };
        // The origin (scheme://host[:port]) of the page now shown, or null when it has none.
        originSource = () -> {
            String url = activity.shell.currentUrl;
            Uri uri = url == null ? null : Uri.parse(url);
            if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
                return null;
            }
            return (uri.getScheme() + "://" + uri.getHost()).toLowerCase(Locale.ROOT) + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
        };
        // No settings file: no origin is trusted.
        originPolicy = new OriginPolicy(activity.config != null ? activity.config.getTrustedHosts() : List.of());
    }

    public void sendError(String id, String code) {
        // The reply marks failure with code and carries no data; ShareReplyScript must be a
        // Function0, since mainThread casts its argument to that.
        mainThread.invoke(new ShareReplyScript(this, id, ReplyJson.build(id, false, null, code, 0)));
    }

    public void onFailure(Throwable error) {
        logger.invoke("Bridge failure", error);
    }
}
