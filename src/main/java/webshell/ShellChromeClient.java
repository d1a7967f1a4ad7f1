/*
 * Routes the WebView's file-chooser requests to the activity's FileChooser and passes back its
 * answer. That answer is false when no picker app could be launched, and WebView then treats the
 * request as not handled.
 */
package webshell;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorviria.classeh.MainActivity;

public final class ShellChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public ShellChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        return this.activity.fileChooser.open(callback, params);
    }
}
