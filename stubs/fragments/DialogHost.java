// Stand-in for androidx DialogFragment: its dialog and the listener told when it is dismissed.
package fragments;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogHost {
    public final Dialog dialog;
    public final DialogInterface.OnDismissListener dismissListener;

    public DialogHost(Dialog dialog, DialogInterface.OnDismissListener dismissListener) {
        this.dialog = dialog;
        this.dismissListener = dismissListener;
    }
}
