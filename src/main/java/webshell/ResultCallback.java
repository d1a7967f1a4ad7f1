/*
 * Turns the string result of a WebView script evaluation into a Boolean for a callback, with two
 * parsing modes chosen by kind.
 */
package webshell;

import android.webkit.ValueCallback;

import bridge.BooleanReceiver;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

/** Receives an {@code evaluateJavascript} result, encoded as the JS boolean {@code true}/{@code false}. */
public final class ResultCallback implements ValueCallback {
    public final int kind;
    public final Function1 target;

    public ResultCallback(Function1 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceiveValue(final Object value) {
        switch (this.kind) {
            case 0:
                String result = (String) value;
                // Kind 0 is strictly two-valued: only the exact string true gives TRUE, and
                // anything else, including null, false or a quoted string, gives FALSE.
                Boolean isTrue = Boolean.valueOf(Intrinsics.areEqual(result, "true"));
                this.target.invoke(isTrue);
                break;
            default:
                BooleanReceiver receiver = (BooleanReceiver) this.target;
                String text = (String) value;
                // Other kinds keep a third state: true and false map to the Booleans, and any
                // other result, such as the string null, is passed on as null.
                receiver.invoke(Intrinsics.areEqual(text, "true") ? Boolean.TRUE : Intrinsics.areEqual(text, "false") ? Boolean.FALSE : null);
                break;
        }
    }
}
