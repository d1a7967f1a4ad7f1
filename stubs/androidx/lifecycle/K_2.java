// Stand-in for androidx.lifecycle.LifecycleOwnerKt lifecycleScope (shrunk name K_2).
package androidx.lifecycle;

public final class K_2 {
    public static p_2 e(Object owner) {
        return ((androidx.core.app.ComponentActivity) owner).lifecycleScope;
    }
}
