// Stand-in for okhttp3.Request (shrunk name E2.h_2).
package E2;

public final class h_2 {
    public final okhttp3.Request request;

    public h_2(okhttp3.Request request) {
        this.request = request;
    }
}
