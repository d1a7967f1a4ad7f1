// Stand-in for kotlin.jvm.functions.Function2 under the shrunk name the app uses.
package functions;

public interface Fn2 {
    Object invoke(Object first, Object second);
}
