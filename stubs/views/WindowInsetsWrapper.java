// Stand-in for androidx WindowInsetsCompat over the platform WindowInsets.
package views;

import android.view.WindowInsets;

public final class WindowInsetsWrapper {
    public static final WindowInsetsWrapper CONSUMED = new WindowInsetsWrapper(WindowInsets.CONSUMED);
    public final InsetsImpl impl;

    public WindowInsetsWrapper(WindowInsets insets) {
        impl = new InsetsImpl(insets);
    }
}
