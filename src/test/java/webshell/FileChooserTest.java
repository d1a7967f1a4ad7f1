/*
 * Tests the WebView file chooser. open calls the WebChromeClient's onShowFileChooser with a
 * callback that records the URIs and sets a flag, and returns the picker started for a result.
 * answer feeds a result back and waits for that callback. Picked content URIs must come back as
 * copies in files the app owns, in pick order. An own file passes through unchanged, and a cancel
 * gives null. With capture enabled the chooser opens the camera with an output URI under the app's
 * own file provider authority.
 */
package webshell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorviria.classeh.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {
    MainActivity activity;
    /**
     * picked and answered are written by the page callback built in open; capture sets what
     * isCaptureEnabled reports on the next open.
     */
    Uri[] picked;
    boolean answered;
    boolean capture;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the page's file chooser; answer gives the picker's resultCode and data. */
    ShadowActivity.IntentForResult open() {
        WebView webView = activity.shell.webView;
        // Cleared before each open so answer waits for this pick's callback, not a previous one.
        answered = false;
        ValueCallback<Uri[]> page = uris -> {
            picked = uris;
            answered = true;
        };
        // Returning true means the app kept the callback and will call it, as WebChromeClient
        // requires.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, page, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            // Multiple selection with no accept types; createIntent gives a get-content intent for
            // any type.
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }        }));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    void answer(ShadowActivity.IntentForResult asked, int resultCode, Intent data) throws InterruptedException {
        shadowOf(activity).receiveResult(asked.intent, resultCode, data);
        // The answer can come later than receiveResult, so this idles the looper every 5 ms for up
        // to five seconds, then asserts it arrived.
        for (long end = System.currentTimeMillis() + 5000; !answered && System.currentTimeMillis() < end; Thread.sleep(5)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(answered);
    }

    void pick(int resultCode, Intent data) throws InterruptedException {
        answer(open(), resultCode, data);
    }

    @Test
    public void pickedContentIsCopiedInOrder() throws Exception {
        Uri first = Uri.parse("content://media.example/doc/1");
        Uri second = Uri.parse("content://media.example/doc/2");
        shadowOf(activity.getContentResolver()).registerInputStream(first, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity.getContentResolver()).registerInputStream(second, new ByteArrayInputStream(new byte[]{4}));
        // The clip mixes two URIs with a text item that has none. The result must hold only the
        // two URIs, in clip order, each copied to an app file with identical bytes.
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item("no uri"));
        clip.addItem(new ClipData.Item(second));
        Intent data = new Intent();
        data.setClipData(clip);
        pick(Activity.RESULT_OK, data);
        assertEquals(2, picked.length);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(picked[0].getPath()).toPath()));
        assertArrayEquals(new byte[]{4}, Files.readAllBytes(new File(picked[1].getPath()).toPath()));
        assertTrue(FileUtils.isOwnFile(activity, picked[0]));
    }

    @Test
    public void aCancelGivesNullAndAnOwnFileComesBackUnchanged() throws Exception {
        // A cancel must hand the page null, not an empty array.
        pick(Activity.RESULT_CANCELED, null);
        assertNull(picked);
        Uri own = Uri.fromFile(new File(activity.getFilesDir(), "notes.txt"));
        // A file URI under getFilesDir comes back as is, and afterwards no copy job is left.
        pick(Activity.RESULT_OK, new Intent().setData(own));
        assertArrayEquals(new Uri[]{own}, picked);
        assertNull(activity.fileChooser.job);
    }

    @Test
    public void aCaptureInputPutsTheCameraPhotoInAnOwnFile() throws Exception {
        capture = true;
        ShadowActivity.IntentForResult asked = open();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        // The camera would write into the EXTRA_OUTPUT URI, so the test writes two bytes there
        // itself before answering.
        Uri photo = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(photo.toString().startsWith("content://com.dorviria.classeh.files/"));
        try (OutputStream out = activity.getContentResolver().openOutputStream(photo)) {
            out.write(new byte[]{7, 8});
        }
        // A capture result with null data still returns the output URI chosen before launch, with
        // the bytes written there.
        answer(asked, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, picked);
        assertArrayEquals(new byte[]{7, 8}, activity.getContentResolver().openInputStream(photo).readAllBytes());
        // Cancelling a later capture gives null rather than the earlier photo.
        answer(open(), Activity.RESULT_CANCELED, null);
        assertNull(picked);
    }
}
