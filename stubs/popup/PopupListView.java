// Stand-in for AppCompat's DropDownListView: drawable state is left alone while a hover is being resolved.
package popup;

import android.content.Context;
import android.widget.ListView;

public class PopupListView extends ListView {
    public Runnable hoverResolver;

    public PopupListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        if (hoverResolver != null) return;
        super.drawableStateChanged();
    }
}
