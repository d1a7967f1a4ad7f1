/*
 * Tests the JavaScript bridge of a running MainActivity under Robolectric. Each test posts a JSON
 * message to the object registered on the WebView as ClassehBridge. It then polls the WebView's
 * last evaluated script until a reply with the same id appears. start sets the page to an https
 * URL on the accepted host and clears the cached token, so origin checks pass and the first token
 * request has to fetch.
 */
package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.location.LocationManager;

import app.jsbridge.JsBridge;

import com.dorviria.classeh.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import services.TokenService;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
    MainActivity activity;
    JsBridge bridge;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bridge checks the current page's origin, so tests start from this https URL;
        // errorsGoBackToThePage later swaps it to check refusals.
        activity.shell.currentUrl = "https://classes.example.com/live/1";
        bridge = (JsBridge) shadowOf(activity.shell.webView).getJavascriptInterface("ClassehBridge");
        // Nulling the cached value makes the first token action take the fetch path, which
        // tokenIsFetchedThenAnsweredFromTheCache relies on.
        TokenService.cache.token.token = null;
    }

    /**
     * Polls for up to five seconds, idling the main looper every 10 ms so posted replies run. It
     * returns the last evaluated script once that contains "id":"<id>". Only the latest script is
     * inspected, so a reply overwritten before a poll sees it fails the test.
     */
    String reply(String id) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
            String js = shadowOf(activity.shell.webView).getLastEvaluatedJavascript();
            if (js != null && js.contains("\"id\":\"" + id + "\"")) {
                return js;
            }
        }
        // fail throws, so the return below is only there for the compiler.
        fail("no reply for " + id);
        return null;
    }

    String send(String json, String id) throws InterruptedException {
        // The reply can arrive after postMessage returns, so send waits through reply instead of
        // reading the script at once.
        bridge.postMessage(json);
        return reply(id);
    }

    @Test
    public void tokenIsFetchedThenAnsweredFromTheCache() throws Exception {
        String js = send("{\"id\":\"t1\",\"action\":\"token\"}", "t1");
        String token = (String) TokenService.cache.token.value();
        // The reply wraps the payload in a guard that calls window.__fromApp only when the page
        // defines it. The token inside must equal what the cache now holds, showing the fetched
        // value was stored.
        assertEquals("(function(){ if (window.__fromApp) { window.__fromApp({\"id\":\"t1\",\"ok\":true,\"data\":{\"token\":\"" + token + "\"}}); } })();", js);

        // With a cached value set, a second request (here with an extra version field) must answer
        // from the cache instead of fetching.
        TokenService.cache.token.token = "cached";
        assertTrue(send("{\"id\":\"t2\",\"action\":\"token\",\"version\":2}", "t2").contains("{\"token\":\"cached\"}"));
    }

    @Test
    public void locationAndNotificationsAnswerGrantedAndEnabled() throws Exception {
        // With both location permissions and notifications granted and GPS enabled, both actions
        // answer granted and enabled without asking the user.
        shadowOf(activity.getApplication()).grantPermissions(FINE, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.POST_NOTIFICATIONS");
        shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(send("{\"id\":\"l1\",\"action\":\"location\"}", "l1").contains("\"data\":{\"granted\":true,\"enabled\":true}"));
        assertTrue(send("{\"id\":\"n1\",\"action\":\"notifications\"}", "n1").contains("\"data\":{\"granted\":true,\"enabled\":true}"));
    }

    @Test
    public void locationDeniedAnswersNotGranted() throws Exception {
        // Without grants the location action asks the system first; the loop waits up to five
        // seconds for that request to reach the shadow activity.
        bridge.postMessage("{\"id\":\"l2\",\"action\":\"location\"}");
        ShadowActivity.PermissionsRequest request = null;
        for (long end = System.currentTimeMillis() + 5000; request == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
            request = shadowOf(activity).getLastRequestedPermission();
        }
        assertEquals(FINE, request.requestedPermissions[0]);
        // Denying the request lets the waiting location message reply at last, with granted false.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(reply("l2").contains("\"granted\":false"));
    }

    @Test
    public void errorsGoBackToThePage() throws Exception {
        // Unparseable JSON still gets a reply, under id unknown, with error invalid_json.
        assertTrue(send("{\"id\":", "unknown").contains("{\"id\":\"unknown\",\"ok\":false,\"error\":\"invalid_json\"}"));
        // Ids starting with __classeh_share: are answered through window.__classehShareAnswer
        // instead of __fromApp, and an unrecognised action gives unknown_action.
        String share = send("{\"id\":\"__classeh_share:1\",\"action\":\"nope\"}", "__classeh_share:1");
        assertTrue(share, share.contains("window.__classehShareAnswer") && share.contains("\"error\":\"unknown_action\""));
        // A handler that throws is reported to the page as internal_error instead of leaving the
        // message unanswered.
        activity.bridgeHost.actions.put("broken", (message, callback) -> {
            throw new IllegalStateException("broken");
        });
        assertTrue(send("{\"id\":\"b\",\"action\":\"broken\"}", "b").contains("\"error\":\"internal_error\""));

        // A host that only begins with the accepted name, and the accepted host over plain http,
        // both get origin_not_allowed. This holds even for an unknown action, so the origin check
        // runs before the action lookup.
        activity.shell.currentUrl = "https://classes.example.com.evil.org/";
        assertTrue(send("{\"id\":\"o1\",\"action\":\"token\"}", "o1").contains("\"error\":\"origin_not_allowed\""));
        activity.shell.currentUrl = "http://classes.example.com/";
        assertTrue(send("{\"id\":\"o2\",\"action\":\"nope\"}", "o2").contains("\"error\":\"origin_not_allowed\""));
    }
}
