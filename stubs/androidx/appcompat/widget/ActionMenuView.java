// Stand-in for AppCompat's ActionMenuView: holds its overflow presenter.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import popup.OverflowPresenter;

public class ActionMenuView extends LinearLayout {
    public OverflowPresenter mPresenter;

    public ActionMenuView(Context context) {
        super(context);
    }
}
