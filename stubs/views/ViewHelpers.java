// Stand-in for androidx ViewCompat: the insets-listener bridge and the animator map.
package views;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewHelpers {
    public static final WeakHashMap viewMap = new WeakHashMap();

    public static void setOnApplyWindowInsetsListener(View view, InsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener == null ? null
                : (v, insets) -> listener.applyWindowInsets(v, new WindowInsetsWrapper(insets)).impl.insets);
    }
}
