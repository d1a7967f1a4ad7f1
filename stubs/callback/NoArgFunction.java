// Stand-in for kotlin.jvm.functions.Function0 under the readable name callback.NoArgFunction.
package callback;

public interface NoArgFunction extends functions.Fn0 {
    @Override
    Object execute();
}
