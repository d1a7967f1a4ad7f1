// Stand-in for androidx WindowInsetsCompat.Impl: reads the platform insets for androidx type bits.
package views;

import android.graphics.Insets;
import android.view.WindowInsets;

import geometry.EdgeInsets;

public class InsetsImpl {
    // Platform type of each androidx bit, from bit 0 (status bars) to bit 9 (system overlays).
    static final int[] TYPES = {WindowInsets.Type.statusBars(), WindowInsets.Type.navigationBars(), WindowInsets.Type.captionBar(),
            WindowInsets.Type.ime(), WindowInsets.Type.systemGestures(), WindowInsets.Type.mandatorySystemGestures(),
            WindowInsets.Type.tappableElement(), WindowInsets.Type.displayCutout(), 0, WindowInsets.Type.systemOverlays()};
    public final WindowInsets insets;

    public InsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    public EdgeInsets getInsets(int typeMask) {
        int types = 0;
        for (int i = 0; i < TYPES.length; i++) {
            if ((typeMask & (1 << i)) != 0) types |= TYPES[i];
        }
        Insets in = insets.getInsets(types);
        return new EdgeInsets(in.left, in.top, in.right, in.bottom);
    }
}
