/*
 * Wraps the activity's WebView. configure turns on JavaScript, DOM storage and autoplay, and
 * installs the page, chrome and download clients, all built from this shell or its activity. Each
 * interface added through addJavascriptInterface is also recorded by name. release uses those
 * names to remove every interface, after stopping the load and before clearing the download
 * listener and chrome client. webView is not final, so a new view can be put in place and
 * configured again.
 */
package webshell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorviria.classeh.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function1;

/** The activity's WebView and what must survive its replacement: JS interfaces, replay scripts and listeners. */
public final class WebShell {
    public final MainActivity activity;
    public final Context context;
    public final String initialUrl;
    public WebView webView;
    /**
     * Volatile, so a URL written on one thread is seen by reads on any other thread.
     */
    public volatile String currentUrl;
    /**
     * Read only by configure to pick the cache mode, so it must be set before configure runs to
     * take effect.
     */
    public boolean online = true;
    public final List<String> initScripts = new ArrayList<>();
    public final List<String> replayScripts = new ArrayList<>();
    public final Map jsInterfaces = new LinkedHashMap<String, Object>();
    public final List<Function1> webViewListeners = new ArrayList<>();

    public WebShell(MainActivity activity, WebView webView, String initialUrl) {
        this.activity = activity;
        this.context = activity;
        this.webView = webView;
        this.initialUrl = initialUrl;
    }

    /** Applies the settings and clients to the current WebView; loading is left to the caller. */
    @SuppressLint("SetJavaScriptEnabled")
    public final void configure(String startUrl) {
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Offline, cached copies are used even when stale, and the network is tried only when no
        // copy exists.
        settings.setCacheMode(this.online ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        this.webView.setWebViewClient(new ShellWebViewClient(this));
        this.webView.setWebChromeClient(new ShellChromeClient(this.activity));
        this.webView.setDownloadListener(new DownloadHandler(this));
    }

    public final void addJavascriptInterface(Object jsInterface, String name) {
        // The name is recorded before the view gets the interface, so release can remove it later.
        // The LinkedHashMap keeps insertion order, and a repeated name replaces the earlier
        // object.
        this.jsInterfaces.put(name, jsInterface);
        this.webView.addJavascriptInterface(jsInterface, name);
    }

    public final void evaluate(String script) {
        // No result callback is passed, so the script's value is not reported back.
        this.webView.evaluateJavascript(script, null);
    }

    /** Detaches the clients and interfaces from the WebView that is about to be destroyed. */
    public final void release() {
        this.webView.stopLoading();
        for (Object name : this.jsInterfaces.keySet()) {
            this.webView.removeJavascriptInterface((String) name);
        }
        this.webView.setDownloadListener(null);
        this.webView.setWebChromeClient(null);
    }
}
