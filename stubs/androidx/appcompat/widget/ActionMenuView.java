// Stand-in for AppCompat's ActionMenuView: holds its overflow presenter (u).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import popup.OverflowPresenter;

public class ActionMenuView extends LinearLayout {
    public OverflowPresenter u;

    public ActionMenuView(Context context) {
        super(context);
    }
}
