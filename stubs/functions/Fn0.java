// Stand-in for kotlin.jvm.functions.Function0 under the shrunk name the app uses.
package functions;

public interface Fn0 {
    Object execute();
}
