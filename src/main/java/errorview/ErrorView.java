/*
 * Builds a full-size centred text overlay that starts hidden. show picks the message from the load
 * state and makes the overlay visible. A click runs the activity's retry through TaskRunnable kind
 * 2.
 */
package errorview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.R;

import tasks.TaskRunnable;

import webshell.LoadState;

/** The overlay shown over the WebView when the page failed or the device is offline; a tap retries. */
public final class ErrorView {
    public final TextView view;

    public ErrorView(MainActivity activity) {
        this.view = new TextView(activity);
        this.view.setGravity(Gravity.CENTER);
        this.view.setBackgroundColor(Color.WHITE);
        this.view.setTextColor(Color.DKGRAY);
        this.view.setTextSize(18f);
        // Stays hidden until show is called; isShowing reads only this visibility.
        this.view.setVisibility(View.GONE);
        // Kind 2 calls activity.retryLoad on each tap.
        this.view.setOnClickListener(new TaskRunnable(2, activity, null));
    }

    public final void show(LoadState state) {
        // Only OFFLINE gets the offline text; every other state, null included, gets the
        // failed-page text.
        this.view.setText(state == LoadState.OFFLINE ? R.string.error_page_offline : R.string.error_page_failed);
        this.view.setVisibility(View.VISIBLE);
    }

    public final boolean isShowing() {
        return this.view.getVisibility() == View.VISIBLE;
    }
}
