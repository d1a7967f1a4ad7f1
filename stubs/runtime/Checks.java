// Stand-in for kotlin.jvm.internal.Intrinsics under the readable name runtime.Checks.
package runtime;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    public static void paramNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void uninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
