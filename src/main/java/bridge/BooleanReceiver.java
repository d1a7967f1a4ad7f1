package bridge;

import kotlin.jvm.functions.Function1;

/** Receives a JS boolean result: TRUE, FALSE, or null for anything else. */
public interface BooleanReceiver extends Function1 {
}
