// Stand-in for kotlin.jvm.functions.Function1 under the readable name the app uses; V1.l_2 is the same type.
package functions;

public interface Fn1 extends V1.l_2 {
    Object invoke(Object value);

    @Override
    default Object i(Object value) {
        return invoke(value);
    }
}
