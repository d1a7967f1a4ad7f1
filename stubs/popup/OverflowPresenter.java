// Stand-in for AppCompat's ActionMenuPresenter: shows the overflow items in a popup on the menu view.
package popup;

import android.view.View;
import android.widget.PopupMenu;

public final class OverflowPresenter {
    public final PopupMenu popup;
    public boolean showing;

    public OverflowPresenter(View menuView) {
        popup = new PopupMenu(menuView.getContext(), menuView);
        popup.setOnDismissListener(menu -> showing = false);
    }

    public boolean showOverflow() {
        if (showing || !popup.getMenu().hasVisibleItems()) return false;
        popup.show();
        return showing = true;
    }
}
