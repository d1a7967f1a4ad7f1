// Stand-in for kotlin.ResultKt (shrunk name H1.a_2).
package H1;

public final class a_2 {
    public static Object b(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
