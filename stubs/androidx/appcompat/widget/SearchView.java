// Stand-in for AppCompat's SearchView; its text field keeps a pending show-keyboard request.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;

public final class SearchView {
    public static class SearchAutoComplete extends AutoCompleteTextView {
        public boolean mHasPendingShowSoftInputRequest;

        public SearchAutoComplete(Context context) {
            super(context);
        }
    }
}
