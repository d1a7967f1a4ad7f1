/*
 * Robolectric tests for DispatchCallback and BridgeCallback, whose constructor arguments pick the
 * behaviour. DispatchCallback posts JSON with an install id header, writes a preference, cancels a
 * delayed runnable or queues a session outcome on a worker's executor. BridgeCallback calls a
 * named method on a target object.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.PreferencesFactory;

import app.bridge.BridgeCallback;

import bridge.BridgeHost;

import com.dorviria.classeh.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import session.PendingCallback;
import session.PendingCallbacks;
import session.SessionTask;
import session.SessionWorker;
import session.TimestampLog;

@RunWith(RobolectricTestRunner.class)
public class CallbackKindsTest {

    @Test
    public void postSendsBodyAndInstallIdAndGivesTheStatus() throws Exception {
        // Binding port 0 on loopback lets the system pick a free port, which is read back to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> seen = new ArrayList<>();
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Install-Id") + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A 201 with length -1 sends no body, so invoke must return the status code itself.
            exchange.sendResponseHeaders(201, -1);
            exchange.close();
        });
        server.start();
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/events";
        try {
            assertEquals(201, new DispatchCallback(url, "install-1").invoke("{\"a\":1}"));
            // The server saw exactly one POST, carrying the install id header and the body as
            // given.
            assertEquals("[POST install-1 {\"a\":1}]", seen.toString());
        } finally {
            server.stop(0);
        }
        // Once the server has stopped, the connection fails, and a string that is not a URL fails
        // too. Both give -1 instead of throwing.
        assertEquals(-1, new DispatchCallback(url, "i").invoke("x"));
        assertEquals(-1, new DispatchCallback("not a url", "i").invoke("x"));
    }

    @Test
    public void storedValueIsWrittenThenReported() {
        StoredValue store = new StoredValue();
        MutablePreferences prefs = PreferencesFactory.createMutable();
        // Kind 0 writes the value under StoredValue.KEY and also reports it to the store.
        new DispatchCallback(0, store, "v1").invoke(prefs);
        assertEquals("v1", prefs.get(StoredValue.KEY));
        assertEquals("v1", store.value);
    }

    @Test
    public void cancelRemovesTheDelayedRunnable() {
        Handler handler = new Handler(Looper.getMainLooper());
        boolean[] ran = {false};
        B.a_2 block = new B.a_2(() -> ran[0] = true);
        handler.postDelayed(block, 1000);
        // Kind 1, given the handler and the same runnable, removes it from the queue, so two
        // seconds of looper time pass without it running.
        new DispatchCallback(1, new h2.d_2(handler), block).invoke(null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(ran[0]);
    }

    @Test
    public void sessionOutcomeIsQueuedOnTheWorkersExecutor() {
        List<Runnable> queue = new ArrayList<>();
        List<Object> outcomes = new ArrayList<>();
        // Kind 7 does not deliver at once. It queues a runnable on the worker's executor, and only
        // running that runnable hands true to the task.
        new DispatchCallback(7, new SessionWorker(queue::add), new SessionTask(outcomes::add)).invoke(Boolean.TRUE);
        assertTrue(outcomes.isEmpty());
        queue.get(0).run();
        assertEquals(List.of(true), outcomes);
    }

    @Test
    public void bridgeCallbackKinds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RuntimeException error = new RuntimeException("lost");
        // Kind 1 calls the named method on the target with invoke's argument. For onFailure, the
        // host logs the throwable under the BridgeHost tag.
        new BridgeCallback(1, activity.bridgeHost, BridgeHost.class, "onFailure", "onFailure(Ljava/lang/Throwable;)V", 0, 0).invoke(error);
        assertTrue(ShadowLog.getLogsForTag("BridgeHost").stream().anyMatch(log -> log.throwable == error));

        TimestampLog log = new TimestampLog();
        // With last arguments 1 and 2, an Integer 5 and a Long 7 both reach add(J)V as longs.
        new BridgeCallback(1, log, TimestampLog.class, "add", "add(J)V", 0, 1).invoke(5);
        new BridgeCallback(1, log, TimestampLog.class, "add", "add(J)V", 0, 2).invoke(7L);
        assertEquals(List.of(5L, 7L), log.values);
    }

    @Test
    public void pendingCallbacksAreToldOnceAfterTheListIsCleared() {
        PendingCallbacks callbacks = new PendingCallbacks();
        List<Object> told = new ArrayList<>();
        PendingCallback late = new PendingCallback(told::add);
        // The first listener registers another one while being told; that one waits for the next result.
        callbacks.pending.add(new PendingCallback(value -> callbacks.pending.add(late) && told.add(value)));
        callbacks.pending.add(new PendingCallback(told::add));
        // notify tells each listener present when it is called and empties the list first. The
        // listener added during notification stays for the next result and is not told now.
        BridgeCallback notify = new BridgeCallback(1, callbacks, PendingCallbacks.class, "notify", "notify(Z)V", 0, 9);
        notify.invoke(Boolean.FALSE);
        assertEquals(List.of(false, false), told);
        assertEquals(List.of(late), callbacks.pending);
    }
}
