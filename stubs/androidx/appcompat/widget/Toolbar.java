// Stand-in for AppCompat's Toolbar: holds its action menu view.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {
    public ActionMenuView mMenuView;

    public Toolbar(Context context) {
        super(context);
    }
}
