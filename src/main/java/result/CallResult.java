/*
 * Base type with no members, extended by CallSuccess and CallFailure.
 */
package result;

public abstract class CallResult {
}
