// Stand-in for kotlin.jvm.functions.Function3 under the shrunk name the app uses.
package functions;

public interface Fn3 {
    Object invoke(Object first, Object second, Object third);
}
