// Stand-in for AppCompat's Toolbar: holds its action menu view (b).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {
    public ActionMenuView b;

    public Toolbar(Context context) {
        super(context);
    }
}
