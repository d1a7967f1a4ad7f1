// Stand-in for androidx OnApplyWindowInsetsListener.
package views;

import android.view.View;

public interface InsetsListener {
    WindowInsetsWrapper applyWindowInsets(View view, WindowInsetsWrapper insets);
}
