package app.jsbridge;

import android.webkit.JavascriptInterface;

import bridge.BridgeHost;

import kotlin.jvm.internal.Intrinsics;

/**
 * Entry point for the page: {@code postMessage(json)} receives one JSON document
 * {@code { id, action, version?, payload? }}. It is handed on to the host, which checks the
 * page's origin and passes the message to the matching action; failures go back to the page
 * as an error for the message id.
 */
public final class JsBridge {

    public final BridgeHost host;

    public JsBridge(BridgeHost host) {
        this.host = host;
    }

    /**
     * Called on the WebView's bridge thread rather than the main thread; parsing, origin check and
     * dispatch all run later on host.worker.
     */
    @JavascriptInterface
    public final void postMessage(String json) {
        // A null json throws here, before anything is queued.
        Intrinsics.checkNotNullParameter(json, "json");
        final BridgeHost host = this.host;
        host.worker.invoke(new MessageDispatcher(host, json, 1));
    }
}
