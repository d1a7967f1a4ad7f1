package app.bridge2;

import kotlin.jvm.functions.Function1;

/** A function the bridge host hands work to: a worker, the page's script runner or the main-thread poster. */
public interface HostCallback extends Function1 {
}
