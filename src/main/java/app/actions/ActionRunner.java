/*
 * Names a one-argument Kotlin function type; PermissionRunner implements it and takes a callback
 * argument.
 */
package app.actions;

import kotlin.jvm.functions.Function1;

public interface ActionRunner extends Function1 {
}
