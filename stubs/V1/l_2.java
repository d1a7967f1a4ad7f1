// Stand-in for kotlin.jvm.functions.Function1 (shrunk name V1.l_2; invoke is i).
package V1;

public interface l_2 {
    Object i(Object value);
}
