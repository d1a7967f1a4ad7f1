/*
 * Simulates loss of the WebView renderer through the WebViewClient's onRenderProcessGone and
 * checks the recovery. lose records the page in visited history, then requires the client to claim
 * the loss. After a crash the WebView is replaced in the same parent slot by one with the same id
 * and the bridge, the page reloads, and one crash report is written. A kill writes no report. Four
 * losses in a row show the error view instead, and a loss while stopped waits for onStart to
 * reload.
 */
package webshell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.crash.CrashReport;

import crashinfo.CrashState;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RendererLossTest {
    static final String PAGE = "https://classes.example.com/room";
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * didCrash tells a crash from a kill.
     */
    static RenderProcessGoneDetail detail(boolean crashed) {
        return new RenderProcessGoneDetail() {
            public boolean didCrash() { return crashed; }
            public int rendererPriorityAtExit() { return 2; }
        };
    }

    WebView lose(boolean crashed) {
        WebView view = activity.shell.webView;
        // Records PAGE as the visited URL so recovery knows which page to reload.
        shadowOf(view).getWebViewClient().doUpdateVisitedHistory(view, PAGE, false);
        // Returning true tells WebView the app handled the loss; otherwise the app process would
        // be killed.
        assertTrue(shadowOf(view).getWebViewClient().onRenderProcessGone(view, detail(crashed)));
        return view;
    }

    @Test
    public void aCrashReplacesTheWebViewWritesAReportAndReloads() throws Exception {
        WebView old = activity.shell.webView;
        ViewGroup parent = (ViewGroup) old.getParent();
        // Kept so the replacement can be checked at the same index in the same parent.
        int slot = parent.indexOfChild(old);
        lose(true);
        WebView replaced = activity.shell.webView;
        assertNotSame(old, replaced);
        assertTrue(shadowOf(old).wasDestroyCalled());
        assertSame(replaced, parent.getChildAt(slot));
        assertEquals(old.getId(), replaced.getId());
        assertNotNull(shadowOf(replaced).getJavascriptInterface(MainActivity.BRIDGE_INTERFACE));
        assertEquals(PAGE, shadowOf(replaced).getLastLoadedUrl());

        File[] reports = null;
        // The report can appear late, so this polls up to 100 times at 50 ms, five seconds in all.
        for (int i = 0; i < 100 && (reports == null || reports.length == 0); i++) {
            Thread.sleep(50);
            reports = CrashState.crashDir.listFiles();
        }
        assertEquals(1, reports.length);
        String text = new String(Files.readAllBytes(reports[0].toPath()));
        Integer session = (Integer) activity.sessionId.getValue();
        assertTrue(text.contains("WebViewRendererCrash"));
        // The report fingerprint is built from renderer_crash and the current session id.
        assertTrue(text.contains(CrashReport.Companion.fingerprint("renderer_crash|" + session)));

        // A late loss event for the old, already replaced view is still claimed but must not
        // replace the current view again.
        assertTrue(shadowOf(replaced).getWebViewClient().onRenderProcessGone(old, detail(true)));
        assertSame(replaced, activity.shell.webView);
    }

    @Test
    public void aKilledRendererWritesNoReport() {
        lose(false);
        // listFiles returns null, so no crash directory exists at all after a kill.
        assertNull(CrashState.crashDir.listFiles());
        assertEquals(PAGE, shadowOf(activity.shell.webView).getLastLoadedUrl());
    }

    @Test
    public void aFourthLossWithinAMinuteShowsTheErrorView() {
        // The first three losses recover normally; the fourth shows the error view with PAGE as
        // the failed URL, and the current WebView has loaded nothing.
        for (int i = 0; i < 3; i++) {
            lose(false);
            assertFalse(activity.errorView.isShowing());
        }
        lose(false);
        assertTrue(activity.errorView.isShowing());
        assertEquals(PAGE, activity.failedUrl);
        assertNull(shadowOf(activity.shell.webView).getLastLoadedUrl());
    }

    @Test
    public void aLossWhileStoppedReloadsOnceStartedAgain() {
        // A loss while stopped loads nothing; the reload happens once controller.start runs
        // onStart.
        controller.pause().stop();
        lose(false);
        assertNull(shadowOf(activity.shell.webView).getLastLoadedUrl());
        controller.start();
        assertEquals(PAGE, shadowOf(activity.shell.webView).getLastLoadedUrl());
    }
}
