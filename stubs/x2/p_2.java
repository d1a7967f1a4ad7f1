// Stand-in for okhttp3.OkHttpClient (shrunk name x2.p_2).
package x2;

import okhttp3.OkHttpClient;

public final class p_2 {
    public final OkHttpClient client = new OkHttpClient();
}
