/*
 * Zero-argument Kotlin function; BridgeHost's instance returns the origin of the page now shown,
 * or null.
 */
package app.bridge2;

import kotlin.jvm.functions.Function0;

public interface OriginSource extends Function0 {
}
