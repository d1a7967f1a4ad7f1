package screenshare;

import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;

import app.dispatch.NoArgCallback;

import app.jsbridge.ShareReplyScript;

import capture.CaptureNeed;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.live.LiveClassService;

import reply.ReplyJson;

import webshell.ActivityResultHandler;

/**
 * Screen sharing for the page: the page asks through the interface attached to the WebView, the
 * user consents, LiveClassService starts with the screen, and the answer goes to the share request id.
 */
public final class ScreenShare implements Runnable {
    public static final String PREFIX = "__classeh_share:";
    public final MainActivity context;
    public final NoArgCallback settingsSource;
    public volatile ShareRequest settings = new ShareRequest(false, false, true);
    /** Reply id of the request waiting for consent or for the service; null when none waits. */
    public String pendingRequest;
    public volatile String asked;
    public boolean active;
    public MediaProjection projection;

    public ScreenShare(MainActivity context) {
        this.context = context;
        this.settingsSource = new NoArgCallback(2, this);
        LiveClassService.shareStopListener = new NoArgCallback(1, this);
    }

    public final void attach(WebView view, String name) {
        view.addJavascriptInterface(this, name);
    }

    /** Called by the page on the WebView's bridge thread; the request goes on on the main thread. */
    @JavascriptInterface
    public final void request(String id, boolean audio, boolean system) {
        this.settings = new ShareRequest(audio, system, true);
        this.asked = PREFIX + id;
        this.context.handler.post(this);
    }

    @Override
    public final void run() {
        String id = this.asked;
        if (id == null) {
            return;
        }
        this.asked = null;
        this.pendingRequest = id;
        if (!this.context.screenShareAllowed) {
            reportError("NotAllowedError", "Screen sharing is not allowed on this page");
            return;
        }
        MediaProjectionManager manager = this.context.getSystemService(MediaProjectionManager.class);
        this.context.launchForResult(manager.createScreenCaptureIntent(), new ActivityResultHandler(1, this));
    }

    public final void onConsent(ActivityResult result) {
        new ActivityResultHandler(1, this).onActivityResult(result);
    }

    /** Inactive on every page start and renderer loss: a waiting request is dropped and a running share ends. */
    public final void setActive(boolean active) {
        if (!active) {
            this.pendingRequest = null;
            if (this.active) {
                stopSharing();
            }
        }
        this.active = active;
    }

    /** Ends the projection and takes the screen off LiveClassService, which stops when nothing else is captured. */
    public final void stopSharing() {
        this.active = false;
        MediaProjection current = this.projection;
        this.projection = null;
        if (current != null) {
            current.stop();
        }
        LiveClassService service = LiveClassService.instance;
        CaptureNeed need = service != null ? service.currentRequest : null;
        if (need != null) {
            service.updateForeground(new CaptureNeed(0, need.microphone, false), false);
        }
    }

    public final void reportError(String name, String message) {
        answer(false, message, name);
    }

    public final void answer(boolean ok, Object data, String error) {
        String id = this.pendingRequest;
        this.pendingRequest = null;
        if (id != null) {
            new ShareReplyScript(this.context.bridgeHost, id, ReplyJson.build(id, ok, data, error, 0)).invoke();
        }
    }
}
