// Stand-in for the Play services client connection: on connect it runs the calls queued meanwhile.
package apiclient;

import clients.ApiClient;

import java.util.ArrayDeque;

public final class ApiConnection {
    public final ApiClient client;
    public final ArrayDeque<Runnable> queued = new ArrayDeque<>();
    public boolean connected;

    public ApiConnection(ApiClient client) {
        this.client = client;
    }

    public void runPending() {
        connected = true;
        for (Runnable call; (call = queued.poll()) != null; ) call.run();
    }
}
