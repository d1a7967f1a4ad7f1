// Stand-in for kotlin.Unit (shrunk name H1.v_2).
package H1;

public final class v_2 {
    public static final v_2 a = new v_2();

    private v_2() {
    }
}
