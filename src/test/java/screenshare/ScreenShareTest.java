/*
 * Tests screen sharing end to end. The page calls the ScreenShare JavaScript interface, the
 * activity asks for media-projection consent, and on approval LiveClassService is started. The
 * outcome reaches the page as a __classehShareAnswer script for id __classeh_share:7.
 * LiveClassService keeps static startRequest and startCallback, so reset restores them before and
 * after each test. Tests check the foreground notification title, the service's foreground type,
 * whether it stopped itself, and the page's answer.
 */
package screenshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.webkit.WebView;

import capture.CaptureNeed;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.R;
import com.dorviria.classeh.live.LiveClassService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class ScreenShareTest {
    MainActivity activity;
    WebView webView;

    /** A device that refuses the media-projection service type. */
    @Implements(Service.class)
    public static class NoProjectionType extends ShadowService {
        @Implementation
        protected void startForeground(int id, Notification notification, int type) throws Exception {
            if ((type & 0x20) != 0) {
                throw new SecurityException("no projection");
            }
            super.startForeground(id, notification, type);
        }
    }

    @Before
    public void start() {
        reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.shell.webView;
        // Reports an https page on the accepted host as started, which sharing requires; the
        // refusal test later switches to http.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://classes.example.com/live", null);
    }

    ScreenShare share() {
        return (ScreenShare) shadowOf(webView).getJavascriptInterface(MainActivity.SHARE_INTERFACE);
    }

    @After
    public void reset() {
        // Puts back the default CaptureNeed(7, false, false) and no callback. @Before calls it
        // too, so a test that fails midway cannot leak state into the next.
        LiveClassService.startRequest = new CaptureNeed(7, false, false);
        LiveClassService.startCallback = null;
    }

    /** The page asks; the consent comes back with resultCode and a projection token. */
    void consent(int resultCode) {
        // Request id "7" is why every answer checked below carries id __classeh_share:7.
        share().request("7", false, false);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The result Intent carries a Binder under the extra key the projection token is expected
        // at.
        Intent data = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        shadowOf(activity).receiveResult(asked.intent, resultCode, data);
    }

    ServiceController<LiveClassService> service() {
        // Builds the service from the next intent the application was asked to start, so consent
        // must have started it. Only create runs here; the caller picks startCommand or destroy.
        return Robolectric.buildService(LiveClassService.class, shadowOf(activity.getApplication()).getNextStartedService()).create();
    }

    String answer() {
        // Idles the main looper so the posted answer runs, then requires it to target the share
        // answer function for id __classeh_share:7.
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("__classehShareAnswer") && js.contains("\"id\":\"__classeh_share:7\""));
        return js;
    }

    String title(LiveClassService service) {
        return String.valueOf(shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void approvedConsentSharesTheScreenUntilTheStopAction() {
        consent(Activity.RESULT_OK);
        // First start command (start id 1): the notification must use the screen-sharing title and
        // the page must get ok true.
        LiveClassService service = service().startCommand(0, 1).get();
        assertEquals(activity.getString(R.string.live_notification_title_screen), title(service));
        assertTrue(answer().contains("\"ok\":true"));

        // The first notification action stops sharing. Feeding its PendingIntent's saved Intent
        // back as command 2 must stop the service and clear the activity's projection.
        Notification.Action stop = shadowOf(service).getLastForegroundNotification().actions[0];
        service.onStartCommand(shadowOf(stop.actionIntent).getSavedIntent(), 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(activity.screenShare.projection);
    }

    @Test
    public void refusedConsentAndUntrustedPagesAreNotAllowed() {
        consent(Activity.RESULT_CANCELED);
        // A cancelled consent answers NotAllowedError with data Permission denied.
        assertTrue(answer().contains("\"ok\":false,\"data\":\"Permission denied\",\"error\":\"NotAllowedError\""));
        // On an http page the same request is refused at once: no consent activity and no service
        // are started.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://classes.example.com/live", null);
        share().request("7", false, false);
        assertTrue(answer().contains("NotAllowedError"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    @Config(shadows = NoProjectionType.class)
    public void withoutTheProjectionTypeTheServiceFallsBackAndThePageIsRefused() {
        consent(Activity.RESULT_OK);
        LiveClassService service = service().startCommand(0, 1).get();
        // When the projection type is refused, the service still goes foreground as media
        // playback. The page gets NotReadableError and the service stops itself.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, service.getForegroundServiceType());
        assertTrue(answer().contains("NotReadableError"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void destroyBeforeTheStartRefusesThePage() {
        consent(Activity.RESULT_OK);
        // Destroying the service before any start command must still answer the page, with
        // NotReadableError.
        service().destroy();
        assertTrue(answer().contains("NotReadableError"));
    }

    @Test
    public void startCommandsWithoutCaptureListen() {
        LiveClassService service = Robolectric.buildService(LiveClassService.class).create().get();
        // A null intent gives the listen title; onTaskRemoved then stops the service.
        service.onStartCommand(null, 0, 1);
        assertEquals(activity.getString(R.string.live_notification_title_listen), title(service));
        service.onTaskRemoved(null);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // a need without capture still starts the default need, then stops
        LiveClassService idle = Robolectric.buildService(LiveClassService.class).create().get();
        LiveClassService.startRequest = new CaptureNeed(0, false, false);
        idle.onStartCommand(new Intent(), 0, 1);
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, idle.getForegroundServiceType());
        assertTrue(shadowOf(idle).isStoppedBySelf());
    }
}
