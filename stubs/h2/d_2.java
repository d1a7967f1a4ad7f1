// Stand-in for kotlinx.coroutines.android.HandlerContext (shrunk name h2.d_2).
package h2;

import android.os.Handler;

public final class d_2 {
    public final Handler d;

    public d_2(Handler handler) {
        this.d = handler;
    }
}
